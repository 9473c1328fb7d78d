package com.garmenex.fabrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garmenex.fabrics.manager.FragmentAddManager;

import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the stand-in server in-process, points the app and the host's network at it, and plays the host's part
 * (starting activities as Android would, letting background requests and animations finish, drawing screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		HttpParamMethod.BASE_URL = server.baseUrl();
		// the host's network: the app's image and font hosts (img.*.example, fonts.example) are reached through
		// the stand-in server as their proxy; 127.0.0.1 itself is reached directly
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/**
	 * Native graphics fills its JNI class table on first use; doing that on the main thread keeps the image
	 * loader's threads from doing it (Robolectric aborts when a worker thread is first).
	 */
	@org.junit.Before
	public void warmNativeGraphics() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Lets the main looper run, with the clock moving, until the background requests have answered. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void settle() {
		settle(1500);
	}

	private static NetworkInfo network;

	/** The host's network: off (no active network, as in flight mode) or back on as it was. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on && cm.getActiveNetworkInfo() != null) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** Starts an activity the way Android does and lets its first requests answer. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the activity that {@code from} asked Android to start last, with its intent. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs in through LoginActivity as a user would (seed user 13800000000 / 123456 by default). */
	public static LoginActivity logIn(String account, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((android.widget.EditText) login.findViewById(R.id.et_userName)).setText(account);
		((android.widget.EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		settle();
		return login;
	}

	public static LoginActivity logIn() {
		return logIn("13800000000", "123456");
	}

	/** MainActivity keeps its tab fragments in FragmentAddManager's statics: a new process starts from none. */
	public static void clearTabs() {
		FragmentAddManager.manager = null;
		if (FragmentAddManager.fragments != null) {
			FragmentAddManager.fragments.clear();
		}
		FragmentAddManager.setClearFragment();
	}

	/** From the splash (and the guide on a first start) to the main tabs, as a new process would. */
	public static MainActivity openApp() {
		clearTabs();
		Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		long end = System.currentTimeMillis() + 30000;
		while (shadowOf(splash).peekNextStartedActivity() == null) {
			assertTrue("waited for the splash done", System.currentTimeMillis() < end);
			settle(100);
		}
		Activity next = follow(splash);
		if (next instanceof GuideActivity) {
			next.findViewById(R.id.btn_guide_enter).performClick();
			next = follow(next);
		}
		return (MainActivity) next;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A JSON object of the pairs key, value, ... */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Asks the stand-in server directly, as the app would (POST of the JSON envelope around data); its answer. */
	public static JSONObject call(String path, Object data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		OutputStream out = c.getOutputStream();
		out.write(obj("version", "1.0", "objId", "Test", "yid", "123456", "sourse", "android", "data", data)
				.toJSONString().getBytes(StandardCharsets.UTF_8));
		out.close();
		return JSON.parseObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
	}

	/** {@link #call} with the data given as pairs key, value, ... */
	public static JSONObject post(String path, Object... kv) throws Exception {
		return call(path + "/", obj(kv));
	}

	/** All the bytes of the stream, closed after. */
	public static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Writes a PNG of the activity's window into target/screens/. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
