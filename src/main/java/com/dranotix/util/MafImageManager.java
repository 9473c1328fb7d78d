/*
 * Loads local image files into ImageViews. A cache hit is shown at once. Otherwise a placeholder
 * is set, and one of three pool threads decodes a downsampled copy, stores it in an LRU memory
 * cache keyed by path and target size, and posts it to the main thread. The view's tag records the
 * last path requested, and the posted bitmap is applied only if the tag still matches. One shared
 * instance is created on the first call to from, and the context is not kept.
 */
package com.dranotix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按目标大小压缩解码，放在内存缓存里，后台线程加载后显示到ImageView
 */
public class MafImageManager {

	private static MafImageManager imageManager;

	private LruCache<String, Bitmap> mMemoryCache;//内存缓存
	private ExecutorService mExecutor;//加载线程池
	private Handler mHandler;//主线程

	public static MafImageManager from(Context context) {
		if (imageManager == null) {
			imageManager = new MafImageManager(context);
		}
		return imageManager;
	}

	private MafImageManager(Context context) {
		// 最多用八分之一的可用内存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// The budget is counted in bytes because sizeOf returns row bytes times height. For
		// example, a 64 MB heap gives an 8 MB cache.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mExecutor = Executors.newFixedThreadPool(3);
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 显示本地图片
	 * @param imageView 显示图片的控件
	 * @param path 图片文件路径
	 * @param resId 加载完成前（或加载失败时）显示的图片
	 * @param width 目标宽
	 * @param height 目标高
	 */
	public void displayImage(final ImageView imageView, final String path, int resId,
			final int width, final int height) {
		// 控件复用时只显示最后一次请求的图片
		imageView.setTag(path);
		// The same file at different target sizes gets separate entries, for example a.jpg_100x100
		// and a.jpg_200x200.
		final String key = path + "_" + width + "x" + height;
		Bitmap bitmap = mMemoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(resId);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = decodeFile(path, width, height);
				// A file that cannot be decoded leaves the placeholder showing and adds nothing to
				// the cache.
				if (loaded == null) {
					return;
				}
				// The cache is filled even when the view has moved on to another path, so a later
				// request for this path and size is a hit.
				mMemoryCache.put(key, loaded);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * 按目标大小计算采样率解码图片
	 */
	private Bitmap decodeFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into outWidth and outHeight and allocates no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while one more halving still keeps both sides at or above the
		// target. For example, a 4000x3000 file with a 500x500 target gives 2, then 4 (1000x750),
		// and then stops because 3000/8 = 375 is below 500, so it decodes at 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= width
				&& options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		// RGB_565 uses two bytes per pixel instead of four and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}
}
