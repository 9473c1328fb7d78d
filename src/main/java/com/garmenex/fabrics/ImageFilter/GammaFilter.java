/*
 * The constructor builds a 256-entry lookup table, and process maps each pixel's R, G and B
 * through it.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 伽马校正：out = 255 * (in / 255) ^ (1 / gamma)，黑白不变，只改变中间调
 */
public class GammaFilter implements IImageFilter {

	/**
	 * 0..255的映射表
	 */
	private int[] table = new int[256];

	/**
	 * @param gamma 伽马值的百分数，65即0.65(小于100时中间调变暗)
	 */
	public GammaFilter(int gamma) {
		// The exponent is 100 / gamma. For example, gamma 65 gives about 1.54, which maps input
		// 128 to 88.
		double g = 100.0 / gamma;
		for (int i = 0; i < 256; i++) {
			// Adding 0.5 before the int cast rounds to the nearest value. The ends stay at 0 and
			// 255.
			table[i] = (int) (Math.pow(i / 255.0, g) * 255 + 0.5);
		}
	}

	public Image process(Image imageIn) {
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				imageIn.setPixelColor(x, y, table[imageIn.getRComponent(x, y)], table[imageIn.getGComponent(x, y)],
						table[imageIn.getBComponent(x, y)]);
			}
		}
		return imageIn;
	}
}
