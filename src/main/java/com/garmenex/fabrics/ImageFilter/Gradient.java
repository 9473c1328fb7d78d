/*
 * Holds RGB color stops spaced evenly over 0..1 and returns the linearly interpolated color at a
 * position, clamping positions outside that range. The two factory methods build two-stop
 * gradients.
 */
package com.garmenex.fabrics.ImageFilter;

/**
 * 渐变：若干个RGB色标，均匀分布在0..1上，色标之间线性插值
 */
public class Gradient {

	public int[] MapColors;

	public Gradient(int... colors) {
		this.MapColors = colors;
	}

	/**
	 * 取渐变上某一位置的颜色
	 * 
	 * @param position 0..1，超出的取两端的颜色
	 * 
	 * @return RGB颜色
	 */
	public int getColor(float position) {
		if (position <= 0) {
			return MapColors[0];
		}
		if (position >= 1) {
			return MapColors[MapColors.length - 1];
		}
		// For example, with three stops at 0.75: pos is 1.5, i is 1 and f is 0.5, halfway between
		// the second and third stops.
		float pos = position * (MapColors.length - 1);
		int i = (int) pos;
		float f = pos - i;
		int c1 = MapColors[i];
		// i + 1 stays in range because position is below 1, which keeps i below length - 1.
		int c2 = MapColors[i + 1];
		int r = (int) (((c1 >> 16) & 0xff) * (1 - f) + ((c2 >> 16) & 0xff) * f);
		int g = (int) (((c1 >> 8) & 0xff) * (1 - f) + ((c2 >> 8) & 0xff) * f);
		int b = (int) ((c1 & 0xff) * (1 - f) + (c2 & 0xff) * f);
		// The result carries no alpha, so callers use only its RGB bits.
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * 黑色到棕褐色(怀旧)
	 */
	public static Gradient BlackSepia() {
		return new Gradient(0x000000, 0xF0C890);
	}

	/**
	 * 场景3：上方暖黄，下方暮蓝
	 */
	public static Gradient Scene3() {
		return new Gradient(0xF0A040, 0x4060A0);
	}
}
