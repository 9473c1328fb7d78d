/*
 * Scales each channel's distance from the pixel's weighted gray by 1 + SaturationFactor and clamps
 * the result to 0..255.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 饱和度调节：每个通道离灰度的距离乘以 (1 + SaturationFactor)
 */
public class SaturationModifyFilter implements IImageFilter {

	/**
	 * 0不变，-1为灰度图，正数更鲜艳
	 */
	public float SaturationFactor;

	public Image process(Image imageIn) {
		float k = 1 + SaturationFactor;
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				int r = imageIn.getRComponent(x, y);
				int g = imageIn.getGComponent(x, y);
				int b = imageIn.getBComponent(x, y);
				float gray = r * 0.3f + g * 0.59f + b * 0.11f;
				// For example, factor 1 with r 200, g 100 and b 100 gives gray 130. Red becomes
				// 130 + 70 * 2 = 270, clamped to 255, and green and blue become 70.
				imageIn.setPixelColor(x, y, clamp(gray + (r - gray) * k), clamp(gray + (g - gray) * k),
						clamp(gray + (b - gray) * k));
			}
		}
		return imageIn;
	}

	private static int clamp(float v) {
		// Values inside the range are truncated, not rounded.
		return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
	}
}
