package com.garmenex.fabrics.ImageFilter;

/**
 * A sepia color alters the colors of a positive image in the way that the colors are replaced by several shades of brown.
 */
public class SepiaFilter implements IImageFilter
{
	private GradientMapFilter gradientMapFx = new GradientMapFilter(Gradient.BlackSepia());
	private SaturationModifyFilter saturationFx;
	
	public SepiaFilter()
	{
		this.gradientMapFx.ContrastFactor = 0.2f;
		this.gradientMapFx.BrightnessFactor = 0.1f;
		
		this.saturationFx = new SaturationModifyFilter();
		this.saturationFx.SaturationFactor = -0.6f;
	}

	/**
	 * Applies the filter to an image.
	 * 
	 * @param imageIn Input image to process.
	 * 
	 * @return Returns processed image.
	 */
	public Image process(Image imageIn) 
	{
		// The gradient map tints the image toward sepia first. The negative saturation factor then
		// mutes the tinted result.
		Image image = this.gradientMapFx.process(imageIn);
		return this.saturationFx.process(image);
	}
}
