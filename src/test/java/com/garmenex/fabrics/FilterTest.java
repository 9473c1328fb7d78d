/*
 * Checks each photo filter the way the edit screen applies it. Small ARGB_8888 bitmaps are built
 * pixel by pixel from a Paint lambda, wrapped in an Image, processed, copied back and then read
 * pixel by pixel. The tone test compares channels and brightness sums. The frame test compares
 * edge pixels against the centre. The last test writes, scales and reopens JPEG files through
 * CameraUtils and checks their sizes and colours.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.garmenex.fabrics.ImageFilter.BlackWhiteFilter;
import com.garmenex.fabrics.ImageFilter.FocusFilter;
import com.garmenex.fabrics.ImageFilter.GammaFilter;
import com.garmenex.fabrics.ImageFilter.Gradient;
import com.garmenex.fabrics.ImageFilter.IImageFilter;
import com.garmenex.fabrics.ImageFilter.Image;
import com.garmenex.fabrics.ImageFilter.PaintBorderFilter;
import com.garmenex.fabrics.ImageFilter.SceneFilter;
import com.garmenex.fabrics.ImageFilter.SepiaFilter;
import com.garmenex.fabrics.ImageFilter.VintageFilter;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.CameraUtils;
import com.garmenex.fabrics.util.FilterUtil;

import org.junit.Test;

import java.io.File;

/**
 * The filters of PhotoEditActivity (its FilterInfo list: original, GammaFilter(65), SceneFilter(80, Scene3),
 * FocusFilter, PaintBorderFilter(0xFF0000), SepiaFilter, BlackWhiteFilter, VintageFilter), applied as its
 * processImageTask does, on small bitmaps made here; and CameraUtils' files.
 */
public class FilterTest extends AppTestBase {

	/**
	 * Colour of one pixel, from its column x and its row y.
	 */
	private interface Paint {
		int color(int x, int y);
	}

