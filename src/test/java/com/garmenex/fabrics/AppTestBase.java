package com.garmenex.fabrics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the stand-in server in-process, points the app at it, and plays the host's part
 * (starting activities as Android would, letting background requests and animations finish, drawing screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Native graphics fills its JNI class table on first use; doing that here on the main thread keeps the
		// image loader's threads from doing it (Robolectric aborts when a worker thread is first).
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		server = StubServer.start(0);
		HttpParamMethod.BASE_URL = server.baseUrl();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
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
