/*
 * Holds a fixed set of named 20-value colour matrices and offers a vignette filter for bitmaps.
 * The no-argument constructor fills listFloats and filterName in step, so an index into one
 * matches the other. The int constructor adds only that many copies of one label and no matrices.
 * lomoFilter is static and shares no state with the lists: it darkens pixels by their distance
 * from the image centre and returns a new RGB_565 bitmap.
 */
package com.garmenex.fabrics.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dranotix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
	public List<String> filterName = new ArrayList<String>();
	public List<float[]> listFloats = new ArrayList<float[]>();
	public float[] colormatrix_yuantu = new float[] { 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };// 原图

	public float[] colormatrix_yuantu_ = new float[] { 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };// 原

	/**
	 * Each array holds 20 values in four rows of five; in the layout of
	 * android.graphics.ColorMatrix, each row scales the channels and then adds its fifth value,
	 * here -73.1, to that channel.
	 */
	public float[] colormatrix_lomo = new float[] { 1.7f, .1f, .1f, 0, -73.1f,
			0, 1.7f, .1f, 0, -73.1f, 0, .1f, 1.6f, 0, -73.1f, 0, 0, 0, 1.0f, 0 };// 金秋

	public float[] colormatrix_heibai = new float[] { 0.8f, 1.6f, .2f, 0,
			-163.9f, 0.8f, 1.6f, 0.2f, 0, -163.9f, 0.8f, 1.6f, 0.2f, 0,
			-163.9f, 0, 0, 0, 1.0f, 0 };// 黑白

	public float[] colormatrix_hugu = new float[] { .2f, .5f, .1f, 0, 40.8f,
			.2f, .5f, .1f, 0, 40.8f, .2f, .5f, .1f, 0, 40.8f, 0, 0, 0, 1.0f, 0 };// 复古

	public float[] colormatrix_gete = new float[] { 1.9f, -.3f, -.2f, 0,
			-87.0f, -.2f, 1.7f, -.1f, 0, -87.0f, -.1f, -.6f, 2.0f, 0, -87.0f,
			0, 0, 0, 1.0f, 0 };// 哥特

	public float[] colormatrix_ruise = new float[] { 4.8f, -1.0f, -.1f, 0,
			-388.4f, -.5f, 4.4f, -.1f, 0, -388.4f, -.5f, -1.0f, 5.2f, 0,
			-388.4f, 0, 0, 0, 1.0f, 0 };// 锐化

	public float[] colormatrix_danya = new float[] { .6f, .3f, .1f, 0, 73.3f,
			.2f, .7f, .1f, 0, 73.3f, .2f, .3f, .4f, 0, 73.3f, 0, 0, 0, 1.0f, 0 };// 淡雅

	public float[] colormatrix_jiuhong = new float[] { 1.2f, 0.0f, 0.0f, 0.0f,
			0f, 0.0f, .9f, 0.0f, 0.0f, 0f, 0.0f, 0.0f, 0.8f, 0.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 1.0f, 0 };// 酒红

	public float[] colormatrix_qingning = new float[] { 0.9f, 0.0f, 0.0f,
			0.0f, 0f, 0.0f, 1.1f, 0.0f, 0.0f, 0f, 0.0f, 0.0f, 0.9f, 0.0f, 0.0f,
			0.0f, 0.0f, 0.0f, 1.0f, 0 };// 清宁

	public float[] colormatrix_langman = new float[] { 0.9f, 0.0f, 0.0f, 0.0f,
			63.0f, 0.0f, .9f, 0.0f, 0.0f, 63.0f, 0.0f, 0.0f, 0.9f, 0.0f, 63.0f,
			0.0f, 0.0f, 0.0f, 1.0f, 0 };// 浪漫

	public float[] colormatrix_guangyun = new float[] { 0.9f, 0.0f, 0.0f,
			0.0f, 64.9f, 0.0f, .9f, 0.0f, 0.0f, 64.9f, 0.0f, 0.0f, 0.9f, 0.0f,
			64.9f, 0.0f, 0.0f, 0.0f, 1.0f, 0 };// 光晕

	public float[] colormatrix_landiao = new float[] { 2.1f, -1.4f, .6f, 0.0f,
			-31.0f, -.3f, 2.0f, -.3f, 0.0f, -31.0f, -1.1f, -.2f, 2.6f, 0.0f,
			-31.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0 };// 蓝调

	public float[] colormatrix_menghuan = new float[] { .8f, .3f, .1f, 0.0f,
			46.5f, .1f, 0.9f, 0.0f, 0.0f, 46.5f, .1f, .3f, .7f, 0.0f, 46.5f,
			0.0f, 0.0f, 0.0f, 1.0f, 0 };// 梦幻

	public float[] colormatrix_yese = new float[] { 1.0f, 0.0f, 0.0f, 0.0f,
			-66.6f, 0.0f, 1.1f, 0.0f, 0.0f, -66.6f, 0.0f, 0.0f, 1.0f, 0.0f,
			-66.6f, 0.0f, 0.0f, 0.0f, 1.0f, 0 };// 夜色

	public FilterUtil(int size) {
		addFilter(size);
	}

	public FilterUtil() {
		addFilter();
	}

	/**
	 * Adds size copies of the same label; a size of zero or less adds nothing.
	 */
	public void addFilter(int size) {
		for (int i = 0; i < size; i++) {
			filterName.add("效果");
		}
	}

	/**
	 * Entries are appended as matrix and label pairs, so the list order, not the field order, sets
	 * each filter's index; calling this twice appends a second full set.
	 */
	public void addFilter() {
		// 原图
		listFloats.add(colormatrix_yuantu);
		filterName.add("原图");

		listFloats.add(colormatrix_yuantu_);
		filterName.add("LOMO");

		listFloats.add(colormatrix_hugu);
		filterName.add("复古");

		listFloats.add(colormatrix_danya);
		filterName.add("淡雅");

		listFloats.add(colormatrix_jiuhong);
		filterName.add("酒红");

		listFloats.add(colormatrix_qingning);
		filterName.add("清宁");

		listFloats.add(colormatrix_langman);
		filterName.add("浪漫");

		listFloats.add(colormatrix_menghuan);
		filterName.add("梦幻");

		listFloats.add(colormatrix_yese);
		filterName.add("夜色");

		listFloats.add(colormatrix_lomo);
		filterName.add("金秋");

		listFloats.add(colormatrix_heibai);
		filterName.add("黑白");

		listFloats.add(colormatrix_gete);
		filterName.add("哥特");

		listFloats.add(colormatrix_guangyun);
		filterName.add("光晕");

		listFloats.add(colormatrix_landiao);
		filterName.add("蓝调");
		listFloats.add(colormatrix_ruise);
		filterName.add("锐化");


	}

    public static Bitmap lomoFilter(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0, r, g, b, dis;
        // RATIO is the shorter side over the longer side in 15-bit fixed point, where 32768 is
        // 1.0. For 400x200 it is 32768*200/400 = 16384, so an offset times RATIO shifted right by
        // 15 is halved.
        int RATIO = (width > height ? (32768 * height / width)
                : (32768 * width / height));
        int centreX = width >> 1;
        int centreY = height >> 1;
        // radius is the squared distance from the centre to a corner, not a length; max marks the
        // untouched inner 30% and min the band the falloff spans. For 400x200: radius is
        // 200*200+100*100 = 50000, max is 15000 and min is 35000.
        int radius = centreX * centreX + centreY * centreY;
        int max = (int) (radius * 0.3f);
        int min = radius - max;
        int j = 0;
        int w = 0;
        int i = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                i = y * width + x;
                r = (pixels[i] >> 16) & 0xff;
                g = (pixels[i] >> 8) & 0xff;
                b = pixels[i] & 0xff;
                alpha = (pixels[i] >> 24) & 0xff;

                // squared distance to the centre, the longer side scaled to the shorter one
                if (width > height) {
                    dis = ((centreX - x) * RATIO >> 15)
                            * ((centreX - x) * RATIO >> 15) + (centreY - y)
                            * (centreY - y);
                } else {
                    dis = (centreX - x) * (centreX - x)
                            + ((centreY - y) * RATIO >> 15)
                            * ((centreY - y) * RATIO >> 15);
                }

                // pixels outside the inner area are weighted by the falloff
                if (dis > max) {
                    // apl is the remaining distance in 8-bit fixed point, then squared into
                    // 16-bit, so 65536 means full brightness. At dis = max it is (35000<<8)/35000
                    // = 256, squared 65536, which keeps the pixel. At dis 20000, the largest a
                    // 400x200 image reaches after scaling, it is (30000<<8)/35000 = 219, squared
                    // 47961, about 73% brightness.
                    int apl = ((radius - dis) << 8) / min;
                    apl *= apl;

                    // Every channel is shifted back by 16, so all three are scaled alike; the
                    // clamps keep every result within 0..255.
                    int newR = (r * apl)>>16;
                    int newG = (g * apl)>>16;
                    int newB = (b * apl)>>16;
                    if (newR > 255) {
                        newR = 255;
                    } else if (newR < 0) {
                        newR = 0;
                    }
                    r = newR;
                    if (newG > 255) {
                        newG = 255;
                    } else if (newG < 0) {
                        newG = 0;
                    }
                    g = newG;

                    if (newB > 255) {
                        newB = 255;
                    } else if (newB < 0) {
                        newB = 0;
                    }
                    b = newB ;
                }

                // Color.rgb builds the pixel fully opaque, so the alpha read above is not carried
                // into the result.
                pixels[i] = Color.rgb(r, g, b);
            }
        }
        LogUtil.e("i=65", j + "");
        LogUtil.e("w=", w + "");
        // The result is an RGB_565 copy at the source size, so setPixels can write the same
        // width-stride array into it; the input bitmap is left unchanged.
        Bitmap mBitmap = bmp.copy(Bitmap.Config.RGB_565, true);
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return mBitmap;
    }
}
