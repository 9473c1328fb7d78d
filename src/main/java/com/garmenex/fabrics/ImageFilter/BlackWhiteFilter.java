/*
 * Turns the image gray in place, writing the same value to all three channels of each pixel, and
 * returns the same object.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 黑白化特效调节
 *
 * 公式: Gray = R*0.3 + G*0.59 + B*0.11
 */
public class BlackWhiteFilter implements IImageFilter{
	
	@Override
	public Image process(Image imageIn) {
		int R,G,B,gray;
		for(int j=0; j<imageIn.getWidth(); j++){
			for(int i=0; i<imageIn.getHeight(); i++){
				R = imageIn.getRComponent(j, i);
				G = imageIn.getGComponent(j, i);
				B = imageIn.getBComponent(j, i);
				
				// Clamps near-black to 0 and near-white to 255; all three channels must pass, so
				// (20, 30, 10) still uses the weighted formula.
				if(R<25&&G<25&&B<25){
					gray=0;
				}else if(R>240&&G>240&&B>240){
					gray=255;
				}else{
					gray=(int) (R*0.3+G*0.59+B*0.11); 
				}
				imageIn.setPixelColor(j, i, gray, gray, gray);
			}
		}
		return imageIn;
	}
	
}
