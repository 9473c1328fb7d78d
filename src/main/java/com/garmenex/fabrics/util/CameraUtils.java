/*
 * Loads, shrinks and saves bitmaps. compressImageOfPath subsamples while decoding a file, then
 * scales the result to fit a maximum box through compressImageOfBitmap. saveSD writes a bitmap as
 * a full-quality JPEG, creating the directory if it doesn't exist.
 */
package com.garmenex.fabrics.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garmenex.fabrics.constants.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class CameraUtils {

	/**
	 * 读取图片文件并压缩，宽高都不超过给定值(保持比例，不放大)
	 * 
	 * @param path 图片路径
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return 新的图片
	 */
	public static Bitmap compressImageOfPath(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// 采样率(解码时向下取2的幂)，采样后的宽高仍不小于给定值
		options.inSampleSize = (int) Math.min(options.outWidth / maxWidth, options.outHeight / maxHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		Bitmap result = compressImageOfBitmap(bitmap, maxWidth, maxHeight);
		// The decoded bitmap is only an intermediate; the scaled copy is what gets returned.
		bitmap.recycle();
		return result;
	}

	/**
	 * 压缩图片，宽高都不超过给定值(保持比例，不放大)
	 * 
	 * @return 新的图片，原图不变，调用者可以各自回收
	 */
	public static Bitmap compressImageOfBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
		// The smaller ratio keeps the aspect ratio: 2000 by 1500 into 1000 by 1000 gives min(0.5,
		// 0.667) = 0.5, which yields 1000 by 750. Ratios above 1 are capped so that small images
		// aren't enlarged.
		float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
		if (scale > 1) {
			scale = 1;
		}
		// At least 1 pixel, because createBitmap needs positive sizes.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// The filter flag smooths the downscale.
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/**
	 * 保存为JPEG：dir + name + ".jpg"
	 * 
	 * @param bitmap 图片
	 * @param dir 目录，以分隔符结尾
	 * @param name 文件名(不含扩展名)
	 */
	public static void saveSD(Bitmap bitmap, String dir, String name) {
		File path = new File(dir);
		if (!path.exists()) {
			path.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dir + name + ".jpg");
			// Quality 100 is the highest JPEG setting. Errors are only printed, and the method
			// returns normally either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file even when writing fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存拍照的图片：Constants.CAMERAPATH + name + ".jpg"
	 */
	public static void saveCamera(Bitmap bitmap, String name) {
		saveSD(bitmap, Constants.CAMERAPATH, name);
	}
}
