package com.garmenex.fabrics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garmenex.fabrics.ImageFilter.BlackWhiteFilter;
import com.garmenex.fabrics.ImageFilter.FocusFilter;
import com.garmenex.fabrics.ImageFilter.GammaFilter;
import com.garmenex.fabrics.ImageFilter.PaintBorderFilter;
import com.garmenex.fabrics.ImageFilter.SepiaFilter;
import com.garmenex.fabrics.ImageFilter.IImageFilter;
import com.garmenex.fabrics.ImageFilter.Image;
import com.garmenex.fabrics.ImageFilter.SceneFilter;
import com.garmenex.fabrics.ImageFilter.Gradient;
import com.garmenex.fabrics.ImageFilter.VintageFilter;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.DownFontTask;
import com.garmenex.fabrics.waterfall.XListView;
import com.garmenex.fabrics.myView.CustomCameraView;
import com.garmenex.fabrics.myView.SingleTouchView;
import com.garmenex.fabrics.myView.TouchImageView;
import com.garmenex.fabrics.util.AndroidBug5497Workaround;
import com.garmenex.fabrics.util.CameraUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Posting a photo diary (jobs P1..P5) from the app's start against the stand-in server. The host's part: the
 * phone's gallery is a MediaStore provider over JPEG files the test writes, and the camera hands over a JPEG;
 * the host's screen is a phone-shaped 360x720.
 */
@Config(shadows = PostJobsTest.PhotoCamera.class, qualifiers = "w360dp-h720dp")
public class PostJobsTest extends AppTestBase {

