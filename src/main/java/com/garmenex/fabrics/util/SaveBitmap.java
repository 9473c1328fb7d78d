package com.garmenex.fabrics.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class SaveBitmap {

	/**
	 * 将bitmap保存为文件，文件名取当前时间
	 * 
	 * @param bmp
	 *            ：bitmap
	 * @param path
	 *            : 文件路径
	 * @param filename
	 *            ：未使用
	 * @return 保存是否成功
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String path,
			String filename) {
		boolean result = false;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		File filePath = new File(path);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String date = sdf.format(new Date());
		// path is joined as a plain string, so it needs a trailing separator. filename is ignored,
		// and two saves within the same second write to the same file.
		File file = new File(path + date + ".jpg");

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
		}
		return result;
	}

}
