/*
 * Opens each activity the manifest declares under Robolectric and checks the main screen's tab
 * bar. The manifest test splits the declared names into screens opened as a guest and screens
 * opened after logIn(). It gives each screen the extras from intents() and gathers every failure
 * into one list, so a single run reports them all. Extras that need an image point at a JPEG that
 * picture() writes to the app cache before any screen opens. The tab test walks from the splash
 * screen through the guide into MainActivity, and uses shown() after each click to check which
 * fragment fills the tab frame.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.garmenex.fabrics.fragment.CourseFragment;
import com.garmenex.fabrics.fragment.DiaryFragment;
import com.garmenex.fabrics.fragment.MainFragment;
import com.garmenex.fabrics.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 6: every screen of the manifest opens with its layout, and the main tabs switch their fragments. */
public class ScreensTest extends AppTestBase {

	/** Screens a user reaches without signing in; the others are opened after logIn(). */
	private static final List<String> GUEST = Arrays.asList("SplashActivity", "GuideActivity", "LoginActivity",
			"RegisterSendVerificaActivity", "RgisterInfoActivity", "FindPassWordAct", "ResetPassWordAct",
			"ProtocolActivity", "AboutActivity", "MainActivity", "ActionListAct", "ActionIntroduceAct",
			"CourseDetailsActivity", "DiaryDetails", "HomepageActivity", "OfficialAct", "PostPhotoActivity",
			"TagDiaryListActivity", "WXEntryActivity");

	/** The extras each screen's callers give it. */
	private static Map<String, Intent> intents(String picture) {
		// Keys are the simple class names that open() looks up, and a screen without an entry gets
		// an empty Intent; several screens read their extra under a key equal to their own class
		// name.
		Map<String, Intent> m = new HashMap<String, Intent>();
		m.put("ActionIntroduceAct", new Intent().putExtra("ActionIntroduceAct", "5585b2d0baa4ed11bc9c0001"));
		m.put("CameraOkActivity", new Intent().putExtra("CameraOkActivity", picture));
		m.put("ChageNiceActivity", new Intent().putExtra("ChageNiceActivity", "布艺小铺"));
		m.put("CourseDetailsActivity", new Intent().putExtra("CourseDetailsActivity_tutoId", "5584a1c0baa4ed11bc9c0101")
				.putExtra("CourseDetailsActivity_classifyId", "5583d252baa4ed11bc9c340e"));
		m.put("DiaryCommentActivity", new Intent().putExtra("diaryId", "5588e5a0baa4ed11bc9c0001")
				.putExtra("pic", "group1/M00/00/02/seedDiary01.jpg").putExtra("text", "今天做了一个收纳袋，很满意。"));
		m.put("DiaryDetails", new Intent().putExtra("DiaryDetails", "5588e5a0baa4ed11bc9c0001"));
		m.put("HomepageActivity", new Intent().putExtra("HomepageActivity", "5583e0a1baa4ed11bc9c0002"));
		m.put("OfficialAct", new Intent().putExtra("OfficialAct", "55827803baa4ed1650c162a5"));
		m.put("PhotoAddTagAct", new Intent().putStringArrayListExtra("PhotoAddTagAct", new ArrayList<String>()));
		m.put("PhotoAddTxtAct", new Intent().putExtra("PhotoAddTxtAct", picture));
		m.put("PhotoEditActivity", new Intent().putExtra("PhotoEditActivity", picture));
		m.put("PhotoPreviewSend", new Intent().putExtra("PhotoPreviewSend", picture));
		m.put("PhotoSquareEditActivity", new Intent().putExtra("PhotoSquareEditActivity", picture));
		m.put("PostPhotoActivity", new Intent().putExtra("imageUrls", new String[] { "group1/M00/00/02/seedDiary01.jpg" })
				.putExtra("position", 0));
		m.put("ResetPassWordAct", new Intent().putExtra("userAccount", "13800000000"));
		m.put("RgisterInfoActivity", new Intent().putExtra("userTel", "13700000000").putExtra("code", "1234"));
		m.put("SignatureActivity", new Intent().putExtra("SignatureActivity", "喜欢手工的每一天"));
		m.put("TagDiaryListActivity", new Intent().putExtra("TagDiaryListActivity", "布艺"));
		m.put("TutoCommentActivity", new Intent().putExtra("tutoId", "5584a1c0baa4ed11bc9c0101")
				.putExtra("classifyId", "5583d252baa4ed11bc9c340e").putExtra("pic", "group1/M00/00/0A/seedTuto0101s1.jpg")
				.putExtra("text", "零基础布艺收纳袋"));
		return m;
	}

