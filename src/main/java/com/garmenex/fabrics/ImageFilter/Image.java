/*
 * Wraps a bitmap as a flat ARGB int array that filters read and write through per-channel
 * accessors. The source bitmap is left unchanged, and results reach destImage only when
 * copyPixelsFromBuffer is called. Each instance, including a clone, allocates its own ARGB_8888
 * destImage of the same size.
 */
package com.garmenex.fabrics.ImageFilter;

import android.graphics.Bitmap;

/**
 * 特效处理用的图片：像素按行存放在colorArray中，特效读写colorArray，
 * copyPixelsFromBuffer把结果写入destImage。
 */
public class Image {

	/**
	 * 原图
	 */
	public Bitmap image;

	/**
	 * 处理后的图片
	 */
	public Bitmap destImage;

	/**
	 * ARGB像素，下标为 y * width + x
	 */
	public int[] colorArray;

	private int width;
	private int height;

	public Image(Bitmap img) {
		// The private constructor stores the array first. getPixels then fills it row by row,
		// using width as the stride.
		this(img, new int[img.getWidth() * img.getHeight()]);
		img.getPixels(colorArray, 0, width, 0, 0, width, height);
	}

	private Image(Bitmap img, int[] colors) {
		this.image = img;
		this.width = img.getWidth();
		this.height = img.getHeight();
		this.destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.colorArray = colors;
	}

	/**
	 * 复制当前的像素(不是原图的像素)
	 */
	public Image clone() {
		// The clone shares the source bitmap but has its own copied array and a new blank
		// destImage, so filtering it leaves this image's pixels unchanged.
		return new Image(image, colorArray.clone());
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getRComponent(int x, int y) {
		return (colorArray[y * width + x] >> 16) & 0xff;
	}

	public int getGComponent(int x, int y) {
		return (colorArray[y * width + x] >> 8) & 0xff;
	}

	public int getBComponent(int x, int y) {
		return colorArray[y * width + x] & 0xff;
	}

	/**
	 * 设置像素颜色，透明度不变；r、g、b须在0..255之间
	 */
	public void setPixelColor(int x, int y, int r, int g, int b) {
		int i = y * width + x;
		// Keeps the top eight alpha bits. A component above 255 would spill into the next field;
		// for example, r = 256 sets an alpha bit.
		colorArray[i] = (colorArray[i] & 0xff000000) | (r << 16) | (g << 8) | b;
	}

	/**
	 * 把像素写入destImage
	 */
	public void copyPixelsFromBuffer() {
		destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
	}

	/**
	 * 返回destImage的副本，之后的处理不会改变它
	 */
	public Bitmap getImage() {
		return destImage.copy(Bitmap.Config.ARGB_8888, true);
	}

	public void recycle() {
		// After this, colorArray is null and any accessor call throws. The source bitmap is not
		// recycled.
		destImage.recycle();
		colorArray = null;
	}
}
