package com.garmenex.fabrics.ImageFilter;

/**
 * Vignette effect creates a frame or edges image around edges of the image while having the center the image as it's focus.
 */
public class VignetteFilter implements IImageFilter
{
	/**
	 * Defines the size of the vignette frame. Value is aPercentage value, from 0 to 1.
	 */
	public float Size = 0.5f;
	
	public VignetteFilter()
	{
		this.Size = 0.5f;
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
		// These are the half-width and half-height, which give the pixel offset from the image
		// centre.
		int dx2 = imageIn.getWidth() >> 1;
		int dy2 = imageIn.getHeight() >> 1;
		
		int ratio;
		if (imageIn.getWidth() > imageIn.getHeight())
		{
			// Ratio is the short side over the long side, in 15-bit fixed point. For example,
			// 800x600 gives 600*32768/800 = 24576, which is 0.75.
			ratio = (imageIn.getHeight() * 32768) / imageIn.getWidth();
		}
		else
		{
			ratio = (imageIn.getWidth() * 32768) / imageIn.getHeight();
		}
		
		int distanceMax = dx2 * dx2 + dy2 * dy2;
		int distanceMin = (int)(distanceMax * (1 - this.Size));
		int distanceDif = distanceMax - distanceMin;
		
		// walk through pixels...
		for (int x = 0; x < imageIn.getWidth(); x++)
		{
			for (int y = 0; y < imageIn.getHeight(); y++)
			{
				int r = imageIn.getRComponent(x, y);
				int g = imageIn.getGComponent(x, y);
				int b = imageIn.getBComponent(x, y);
				
				int distX = dx2 - x;
				int distY = dy2 - y;
				
				if (imageIn.getWidth() > imageIn.getHeight())
				{
					// Shrinking the offset along the long axis by ratio makes the darkening follow
					// the image's aspect rather than a circle.
					distX = (distX * ratio) >> 15;
				}
				else
				{
					distY = (distY * ratio) >> 15;
				}
				
				int distance = (distX * distX + distY * distY);
				
				if (distance > distanceMin)
				{
					// calculate multiplicator
					int multiplicator = ((distanceMax - distance) << 8) / distanceDif;
					
					// process multiplicator
					multiplicator *= multiplicator;
					
					r = ((r * multiplicator) >> 16);
					g = ((g * multiplicator) >> 16);
					b = ((b * multiplicator) >> 16);
					
					// check ranges
					r = ((r > 255) ? 255 : ((r < 0) ? 0 : r));
					g = ((g > 255) ? 255 : ((g < 0) ? 0 : g));
					b = ((b > 255) ? 255 : ((b < 0) ? 0 : b));
				}
				
				// Pixels inside distanceMin are written back unchanged. The input image is
				// modified in place and returned.
				imageIn.setPixelColor(x, y, r, g, b);
			}
		}
		
		return imageIn;
	}
}
