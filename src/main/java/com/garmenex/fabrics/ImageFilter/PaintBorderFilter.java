/*
 * Tints the edges of an image toward one color. Pixels inside an ellipse at 60% of the half-size
 * are unchanged. Beyond it, each channel moves linearly toward the border color, and it is fully
 * replaced at the edge midpoints and beyond, including the corners.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 彩色边框：四周渐渐涂上边框颜色(四边及四角为纯色)，中心不变
 */
public class PaintBorderFilter implements IImageFilter {

	/**
	 * 不变区域的大小，中心到边的距离之比
	 */
	private static final float SIZE = 0.6f;

	private int R, G, B;

	/**
	 * @param color 边框颜色，RGB，如0xFF0000为红色
	 */
	public PaintBorderFilter(int color) {
		// Only the low 24 bits of color are used, so any alpha is ignored.
		this.R = (color >> 16) & 0xff;
		this.G = (color >> 8) & 0xff;
		this.B = color & 0xff;
	}

	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		float cx = (w - 1) / 2f;
		float cy = (h - 1) / 2f;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// 椭圆距离：中心为0，四边中点为1
				float dx = cx > 0 ? (x - cx) / cx : 0;
				float dy = cy > 0 ? (y - cy) / cy : 0;
				// For example, distance 0.8 gives (0.8 - 0.6) / 0.4 = 0.5, halfway to the border
				// color.
				float f = ((float) Math.sqrt(dx * dx + dy * dy) - SIZE) / (1 - SIZE);
				if (f <= 0) {
					continue;
				}
				if (f > 1) {
					f = 1;
				}
				int r = imageIn.getRComponent(x, y);
				int g = imageIn.getGComponent(x, y);
				int b = imageIn.getBComponent(x, y);
				imageIn.setPixelColor(x, y, (int) (r + (R - r) * f), (int) (g + (G - g) * f), (int) (b + (B - b) * f));
			}
		}
		return imageIn;
	}
}