	/** The phone's gallery: MediaStore rows (_id, _data, date_modified) over the files the test places. */
	public static class Gallery extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			List<Object[]> sorted = new ArrayList<Object[]>(rows);
			Collections.sort(sorted, new Comparator<Object[]>() {
				public int compare(Object[] a, Object[] b) {
					return Long.compare((Long) b[2], (Long) a[2]); // date_modified DESC
				}
			});
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "date_modified" });
			for (Object[] r : sorted) {
				c.addRow(r);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File f = new File(dcim(), "IMG_" + rows.size() + ".jpg");
			rows.add(new Object[] { (long) rows.size() + 1, f.getPath(), System.currentTimeMillis() / 1000 });
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				File f = new File((String) rows.get((int) ContentUris.parseId(uri) - 1)[1]);
				return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/** MediaStore.scanFile, which Android calls for a camera intent's file:// output: a row for the file. */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			rows.add(new Object[] { (long) rows.size() + 1, arg, System.currentTimeMillis() / 1000 });
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size()));
			return out;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** The camera hardware: the shutter hands over the JPEG the test set. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		static byte[] jpeg;
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpegCallback) {
			jpegCallback.onPictureTaken(jpeg, camera);
		}
	}

	static File dcim() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		return dir;
	}

	/** A photo of four coloured quarters. */
	static Bitmap photo(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		int[] colors = { 0xFFE04040, 0xFF40A0E0, 0xFFF0E060, 0xFF60C060 };
		for (int i = 0; i < 4; i++) {
			p.setColor(colors[i]);
			c.drawRect((i % 2) * w / 2, (i / 2) * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, p);
		}
		return b;
	}

	static byte[] jpeg(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static File write(File f, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
		return f;
	}

	@Before
	public void host() throws Exception {
		// a new process: no tags chosen, no tab fragments yet
		PhotoAddTagAct.tagNames.clear();
		clearTabs();
		Gallery.rows.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// 50 small photos and, newest, a big one
		byte[] small = jpeg(photo(64, 48));
		for (int i = 0; i < 50; i++) {
			place(write(new File(dcim(), "small" + i + ".jpg"), small), 1000 + i);
		}
		place(write(new File(dcim(), "big.jpg"), jpeg(photo(1200, 1600))), 5000);
	}

	static void place(File f, long modified) {
		Gallery.rows.add(new Object[] { (long) Gallery.rows.size() + 1, f.getPath(), modified });
	}

	/** Starts the activity {@code from} asked for with its intent sent through a Parcel, as Android does. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent sent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), sent.getComponent().getClassName());
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent got = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return start(cls, got);
	}

	/** From the app's start, signed in, to the main tabs. */
	static MainActivity main() {
		logIn();
		return openApp();
	}

	/** The "post" tab opens the album. */
	static MyPhotoAlbumActivity album(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(2).performClick();
		settle();
		return next(main, MyPhotoAlbumActivity.class);
	}

	static GridView grid(Activity a, int id) {
		return (GridView) a.findViewById(id);
	}

	static void clickItem(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		settle();
	}

	static void clickTile(GridView album, int position) {
		album.getChildAt(position).findViewById(R.id.image_view).performClick();
		settle();
	}

	/** Picks the newest photo of the album (the big one). */
	static PhotoEditActivity edit(MainActivity main) {
		MyPhotoAlbumActivity album = album(main);
		clickTile(grid(album, R.id.gv_myphotoAlbum), 1);
		return next(album, PhotoEditActivity.class);
	}

	static PhotoAddTxtAct addText(MainActivity main) {
		PhotoEditActivity edit = edit(main);
		edit.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		return next(edit, PhotoAddTxtAct.class);
	}

	static PhotoPreviewSend preview(MainActivity main) {
		PhotoAddTxtAct txt = addText(main);
		txt.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		return next(txt, PhotoPreviewSend.class);
	}

	/** On the tag screen opened from the send screen, taps the hot tags at these places, then confirms. */
	static PhotoAddTagAct tags(PhotoPreviewSend send, int... taps) {
		send.findViewById(R.id.rel_tag).performClick();
		PhotoAddTagAct tags = next(send, PhotoAddTagAct.class);
		for (int i : taps) {
			clickItem(grid(tags, R.id.gv_tag), i);
		}
		return tags;
	}

	static void back(PhotoAddTagAct tags, PhotoPreviewSend send) {
		tags.findViewById(R.id.iv_bottom_right).performClick();
		assertTrue(tags.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(send);
		settle(300);
	}

	/**
	 * The host's keyboard. Shown or hidden by the app, it covers the bottom 300 px; Robolectric does not shrink
	 * the window for it, so the host tells the app's window watcher (AndroidBug5497Workaround) what that
	 * layout pass would: the usable height and up or down.
	 */
	static void keyboard(final Activity a) {
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setSoftInputVisibilityHandler(new ShadowInputMethodManager.SoftInputVisibilityChangeHandler() {
			public void handleSoftInputVisibilityChange(boolean visible) {
				AndroidBug5497Workaround.height = a.getWindow().getDecorView().getHeight() - (visible ? 300 : 0);
				AndroidBug5497Workaround.onkeyBoardDownUp watcher = ReflectionHelpers.getStaticField(
						AndroidBug5497Workaround.class, "mBoardDownUp");
				if (visible) {
					watcher.isUp();
				} else {
					watcher.isDown();
				}
			}
		});
	}

	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Writes a PNG of a dialog's window into target/screens/. */
	static void screenshot(Dialog d, String name) throws Exception {
		View decor = d.getWindow().getDecorView();
		FileOutputStream out = new FileOutputStream(new File(new File("target/screens"), name + ".png"));
		draw(decor).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static Bitmap shown(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** How many pixels are near the colour. */
	static int count(Bitmap b, int color) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				int c = b.getPixel(x, y);
				if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
						+ Math.abs(Color.blue(c) - Color.blue(color)) < 60) {
					n++;
				}
			}
		}
		return n;
	}

	/** Mean of r, g and b over the picture. */
	static int[] mean(Bitmap b) {
		long[] s = new long[3];
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				int c = b.getPixel(x, y);
				s[0] += Color.red(c);
				s[1] += Color.green(c);
				s[2] += Color.blue(c);
			}
		}
		int n = b.getWidth() * b.getHeight();
		return new int[] { (int) (s[0] / n), (int) (s[1] / n), (int) (s[2] / n) };
	}

	static Bitmap filtered(IImageFilter filter, Bitmap src) {
		Image img = filter.process(new Image(src));
		img.copyPixelsFromBuffer();
		return img.getImage();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void drag(View v, float x, float y, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** P1: the album shows the gallery in pages of 49 and opens the editor; its camera tile takes a photo. */
	@Test
	public void p1PickOrTakePhoto() throws Exception {
		MyPhotoAlbumActivity album = album(main());
		GridView grid = grid(album, R.id.gv_myphotoAlbum);
		screenshot(album, "p1_1_album");
		assertEquals("51", ((Button) album.findViewById(R.id.btn_bottom_right)).getText().toString());
		assertEquals(1 + 49, grid.getAdapter().getCount()); // the camera tile and the first page
		grid.setSelection(49);
		settle();
		assertEquals(1 + 51, grid.getAdapter().getCount()); // scrolled to the end: the next page
		grid.setSelection(0);
		settle();

		// take one: the camera tile opens the app's camera; the host gives it a surface and a rotated shot
		clickTile(grid, 0);
		CameraActivity camera = next(album, CameraActivity.class);
		CustomCameraView view = (CustomCameraView) camera.findViewById(R.id.camera_surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		screenshot(camera, "p1_2_camera");
		File shot = write(new File(album.getCacheDir(), "shot.jpg"), jpeg(photo(60, 40)));
		ExifInterface exif = new ExifInterface(shot.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		PhotoCamera.jpeg = Files.readAllBytes(shot.toPath());
		camera.findViewById(R.id.camera_photo).performClick();
		settle();
		CameraOkActivity ok = next(camera, CameraOkActivity.class);
		screenshot(ok, "p1_3_camera_ok");
		// the brightness the camera screen started with (127 of 255), not the dimmest
		assertEquals(127 / 255f, ok.getWindow().getAttributes().screenBrightness, 0.01f);
		Bitmap upright = shown((ImageView) ok.findViewById(R.id.iv_preview));
		assertEquals(40, upright.getWidth());
		assertEquals(60, upright.getHeight());
		ok.findViewById(R.id.btn_user).performClick();
		settle();
		PhotoEditActivity edit = next(ok, PhotoEditActivity.class);
		String taken = edit.getIntent().getStringExtra("PhotoEditActivity");
		assertTrue(taken, taken.startsWith(Constants.CAMERAPATH));
		assertEquals(40, BitmapFactory.decodeFile(taken).getWidth());
		assertTrue(camera.isFinishing() && ok.isFinishing() && !album.isFinishing());
		screenshot(edit, "p1_4_taken_edit");

		// pick one: the big photo comes to the editor recompressed to the screen width
		clickTile(grid, 1);
		edit = next(album, PhotoEditActivity.class);
		screenshot(edit, "p1_5_picked_edit");
		Bitmap picked = BitmapFactory.decodeFile(edit.getIntent().getStringExtra("PhotoEditActivity"));
		assertEquals(Constants.WIDTH * 3 / 4, picked.getWidth());
		assertEquals(Constants.WIDTH, picked.getHeight());

		// opened for a head photo, the camera tile still asks for the system camera
		MyPhotoAlbumActivity head = start(MyPhotoAlbumActivity.class,
				new Intent().putExtra("MyPhotoAlbumActivity", "RgisterInfoActivity"));
		clickTile(grid(head, R.id.gv_myphotoAlbum), 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(head).getNextStartedActivity().getAction());
	}

	/** P2: frames 1:1, 3:4, 4:3, rotate, the filters with their thumbnails, each on the photo as picked. */
	@Test
	public void p2EditFramesAndFilters() throws Exception {
		PhotoEditActivity edit = edit(main());
		Bitmap picked = BitmapFactory.decodeFile(edit.getIntent().getStringExtra("PhotoEditActivity"));
		TouchImageView canvas = (TouchImageView) edit.findViewById(R.id.rel_edit);
		int w = Constants.WIDTH;
		int[] heights = { w * 4 / 3, w * 3 / 4, w };
		for (int h : heights) {
			edit.findViewById(R.id.rel_setScale).performClick();
			settle(300);
			assertEquals(w, canvas.getLayoutParams().width);
			assertEquals(h, canvas.getLayoutParams().height);
			if (h > w) {
				screenshot(edit, "p2_1_frame_3x4");
			}
		}
		edit.findViewById(R.id.rel_setRotate).performClick();
		settle(300);
		float[] m = new float[9];
		canvas.matrix.getValues(m);
		assertEquals(1f, Math.abs(m[1]), 0.001f); // turned a quarter
		screenshot(edit, "p2_2_rotated");

		// each thumbnail shows its own filter on the picture as picked
		GridView filters = grid(edit, R.id.gv_filter);
		assertEquals(8, filters.getAdapter().getCount());
		Bitmap thumb = CameraUtils.compressImageOfBitmap(picked, 50, 50);
		IImageFilter[] own = { new GammaFilter(65), new SceneFilter(80, Gradient.Scene3()), new FocusFilter(),
				new PaintBorderFilter(0xFF0000), new SepiaFilter(), new BlackWhiteFilter(), new VintageFilter() };
		for (int i = 1; i <= own.length; i++) {
			int[] want = mean(filtered(own[i - 1], thumb));
			int[] got = mean(shown((ImageView) filters.getChildAt(i).findViewById(R.id.image_)));
			for (int k = 0; k < 3; k++) {
				assertEquals("thumbnail " + i + " " + Arrays.toString(got), want[k], got[k], 6);
			}
		}

		// a filter works on the photo as picked, not on the last result
		Bitmap gamma = filtered(new GammaFilter(65), picked);
		clickItem(filters, 6); // black and white
		int grey = canvas.bitmap.getPixel(5, 5);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		clickItem(filters, 1); // gamma
		clickItem(filters, 1); // gamma again
		assertEquals(gamma.getPixel(5, 5), canvas.bitmap.getPixel(5, 5));
		assertEquals("效果  1", ((TextView) edit.findViewById(R.id.tv_index)).getText().toString());
		screenshot(edit, "p2_3_filter");

		edit.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		PhotoAddTxtAct txt = next(edit, PhotoAddTxtAct.class);
		Bitmap made = BitmapFactory.decodeFile(txt.getIntent().getStringExtra("PhotoAddTxtAct"));
		assertEquals(w, made.getWidth());
		assertEquals(w, made.getHeight());
	}

	/** P3: templates, colours, a font fetched when missing, one's own text dragged, scaled, deleted; then drawn in. */
	@Test
	public void p3AddText() throws Exception {
		PhotoAddTxtAct txt = addText(main());
		keyboard(txt);
		SingleTouchView text = (SingleTouchView) txt.findViewById(R.id.tiv_view_);
		screenshot(txt, "p3_1_text");
		int purple = txt.getResources().getIntArray(R.array.photo_txt_colors)[8];
		clickItem(grid(txt, R.id.gv_txtModel), 2); // 偷得浮生半日闲, across
		clickItem(grid(txt, R.id.gv_txtColor), 8);
		assertTrue(count(draw(text), purple) > 100);

		// the first font button is the pop font: it is fetched from the font address when missing
		File pop = new File(Constants.SDPATH_CACHE + "pop字体.ttf");
		pop.delete();
		txt.findViewById(R.id.tv_facetype1).performClick();
		settle(300);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		screenshot(ask, "p3_2_font_dialog");
		ask.findViewById(R.id.btn_yes).performClick();
		settle(3000);
		assertFalse(ask.isShowing());
		assertTrue(pop.length() > 10000);
		assertFalse(new File(Constants.SDPATH_CACHE + "幼圆.ttf").exists());
		assertEquals(R.drawable.wenzimoban_pop_y_btn,
				shadowOf(txt.findViewById(R.id.tv_facetype1).getBackground()).getCreatedFromResId());
		screenshot(txt, "p3_3_font");

		// delete with the top-left point, then a template brings the text back
		float cx = text.getWidth() / 2f;
		float cy = text.getHeight() / 2f;
		int left = 1;
		while (text.JudgeStatus(left, cy) == SingleTouchView.STATUS_INIT) {
			left++;
		}
		int top = 1;
		while (text.JudgeStatus(cx, top) == SingleTouchView.STATUS_INIT) {
			top++;
		}
		touch(text, MotionEvent.ACTION_DOWN, left, top);
		touch(text, MotionEvent.ACTION_UP, left, top);
		assertEquals(View.GONE, text.getVisibility());
		clickItem(grid(txt, R.id.gv_txtModel), 0);
		clickItem(grid(txt, R.id.gv_txtModel), 2);
		assertEquals(View.VISIBLE, text.getVisibility());

		// a double tap opens the box for one's own text
		touch(text, MotionEvent.ACTION_DOWN, cx, cy);
		touch(text, MotionEvent.ACTION_UP, cx, cy);
		touch(text, MotionEvent.ACTION_DOWN, cx, cy);
		touch(text, MotionEvent.ACTION_UP, cx, cy);
		settle(300);
		assertEquals(View.VISIBLE, txt.findViewById(R.id.rel_waterMark).getVisibility());
		screenshot(txt, "p3_4_typing");
		((EditText) txt.findViewById(R.id.et_waterMark)).setText("我的布艺");
		txt.findViewById(R.id.tv_send).performClick();
		settle(300);
		assertEquals(View.GONE, txt.findViewById(R.id.rel_waterMark).getVisibility()); // the keyboard went down
		screenshot(txt, "p3_5_own_text");

		// drag it down by 60, then pull its bottom-right corner outwards
		drag(text, cx, cy, 0, 60);
		assertEquals(SingleTouchView.STATUS_DRAG, text.JudgeStatus(cx, cy + 60));
		assertEquals(SingleTouchView.STATUS_INIT, text.JudgeStatus(cx, cy - 40));
		float x = cx;
		while (text.JudgeStatus(x, cy + 60) != SingleTouchView.STATUS_INIT) {
			x++;
		}
		float y = cy + 60;
		while (text.JudgeStatus(cx, y) != SingleTouchView.STATUS_INIT) {
			y++;
		}
		float scale = text.mScale;
		drag(text, x, y, 20, 10);
		assertTrue(text.mScale > scale * 1.05f);
		screenshot(txt, "p3_6_moved");

		txt.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		PhotoPreviewSend send = next(txt, PhotoPreviewSend.class);
		Bitmap sent = BitmapFactory.decodeFile(send.getIntent().getStringExtra("PhotoPreviewSend"));
		assertEquals(Constants.WIDTH, sent.getWidth());
		// the text is drawn into the picture where it was dragged to
		assertTrue(count(Bitmap.createBitmap(sent, 0, (int) cy + 20, sent.getWidth(), sent.getHeight() - (int) cy - 20), purple) > 100);
		assertTrue(count(Bitmap.createBitmap(sent, 0, 0, sent.getWidth(), (int) cy - 40), purple) < 20);
	}

	/** P3 on a tablet-shaped screen: a font that cannot be fetched leaves the screen; a 3:4 photo taller than the window is sent. */
	@Test
	@Config(qualifiers = "w480dp-h600dp")
	public void p3FontFailsAndTallPhoto() throws Exception {
		PhotoEditActivity edit = edit(main());
		edit.findViewById(R.id.rel_setScale).performClick(); // 3:4, 640 high
		settle(300);
		edit.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		PhotoAddTxtAct txt = next(edit, PhotoAddTxtAct.class);

		File round = new File(Constants.SDPATH_CACHE + "幼圆.ttf");
		round.delete();
		String fonts = DownFontTask.FONT_URL;
		DownFontTask.FONT_URL = "http://127.0.0.1:1/"; // the font host is out of reach
		try {
			txt.findViewById(R.id.tv_facetype2).performClick();
			settle(300);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
			settle(3000);
		} finally {
			DownFontTask.FONT_URL = fonts;
		}
		assertEquals("字体下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(round.exists());

		// the picture is kept as far as the window shows it
		txt.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		PhotoPreviewSend send = next(txt, PhotoPreviewSend.class);
		Bitmap sent = BitmapFactory.decodeFile(send.getIntent().getStringExtra("PhotoPreviewSend"));
		assertEquals(Constants.WIDTH, sent.getWidth());
		assertEquals(txt.getWindow().getDecorView().getHeight(), sent.getHeight());
	}

	/** P4: the tags come from the server and move between the two grids, three at most. */
	@Test
	public void p4Tags() throws Exception {
		PhotoPreviewSend send = preview(main());
		screenshot(send, "p4_1_send");
		PhotoAddTagAct tags = tags(send, 0, 0, 0, 0);
		GridView hot = grid(tags, R.id.gv_tag);
		GridView chosen = grid(tags, R.id.gv_selected);
		String served = call("diary/queryDiaryTags/", "").getString("data");
		assertEquals(served.split(",").length - 3, hot.getAdapter().getCount());
		assertEquals(3, chosen.getAdapter().getCount());
		assertEquals("只能添加3个", ShadowToast.getTextOfLatestToast());
		List<String> three = Arrays.asList(served.split(",")).subList(0, 3);
		assertEquals(three, PhotoAddTagAct.tagNames);
		clickItem(chosen, 0); // back to the hot tags
		assertEquals(2, chosen.getAdapter().getCount());
		assertEquals(served.split(",")[0], hot.getAdapter().getItem(hot.getAdapter().getCount() - 1));
		clickItem(hot, 0);
		screenshot(tags, "p4_2_tags");
		List<String> picked = new ArrayList<String>(PhotoAddTagAct.tagNames);
		assertEquals(3, picked.size());
		back(tags, send);
		screenshot(send, "p4_3_send_tags");
		ViewGroup shown = (ViewGroup) send.findViewById(R.id.lin_tag);
		for (int i = 0; i < 3; i++) {
			assertEquals(picked.get(i) + "  ", ((Button) shown.getChildAt(i)).getText().toString());
		}
	}

	/** P5: upload, text and tags published; the diary tab and the sent dialog with its share targets. */
	@Test
	public void p5Send() throws Exception {
		MainActivity main = main();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).performClick(); // the diary tab first
		settle(3000);
		PhotoPreviewSend send = preview(main);
		String path = send.getIntent().getStringExtra("PhotoPreviewSend");
		back(tags(send, 1, 2), send);
		List<String> picked = new ArrayList<String>(PhotoAddTagAct.tagNames);
		((EditText) send.findViewById(R.id.et_content)).setText("周末做的小布包");
		send.findViewById(R.id.iv_bottom_right).performClick();
		settle();
		assertTrue(send.isFinishing());
		assertFalse(((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).isEnabled()); // diary tab
		Dialog sentOk = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof com.garmenex.fabrics.dialog.SendOkDialog) {
				sentOk = d;
			}
		}
		assertTrue(sentOk.isShowing());
		screenshot(main, "p5_1_diary_tab");

		// the server holds the diary: the uploaded picture's key, the text and the tags
		JSONObject latest = call("diary/queryLatestDiaryList/", new JSONObject().fluentPut("userId", "-1"))
				.getJSONArray("data").getJSONObject(0);
		assertEquals(PhotoPreviewSend.imageUrl, latest.getString("picUrl"));
		assertEquals("周末做的小布包", latest.getString("content"));
		JSONArray tagList = call("diary/queryDiaryDetail/", new JSONObject().fluentPut("userId", "-1")
				.fluentPut("diaryId", latest.getString("id"))).getJSONObject("data").getJSONArray("tagList");
		List<String> held = new ArrayList<String>();
		for (int i = 0; i < tagList.size(); i++) {
			held.add(tagList.getJSONObject(i).getString("name"));
		}
		assertEquals(picked, held);
		assertEquals(2, held.size());
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()),
				read(new URL(server.baseUrl() + latest.getString("picUrl")).openStream()));
		// the diary tab, open before, shows it as its first tile
		XListView xl = (XListView) main.findViewById(R.id.xl_diary);
		((ViewGroup) ((ViewGroup) ((ViewGroup) xl.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(latest.getString("id"), shadowOf(main).getNextStartedActivity().getStringExtra("DiaryDetails"));

		// the dialog shows the sent picture and opens its share targets
		ImageView picture = (ImageView) sentOk.findViewById(R.id.iv_image);
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		sentOk.findViewById(R.id.iv_off).performClick();
		assertEquals(View.VISIBLE, sentOk.findViewById(R.id.rel_onoroff).getVisibility());
		screenshot(sentOk, "p5_2_sent_dialog");
		UMSocialService.shares.clear();
		sentOk.findViewById(R.id.iv_circle).performClick();
		settle(300);
		UMSocialService.Share share = UMSocialService.shares.get(0);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
		assertEquals(Constants.HEAD_PIC + PhotoPreviewSend.imageUrl, share.targetUrl);
		assertTrue(new File(share.image).length() > 0);
	}

	/** P5: a picture that is missing or cannot be read opens the send screen with the default picture and a hint. */
	@Test
	public void p5PictureUnreadable() throws Exception {
		main();
		File broken = write(new File(dcim(), "broken.jpg"), "no picture".getBytes("UTF-8"));
		for (File f : new File[] { broken, new File(dcim(), "gone.jpg") }) {
			ShadowToast.reset();
			PhotoPreviewSend send = start(PhotoPreviewSend.class, new Intent().putExtra("PhotoPreviewSend", f.getPath()));
			assertTrue(ShadowToast.showedToast("图片处理出错,请返回重新编辑!"));
			assertNotNull(((ImageView) send.findViewById(R.id.iv_photo_preview)).getDrawable());
		}
	}

	/** Filters hand Image channels in 0..255: no pixel of Vintage's vignette comes out brighter than the centre. */
	@Test
	public void filtersKeepBrightChannels() {
		Bitmap bright = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bright.eraseColor(0xFFC8C8C8);
		Bitmap out = filtered(new VintageFilter(), bright);
		int centre = out.getPixel(20, 20);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 40; y++) {
				int c = out.getPixel(x, y);
				assertEquals(255, Color.alpha(c));
				assertTrue(x + "," + y + " " + Integer.toHexString(c) + " centre " + Integer.toHexString(centre),
						Color.red(c) <= Color.red(centre) && Color.blue(c) <= Color.blue(centre));
			}
		}
		assertTrue(Color.red(out.getPixel(0, 0)) < Color.red(centre));
	}
}
