package com.garmenex.fabrics.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class SaveBitmap {

	/**
	 * 将bitmap保存为文件 path+filename+".jpg"
	 * 
	 * @param bmp
	 *            ：bitmap
	 * @param path
	 *            : 文件路径
	 * @param filename
	 *            ：文件名（不带.jpg）
	 * @return 保存是否成功
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String path,
			String filename) {
		boolean result = false;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		File filePath = new File(path);
		// path is joined as a plain string, so it needs a trailing separator.
		File file = new File(path + filename + ".jpg");

		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		int quality = 100;
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			result = bmp.compress(format, quality, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
