/*
 * Sums several octaves of smoothed lattice noise. Each octave samples at twice the previous
 * frequency and multiplies its amplitude by persistence. Values at integer lattice points come
 * from an integer hash. Points between them are cosine-interpolated from the four surrounding
 * corners.
 */
package com.garmenex.fabrics.ImageFilter.Textures;

/**
 * 柏林噪声：若干倍频的平滑噪声之和，频率每次翻倍，振幅每次乘以persistence
 */
public class PerlinNoise {

	private double initFrequency;
	private double initAmplitude;
	private double persistence;
	private int octaves;

	public PerlinNoise(double initFrequency, double initAmplitude, double persistence, int octaves) {
		this.initFrequency = initFrequency;
		this.initAmplitude = initAmplitude;
		this.persistence = persistence;
		this.octaves = octaves;
	}

	/**
	 * 二维柏林噪声，大约在 -1..1 之间
	 */
	public double Function2D(double x, double y) {
		double frequency = initFrequency;
		double amplitude = initAmplitude;
		double sum = 0;
		// For example, amplitude 1, persistence 0.5 and three octaves give weights 1, 0.5 and
		// 0.25, so the sum can reach about ±1.75.
		for (int i = 0; i < octaves; i++) {
			sum += SmoothedNoise(x * frequency, y * frequency) * amplitude;
			frequency *= 2;
			amplitude *= persistence;
		}
		return sum;
	}

	/**
	 * 整数点上的伪随机值，-1..1
	 */
	private double Noise(int x, int y) {
		// Combines the two coordinates into one int. Java int arithmetic wraps silently on
		// overflow here and in the next lines, which mixes the bits.
		int n = x + y * 57;
		n = (n << 13) ^ n;
		// Masking to 31 bits gives a non-negative value. Dividing by 2^30 gives 0..2, and
		// subtracting from 1 gives -1..1.
		return 1.0 - ((n * (n * n * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
	}

	/**
	 * 四个相邻整数点之间的余弦插值
	 */
	private double SmoothedNoise(double x, double y) {
		// Uses floor rather than a cast, so -0.3 falls in cell -1 with fraction 0.7.
		int xInt = (int) Math.floor(x);
		int yInt = (int) Math.floor(y);
		double xFrac = x - xInt;
		double yFrac = y - yInt;

		double x0 = CosineInterpolate(Noise(xInt, yInt), Noise(xInt + 1, yInt), xFrac);
		double x1 = CosineInterpolate(Noise(xInt, yInt + 1), Noise(xInt + 1, yInt + 1), xFrac);
		return CosineInterpolate(x0, x1, yFrac);
	}

	private double CosineInterpolate(double a, double b, double t) {
		// f goes from 0 to 1 and is flat at both ends. t = 0.5 gives 0.5, and t = 0.25 gives about
		// 0.146.
		double f = (1 - Math.cos(t * Math.PI)) * 0.5;
		return a * (1 - f) + b * f;
	}
}
