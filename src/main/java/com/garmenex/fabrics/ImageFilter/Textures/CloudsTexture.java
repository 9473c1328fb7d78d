package com.garmenex.fabrics.ImageFilter.Textures;

import com.garmenex.fabrics.ImageFilter.NoiseFilter;

/**
 * Clouds texture generator based on Perlin noise function.
 */
public class CloudsTexture implements ITextureGenerator
{
	// noise function used to generate clouds
	private PerlinNoise noise = new PerlinNoise(0.03125, 1.0, 0.5, 8);
	private int offset;

	/**
	 * Initializes a new instance of the CloudsTexture class.
	 */
	public CloudsTexture()
	{
		Reset();
	}

	/**
	 * Generates specified texture.
	 * 
	 * @param width Texture's width.
	 * @param height Texture's height.
	 * 
	 * @return Returns generated texture.
	 */
	public float[][] Generate(int width, int height)
	{
		// The texture is indexed as [row][column], that is, texture[y][x].
		float[][] texture = new float[height][width];
		float a;

		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// This maps noise from about -1..1 into 0..1. The clamp catches values that fall
				// outside that range.
				a = ((float) noise.Function2D(x + offset, y + offset)) * 0.5f + 0.5f;
				a = Math.max(0.0f, Math.min(1.0f, a));

				texture[y][x] = a;
			}
		}

		return texture;
	}

	/**
	 * Resets internal state of texture generator.
	 */
	public void Reset()
	{
		// A random offset between 1 and 5000 moves the sampling window, so each Reset yields a
		// different cloud pattern.
		offset = NoiseFilter.getRandomInt(1, 5000);
	}
}
