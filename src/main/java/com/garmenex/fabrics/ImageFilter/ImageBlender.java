/*
 * Blends an upper image onto a base image channel by channel using overlay. It then moves each
 * value back toward the base according to Mixture and writes the result into the base image.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 图层混合：把上层图片按Mode混合到底图上，Mixture为上层的不透明度
 */
public class ImageBlender {

	public enum BlendMode {
		/**
		 * 叠加：暗处正片叠底，亮处滤色，黑白不变
		 */
		Overlay
	}

	/**
	 * 上层的不透明度，0..1
	 */
	public float Mixture = 1.0f;

	public BlendMode Mode = BlendMode.Overlay;

	/**
	 * 混合结果写入底图并返回底图
	 * 
	 * @param baseImage 底图
	 * @param blendImage 上层，与底图同样大小
	 */
	public Image Blend(Image baseImage, Image blendImage) {
		// The loops use the base size, so the upper image must be at least that large.
		for (int x = 0; x < baseImage.getWidth(); x++) {
			for (int y = 0; y < baseImage.getHeight(); y++) {
				int r = blend(baseImage.getRComponent(x, y), blendImage.getRComponent(x, y));
				int g = blend(baseImage.getGComponent(x, y), blendImage.getGComponent(x, y));
				int b = blend(baseImage.getBComponent(x, y), blendImage.getBComponent(x, y));
				baseImage.setPixelColor(x, y, r, g, b);
			}
		}
		return baseImage;
	}

	private int blend(int a, int b) {
		int v;
		switch (Mode) {
		case Overlay:
		default:
			// Multiplies where the base is below 128 and screens otherwise. For example, base 64
			// with upper 200 gives 2*64*200/255 = 100.
			v = a < 128 ? 2 * a * b / 255 : 255 - 2 * (255 - a) * (255 - b) / 255;
			break;
		}
		// Mixture 0 keeps the base value and 1 takes the blended value. With 0.5, 64 and 100 give
		// 82.
		return (int) (a + (v - a) * Mixture);
	}
}
