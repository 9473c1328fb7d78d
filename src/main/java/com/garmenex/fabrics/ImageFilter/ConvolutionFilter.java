/*
 * Applies a fixed 3×3 kernel to every pixel of an image, writing the result back into the same
 * image object it returns. For each pixel the nine neighbours are read through GetPixelColor,
 * which clamps coordinates so border pixels reuse the nearest edge pixel. The weighted channel
 * sums are then divided by factor, shifted by offset and clamped to 0–255.
 */
package com.garmenex.fabrics.ImageFilter;

public class ConvolutionFilter implements IImageFilter{
	private float[][] kernel;
	private int factor;
	private int offset;

	protected int GetPixelBrightness(Image input, int x, int y, int w, int h)
	{
		if(x<0) x=0; else if(x>=w) x=w-1;
		if(y<0) y=0; else if(y>=h) y=h-1;

		// The three weights add up to 32768 (2^15), so the shift by 15 divides by that total and
		// keeps the brightness within 0–255.
		return (6966 * input.getRComponent(x, y) + 23436 * input.getGComponent(x, y) + 2366 * input.getBComponent(x, y)) >> 15;
		
	}

	
	protected int GetPixelColor(Image input, int x, int y, int w, int h)
	{
		if(x<0) x=0; else if(x>=w) x=w-1;
		if(y<0) y=0; else if(y>=h) y=h-1;
		// Packs the channels as opaque ARGB; process unpacks them again with the 0x00ff0000,
		// 0x0000ff00 and 0x000000ff masks.
		return 0xff << 24 | (input.getRComponent(x, y) << 16) | (input.getGComponent(x, y) << 8) | input.getBComponent(x, y);
	}

	/**
	 * With these values each output channel is the pixel itself plus 0.4 of the pixel one step
	 * right and one step down, plus 1: R 100 with a neighbour R of 50 gives 100 + 20 + 1 = 121.
	 */
	public ConvolutionFilter() {
		kernel = new float[][] { { 0, 0, 0, }, 
				{ 0, 1.0f, 0 }, 
				{ 0, 0, 0.4f, } };
				
		factor = 1;
		offset = 1;
	
	}

	@Override
	public Image process(Image imageIn) {

		int w = imageIn.getWidth();
		int h = imageIn.getHeight();

		for(int x=0; x<w; ++x)
		{
			for(int y=0; y<h; ++y)
			{
				int R=0, G=0, B=0;
				// kernel is indexed [row][column], with row giving the y offset (-1, 0, +1) and
				// column the x offset; zero weights are skipped so that neighbour is never read.
				float  kVal = kernel[0][0];
				if (kVal != 0.0f)
				{
					int col = GetPixelColor(imageIn, x - 1, y - 1, w, h);
					// The compound assignment truncates the float product to int at each step, so
					// fractions are dropped per term rather than once at the end.
					R += ((col & 0x00ff0000) >> 16) * kVal;
					G += ((col & 0x0000ff00) >> 8) * kVal;
					B += (col & 0x000000ff) * kVal;
				}
				
				kVal = kernel[0][1];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x,y-1,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				
				kVal = kernel[0][2];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x+1,y-1,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				//1
				kVal = kernel[1][0];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x-1,y,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				
				kVal = kernel[1][1];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x,y,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				
				kVal = kernel[1][2];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x+1,y,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				
				//2
				kVal = kernel[2][0];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x-1,y+1,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				
				kVal = kernel[2][1];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x,y+1,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				
				kVal = kernel[2][2];
				if(kVal!=0f)
				{
					int col=GetPixelColor(imageIn,x+1,y+1,w,h);
					R+=((col & 0x00ff0000) >> 16)*kVal;
					G+=((col & 0x0000ff00) >> 8)*kVal;
					B+=(col & 0x000000ff)*kVal;
				}
				

				// Integer division by factor, so a factor of 0 would throw ArithmeticException.
				R =  R/factor + offset;
				G =  G/factor + offset;
				B =  B/factor + offset;
				
				// Clamping is needed because positive weights plus offset can push a channel above
				// 255, as 255 + 0.4·255 + 1 would.
				if(R<0) R =  0;
				if(R>255) R =  255;
				if(B<0) B =  0;
				if(B>255) B =  255;
				if(G<0) G =  0;
				if(G>255) G =  255;
				
				imageIn.setPixelColor(x, y, R, G, B);
			}
		}
		return imageIn;
	
	}

}
