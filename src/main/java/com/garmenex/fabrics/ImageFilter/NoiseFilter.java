/*
 * Adds one random offset per pixel to all three channels alike, clamping each to 0..255, so apart
 * from clamping the noise shifts brightness and not color.
 */
package com.garmenex.fabrics.ImageFilter;

import java.util.Random;

/**
 * 噪点：每个像素的亮度加上一个随机偏移
 */
public class NoiseFilter implements IImageFilter {

	/**
	 * A single Random is shared by all instances.
	 */
	private static Random random = new Random();

	/**
	 * 噪点强度，偏移在 -INTENSITY..INTENSITY 之间
	 */
	private static final int INTENSITY = 25;

	/**
	 * 取 min..max (含两端)之间的随机整数
	 */
	public static int getRandomInt(int min, int max) {
		// For -25..25, nextInt(51) gives 0..50, which is then shifted down by 25.
		return min + random.nextInt(max - min + 1);
	}

	public Image process(Image imageIn) {
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				int n = getRandomInt(-INTENSITY, INTENSITY);
				imageIn.setPixelColor(x, y, clamp(imageIn.getRComponent(x, y) + n), clamp(imageIn.getGComponent(x, y) + n),
						clamp(imageIn.getBComponent(x, y) + n));
			}
		}
		return imageIn;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
