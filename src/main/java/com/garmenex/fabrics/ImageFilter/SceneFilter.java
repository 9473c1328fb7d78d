/*
 * Paints a copy of the image with a gradient that runs along angle and spans exactly from the
 * lowest to the highest corner projection. It then overlays that layer onto the original at full
 * strength, writing into the original, and frees the copy.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 场景：沿angle方向铺一层渐变色，以叠加方式混合到图片上
 */
public class SceneFilter implements IImageFilter {

	/**
	 * 渐变方向，角度，0为从左到右，90为从上到下
	 */
	private double angle;
	private Gradient gradient;

	public SceneFilter(double angle, Gradient gradient) {
		this.angle = angle;
		this.gradient = gradient;
	}

	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		double cos = Math.cos(Math.toRadians(angle));
		double sin = Math.sin(Math.toRadians(angle));
		// 四个角在渐变方向上的投影，最小的为0，最大的为1
		double min = Math.min(Math.min(0, (w - 1) * cos), Math.min((h - 1) * sin, (w - 1) * cos + (h - 1) * sin));
		double max = Math.max(Math.max(0, (w - 1) * cos), Math.max((h - 1) * sin, (w - 1) * cos + (h - 1) * sin));
		// A 1x1 image projects to a single point, so len falls back to 1 to avoid dividing by
		// zero.
		double len = max > min ? max - min : 1;

		// The layer needs its own pixel array, because Blend reads it while writing into imageIn.
		Image layer = imageIn.clone();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// For example, angle 90 on an image 100 pixels high gives cos near 0, sin 1, min 0
				// and max 99, so row 0 maps to 0 and row 99 maps to 1.
				int c = gradient.getColor((float) ((x * cos + y * sin - min) / len));
				layer.setPixelColor(x, y, (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
			}
		}
		ImageBlender blender = new ImageBlender();
		blender.Mode = ImageBlender.BlendMode.Overlay;
		Image image = blender.Blend(imageIn, layer);
		layer.recycle();
		return image;
	}
}
