package com.garmenex.fabrics.ImageFilter.Textures;

/**
 * Common interface for all texture generators classes.
 */
public interface ITextureGenerator
{
	/**
	 * Generates specified texture.
	 * 
	 * @param width Texture's width.
	 * @param height Texture's height.
	 * 
	 * @return Returns generated texture.
	 */
	float[][] Generate(int width, int height);

	/**
	 * Resets internal state of texture generator.
	 */
	void Reset();
}
