package com.garmenex.fabrics.ImageFilter;

/**
 * Creates the effect of image from the end of 19th century, e.g. daguerreotype.
 */
public class VintageFilter implements IImageFilter
{
	/**
	 * Applies the filter to an image.
	 * 
	 * @param imageIn Input image to process.
	 * 
	 * @return Returns processed image.
	 */
	public Image process(Image imageIn) 
	{
		GradientMapFilter gmf = new GradientMapFilter(Gradient.BlackSepia());
		
		gmf.ContrastFactor = 0.15f;
		
		ImageBlender ib = new ImageBlender();
		ib.Mixture = 0.7f;
		ib.Mode = ImageBlender.BlendMode.Overlay;
		
		// Java evaluates arguments left to right, so the clone is taken before the gradient map
		// processes imageIn. The sepia layer is overlaid at 0.7.
		Image image = ib.Blend(imageIn.clone(), gmf.process(imageIn));
		
		VignetteFilter vignette = new VignetteFilter();
		vignette.Size = 0.7f;
		
		return vignette.process(image);
	}
}
