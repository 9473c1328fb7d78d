/*
 * Builds a 256-entry palette by stretching each gray level around 0.5 by the contrast, adding the
 * brightness, and looking the result up in the gradient. Every pixel is then replaced by the
 * palette color for its weighted gray.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 渐变映射：按像素的灰度(先调亮度和对比度)取渐变上的颜色
 */
public class GradientMapFilter implements IImageFilter {

	public Gradient Map;

	/**
	 * 对比度，0不变，正数增强
	 */
	public float ContrastFactor;

	/**
	 * 亮度，0不变，正数变亮(0..1的灰度上加的量)
	 */
	public float BrightnessFactor;

	public GradientMapFilter(Gradient gradient) {
		this.Map = gradient;
	}

	public Image process(Image imageIn) {
		// 灰度0..255对应的颜色
		int[] palette = new int[256];
		for (int i = 0; i < 256; i++) {
			// For example, contrast 1 and brightness 0 turn gray 64 into (0.251 - 0.5) * 2 + 0.5 =
			// 0.002. Values pushed outside 0..1 take the end colors.
			float l = (i / 255f - 0.5f) * (1 + ContrastFactor) + 0.5f + BrightnessFactor;
			palette[i] = Map.getColor(l);
		}
		for (int x = 0; x < imageIn.getWidth(); x++) {
			for (int y = 0; y < imageIn.getHeight(); y++) {
				// The weights sum to 1, so gray stays within the palette's 0..255 range.
				int gray = (int) (imageIn.getRComponent(x, y) * 0.3 + imageIn.getGComponent(x, y) * 0.59
						+ imageIn.getBComponent(x, y) * 0.11);
				int c = palette[gray];
				imageIn.setPixelColor(x, y, (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
			}
		}
		return imageIn;
	}
}