	/**
	 * Sets every pixel in turn. ARGB_8888 keeps eight bits per channel, so the exact colours that
	 * later tests assert survive the fill.
	 */
	private static Bitmap bitmap(int w, int h, Paint paint) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				b.setPixel(x, y, paint.color(x, y));
			}
		}
		return b;
	}

	/**
	 * One value on all three channels. For example, 128 gives 0xFF808080, so any tint a filter
	 * adds shows up as the channels drifting apart.
	 */
	private static Bitmap grey(int w, int h, int v) {
		return bitmap(w, h, (x, y) -> Color.rgb(v, v, v));
	}

	/** As PhotoEditActivity.processImageTask: a new Image of the photo, process, copy back, take the bitmap. */
	private static Bitmap apply(IImageFilter filter, Bitmap photo) {
		// The Image that process returns is the one copied back and read, and the copy runs before
		// getImage, in the same order as processImageTask.
		Image img = filter.process(new Image(photo));
		img.copyPixelsFromBuffer();
		return img.getImage();
	}

	/**
	 * Rough brightness in the range 0 to 765. For example, a grey of 128 gives 384.
	 */
	private static int sum(int c) {
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	@Test
	public void toneFiltersChangeColoursAsNamed() {
		// 伽马：黑白不变，中间调变暗
		Bitmap gamma = apply(new GammaFilter(65), bitmap(3, 1, (x, y) -> new int[] { Color.BLACK, Color.WHITE,
				Color.rgb(128, 128, 128) }[x]));
		assertEquals(Color.BLACK, gamma.getPixel(0, 0));
		assertEquals(Color.WHITE, gamma.getPixel(1, 0));
		int mid = gamma.getPixel(2, 0);
		// Gamma must keep a grey pixel grey, and must move 128 to a value strictly between 70 and
		// 110.
		assertEquals(Color.red(mid), Color.blue(mid));
		assertTrue("mid " + Color.red(mid), Color.red(mid) > 70 && Color.red(mid) < 110);

		// 黑白：每个像素都是灰色，按 0.3R + 0.59G + 0.11B
		Bitmap colours = bitmap(20, 20, (x, y) -> Color.rgb(60 + 8 * x, 200 - 5 * y, 40 + 3 * x + 3 * y));
		// Each pixel of this gradient has three different channels, so any pixel left ungreyed
		// would fail the equality checks below.
		Bitmap bw = apply(new BlackWhiteFilter(), colours);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				int c = bw.getPixel(x, y);
				assertEquals(Color.red(c), Color.green(c));
				assertEquals(Color.red(c), Color.blue(c));
			}
		}
		int c0 = colours.getPixel(5, 5);
		// Pixel (5,5) is rgb(60+40, 200-25, 40+15+15) = rgb(100,175,70). Then 30 + 103.25 + 7.7 =
		// 140.95, and the int cast truncates it to 140.
		assertEquals((int) (Color.red(c0) * 0.3 + Color.green(c0) * 0.59 + Color.blue(c0) * 0.11), Color.red(bw.getPixel(5, 5)));

		// 怀旧(棕褐)：蓝的、绿的都成了棕色(红 > 绿 > 蓝)，亮处仍比暗处亮
		Bitmap sepia = apply(new SepiaFilter(), bitmap(2, 1, (x, y) -> x == 0 ? Color.rgb(40, 120, 220) : Color.rgb(30, 60, 30)));
		for (int x = 0; x < 2; x++) {
			int c = sepia.getPixel(x, 0);
			// Both the blue-heavy input (40,120,220) and the dark green input (30,60,30) must come
			// out ordered red > green > blue.
			assertTrue(Integer.toHexString(c), Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c));
		}
		// The input sums are 380 against 120, and the order must hold after the filter.
		assertTrue(sum(sepia.getPixel(0, 0)) > sum(sepia.getPixel(1, 0)));

		// 场景3：灰图上方染成暖黄，下方染成暮蓝
		Bitmap scene = apply(new SceneFilter(80, Gradient.Scene3()), grey(20, 20, 128));
		int top = scene.getPixel(10, 0);
		int bottom = scene.getPixel(10, 19);
		// Column 10 of the grey image is used. The top row needs red more than 60 above blue, and
		// the bottom row needs blue more than 30 above red.
		assertTrue(Integer.toHexString(top), Color.red(top) > Color.blue(top) + 60);
		assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > Color.red(bottom) + 30);
	}

	@Test
	public void frameFiltersChangeTheEdgeAndKeepTheCentre() {
		// 红边框：边和角成红色，中心不变
		Bitmap border = apply(new PaintBorderFilter(0xFF0000), grey(21, 21, 128));
		// An odd size of 21 puts the exact centre at (10,10). The corner, the top-middle pixel and
		// the right-middle pixel are checked.
		assertEquals(Color.RED, border.getPixel(0, 0));
		assertEquals(Color.RED, border.getPixel(10, 0));
		assertEquals(Color.RED, border.getPixel(20, 10));
		assertEquals(Color.rgb(128, 128, 128), border.getPixel(10, 10));
		int between = border.getPixel(3, 10);
		// Three pixels in from the left edge, the pixel must be partly red: red above 128 and
		// green below it.
		assertTrue(Integer.toHexString(between), Color.red(between) > 128 && Color.green(between) < 128);

		// 焦点：棋盘格中心清晰不变，边上模糊成灰
		Bitmap chess = bitmap(31, 31, (x, y) -> (x + y) % 2 == 0 ? Color.WHITE : Color.BLACK);
		// Neighbouring pixels alternate between white and black, so any blur pulls a pixel toward
		// grey. The centre and its right neighbour must both match the input exactly.
		Bitmap focus = apply(new FocusFilter(), chess);
		assertEquals(chess.getPixel(15, 15), focus.getPixel(15, 15));
		assertEquals(chess.getPixel(16, 15), focus.getPixel(16, 15));
		for (int[] p : new int[][] { { 0, 0 }, { 0, 15 }, { 30, 1 } }) {
			int c = focus.getPixel(p[0], p[1]);
			// The corner, the left-edge middle and a right-edge pixel must each have red between
			// 60 and 200, so they are neither pure white nor pure black.
			assertTrue(Integer.toHexString(c), Color.red(c) > 60 && Color.red(c) < 200);
		}

		// 复古：中心泛黄(棕褐叠加)，四角压暗
		Bitmap vintage = apply(new VintageFilter(), grey(21, 21, 128));
		int centre = vintage.getPixel(10, 10);
		assertTrue(Integer.toHexString(centre), Color.red(centre) > Color.blue(centre) + 20);
		// Each darkened corner must have less than a third of the centre's channel sum.
		assertTrue(sum(vintage.getPixel(0, 0)) * 3 < sum(centre));

		// LOMO(FilterUtil.lomoFilter)：灰图中心不变，外圈按离中心的远近压暗，仍是灰色(RGB_565 的取整内)
		Bitmap lomo = FilterUtil.lomoFilter(grey(21, 21, 128));
		int inner = lomo.getPixel(10, 10), band = lomo.getPixel(1, 10);
		assertEquals(128, Color.green(inner), 8);
		// Pixel (1,10), one pixel from the left edge, must be darkened into the range 60 to 110.
		assertTrue(Integer.toHexString(band), Color.red(band) > 60 && Color.red(band) < 110);
		assertEquals(Color.red(band), Color.green(band), 8);
		assertEquals(Color.red(band), Color.blue(band), 8);
	}

	@Test
	public void cameraUtilsWritesTheFilesItsCallersOpen() {
		// 相册拍照后：compressImageOfPath 压到 100x100 以内，saveCamera 存到 CAMERAPATH + 名字 + ".jpg"，下一屏就打开这个路径
		Bitmap photo = bitmap(400, 240, (x, y) -> x < 200 ? Color.RED : Color.BLUE);
		// nanoTime makes a new name on each run, so a file left by an earlier run cannot pass the
		// isFile check.
		String name = "t" + System.nanoTime();
		CameraUtils.saveSD(photo, Constants.SDPATH, name);
		// Scaling 400x240 to fit 100x100 keeps the aspect ratio: 400/4 = 100 wide and 240/4 = 60
		// high.
		Bitmap small = CameraUtils.compressImageOfPath(Constants.SDPATH + name + ".jpg", 100, 100);
		assertEquals(100, small.getWidth());
		assertEquals(60, small.getHeight());
		CameraUtils.saveCamera(small, name);
		File saved = new File(Constants.CAMERAPATH + name + ".jpg");
		assertTrue(saved.getPath(), saved.isFile());
		Bitmap opened = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(100, opened.getWidth());
		assertEquals(60, opened.getHeight());
		// (20,30) lies in the red half and (80,30) in the blue half. JPEG is lossy, so the checks
		// use 200 and 50 as bounds instead of exact values.
		int left = opened.getPixel(20, 30);
		int right = opened.getPixel(80, 30);
		assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 50);
		assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 50);

		// 滤镜缩略图：compressImageOfBitmap 不放大，原图不变
		Bitmap thumb = CameraUtils.compressImageOfBitmap(small, 50, 50);
		// 100x60 fitted into 50x50 gives 50x30. Afterwards the source bitmap is still 100 wide.
		assertEquals(50, thumb.getWidth());
		assertEquals(30, thumb.getHeight());
		assertEquals(100, small.getWidth());
		// The 50x30 thumbnail asked to fit 100x100 stays 30 high, so compressImageOfBitmap never
		// upscales.
		assertEquals(30, CameraUtils.compressImageOfBitmap(thumb, 100, 100).getHeight());
	}
}