	/** A picture on the phone, as the camera or the gallery would leave it (the host's part). */
	private static String picture() throws Exception {
		// A solid 320 by 320 bitmap saved at JPEG quality 90 gives the photo screens a decodable
		// file; the name is fixed, so each call overwrites the same cache file.
		Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.rgb(200, 120, 80));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")),
				StandardCharsets.UTF_8);
		List<String> guest = new ArrayList<String>();
		List<String> user = new ArrayList<String>();
		// Only activities declared with a leading dot, a name relative to the package, are
		// matched, and the captured group is the bare class name that open() prefixes with
		// com.garmenex.fabrics.
		Matcher m = Pattern.compile("<activity\\s+android:name=\"\\.(\\w+)\"").matcher(manifest);
		while (m.find()) {
			(GUEST.contains(m.group(1)) ? guest : user).add(m.group(1));
		}
		// the photo album opens the camera and photo screens, which join its static list of screens
		user.remove("MyPhotoAlbumActivity");
		// Index 0 makes it the first screen opened after logIn().
		user.add(0, "MyPhotoAlbumActivity");
		// A floor of 37 on the count catches a pattern that matches too few entries, which would
		// otherwise let both loops pass with little or nothing opened.
		assertTrue(guest.size() + user.size() >= 37);
		// The picture is written once, before either loop, and its path is shared by the extras of
		// every photo screen.
		Map<String, Intent> intents = intents(picture());
		clearTabs();
		List<String> broken = new ArrayList<String>();
		for (String name : guest) {
			open(name, intents, broken);
		}
		// Every guest screen opens before this call, so none of them runs with a signed-in user.
		logIn();
		for (String name : user) {
			open(name, intents, broken);
		}
		// Comparing the list's text rather than its size puts every failing screen and its reason
		// into the assertion message.
		assertEquals("screens that do not open", "[]", broken.toString());
	}

	@SuppressWarnings("unchecked")
	private static void open(String name, Map<String, Intent> intents, List<String> broken) {
		try {
			Intent intent = intents.containsKey(name) ? intents.get(name) : new Intent();
			Class<Activity> cls = (Class<Activity>) Class.forName("com.garmenex.fabrics." + name);
			// setup() takes the activity through create, start and resume with the given intent,
			// so a crash in any of those steps lands in the catch below.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			settle(800);
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// the WeChat callback (WXCallbackActivity of the social share SDK) has no layout of its own
			if (content.getChildCount() == 0 && !name.equals("WXEntryActivity")) {
				broken.add(name + ": no layout");
			}
			screenshot(activity, "screen_" + name);
		} catch (Throwable e) {
			e.printStackTrace();
			broken.add(name + ": " + e);
		}
	}

	/** The fragment MainActivity shows in its tab frame. */
	private static Fragment shown(MainActivity main) {
		// At most one fragment may qualify, and null is returned when none does, which makes every
		// instanceof check in the tab test fail.
		Fragment visible = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Null slots in the manager's list are skipped, and only fragments placed in
			// framelayout_main that are added and not hidden count as shown.
			if (f != null && f.getId() == R.id.framelayout_main && f.isAdded() && !f.isHidden()) {
				assertTrue("one tab shown at a time", visible == null);
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void mainTabsSwitchTheirFragments() throws Exception {
		clearTabs();
		// The splash screen is started with the launcher's ACTION_MAIN intent, and follow() leads
		// on to the guide screen.
		Activity guide = follow(start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		guide.findViewById(R.id.btn_guide_enter).performClick();
		MainActivity main = (MainActivity) follow(guide);
		// Tabs are the radio group's children by index: 0 home, 1 diary, 3 course and 4 me, as the
		// assertions below show; index 2 is never clicked.
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.radiogroup_main);
		assertTrue(shown(main) instanceof MainFragment);
		tabs.getChildAt(1).performClick();
		settle();
		assertTrue(shown(main) instanceof DiaryFragment);
		tabs.getChildAt(3).performClick();
		settle();
		assertTrue(shown(main) instanceof CourseFragment);
		tabs.getChildAt(0).performClick();
		settle();
		assertTrue(shown(main) instanceof MainFragment);
		// a guest who taps "me" is sent to sign in, and the home tab stays
		tabs.getChildAt(4).performClick();
		settle();
		// getNextStartedActivity() reads the intent the main screen started, so this checks that
		// tapping "me" as a guest launched LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown(main) instanceof MainFragment);

		// After logIn() the same tab index shows MeFragment instead of redirecting to sign in.
		logIn();
		tabs.getChildAt(4).performClick();
		settle();
		assertTrue(shown(main) instanceof MeFragment);
		screenshot(main, "tabs_me");
	}
}
