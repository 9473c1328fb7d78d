/*
 * Downloads one font file on a background thread into the directory named by
 * Constants.SDPATH_CACHE. It re-encodes the URL, reads the body in 8 KB blocks into a .tmp file
 * while publishing progress, and then renames the temp file to the font name. Every failure path
 * returns null, and the connection is disconnected in finally.
 */
package com.garmenex.fabrics.http;

import android.os.AsyncTask;

import com.garmenex.fabrics.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 下载字体文件到 Constants.SDPATH_CACHE + 字体名。
 * execute的参数为下载地址；进度为0..100；结果为保存的路径，下载失败时为null。
 */
public class DownFontTask extends AsyncTask<String, Integer, String> {

	/**
	 * 字体下载地址，后接字体文件名
	 */
	public static String FONT_URL = "http://fonts.example/sgapp/";

	/**
	 * 字体文件名，也是保存的文件名
	 */
	private String fontName;

	public DownFontTask(String fontName) {
		this.fontName = fontName;
	}

	@Override
	protected String doInBackground(String... params) {
		File dir = new File(Constants.SDPATH_CACHE);
		if (!dir.exists()) {
			// The mkdirs result is not checked. If it fails, opening the temp file below throws
			// and the task yields null.
			dir.mkdirs();
		}
		// 先写临时文件，下载完成后再改名，半个文件不会被当成字体
		File tmp = new File(Constants.SDPATH_CACHE + fontName + ".tmp");
		HttpURLConnection conn = null;
		try {
			// 地址中的中文文件名按UTF-8编码
			URL u = new URL(params[0]);
			// Splitting the URL and rebuilding it with the multi-argument URI constructor quotes
			// characters that are illegal in the path and query, and toASCIIString turns any
			// non-ASCII characters into UTF-8 escapes. The fragment is dropped, and a port of -1
			// means no port.
			URL url = new URL(new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null)
					.toASCIIString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200, including redirects, ends the task with null before a
			// file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// This is -1 when the server sends no length, and progress is then not published.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int count = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// Example: 4096 of 16384 bytes gives 409600 / 16384 = 25.
					publishProgress(count * 100 / total);
				}
			}
			out.close();
			in.close();
			File file = new File(Constants.SDPATH_CACHE + fontName);
			// If renameTo reports failure, the task yields null instead of a path.
			if (!tmp.renameTo(file)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partial download so that a retry starts from an empty file.
			tmp.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
