/*
 * Blurs an image more the further a pixel is from its center. The three channels are copied into
 * flat arrays and each is box-blurred. Each pixel is then blended from its original value toward
 * its blurred value. The weight is zero inside an ellipse at 40% of the half-size and reaches one
 * at the edge midpoints. Reading from the unchanged copies means the in-place writes to imageIn
 * never affect later pixels.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 焦点：中心保持清晰，离中心越远越模糊(到四边时全模糊)
 */
public class FocusFilter implements IImageFilter {

	/**
	 * 清晰区域的大小，中心到边的距离之比
	 */
	private static final float SIZE = 0.4f;

	public Image process(Image imageIn) {
		int w = imageIn.getWidth();
		int h = imageIn.getHeight();
		// For example, 600x900 gives a radius of 20. Any image whose short side is under 60 pixels
		// uses 2.
		int radius = Math.max(2, Math.min(w, h) / 30); // 模糊半径

		int[] r = new int[w * h];
		int[] g = new int[w * h];
		int[] b = new int[w * h];
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				r[y * w + x] = imageIn.getRComponent(x, y);
				g[y * w + x] = imageIn.getGComponent(x, y);
				b[y * w + x] = imageIn.getBComponent(x, y);
			}
		}
		int[] br = boxBlur(r, w, h, radius);
		int[] bg = boxBlur(g, w, h, radius);
		int[] bb = boxBlur(b, w, h, radius);

		float cx = (w - 1) / 2f;
		float cy = (h - 1) / 2f;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// 椭圆距离：中心为0，四边中点为1
				float dx = cx > 0 ? (x - cx) / cx : 0;
				float dy = cy > 0 ? (y - cy) / cy : 0;
				// Maps distance 0.4 to 0 and 1.0 to 1. For example, 0.7 gives (0.7 - 0.4) / 0.6 =
				// 0.5, halfway to blurred. Corners reach about 1.41 and are clamped to 1.
				float f = ((float) Math.sqrt(dx * dx + dy * dy) - SIZE) / (1 - SIZE);
				if (f <= 0) {
					continue;
				}
				if (f > 1) {
					f = 1;
				}
				int i = y * w + x;
				imageIn.setPixelColor(x, y, (int) (r[i] + (br[i] - r[i]) * f), (int) (g[i] + (bg[i] - g[i]) * f),
						(int) (b[i] + (bb[i] - b[i]) * f));
			}
		}
		return imageIn;
	}

	/**
	 * 方框模糊：先横向后纵向取 2 * radius + 1 个像素的平均，越界处取边上的像素
	 */
	private static int[] boxBlur(int[] src, int w, int h, int radius) {
		int size = radius * 2 + 1;
		int[] tmp = new int[w * h];
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			int sum = 0;
			for (int i = -radius; i <= radius; i++) {
				// Starts the running sum with the window around x = 0, clamping indices to the
				// row. With radius 2 this adds src[0] three times, plus src[1] and src[2].
				sum += src[y * w + Math.min(Math.max(i, 0), w - 1)];
			}
			for (int x = 0; x < w; x++) {
				tmp[y * w + x] = sum / size;
				// Slides the window one step by adding the pixel that enters on the right and
				// removing the one that leaves on the left, both clamped to the row, so each
				// output costs the same whatever the radius.
				sum += src[y * w + Math.min(x + radius + 1, w - 1)] - src[y * w + Math.max(x - radius, 0)];
			}
		}
		for (int x = 0; x < w; x++) {
			int sum = 0;
			for (int i = -radius; i <= radius; i++) {
				sum += tmp[Math.min(Math.max(i, 0), h - 1) * w + x];
			}
			for (int y = 0; y < h; y++) {
				out[y * w + x] = sum / size;
				sum += tmp[Math.min(y + radius + 1, h - 1) * w + x] - tmp[Math.max(y - radius, 0) * w + x];
			}
		}
		return out;
	}
}
