package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.dranotix.constans.MafConstants;
import com.dranotix.util.NetWorkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Issue 2: the app's start (splash, first-run guide) and the rules of the view injector. */
public class StartTest extends AppTestBase {

	/** The class name of the activity that {@code from} asked Android to start last. */
	private static String nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideOnceThenTheNextStartReachesMain() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("my_pref",
				Context.MODE_PRIVATE);
		assertFalse(prefs.contains("guide_activity"));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

		SplashActivity splash = start(SplashActivity.class, launcher);
		Activity guide = follow(splash);
		assertTrue("first start opens the guide", guide instanceof GuideActivity);
		assertTrue(splash.isFinishing());
		assertEquals("false", prefs.getString("guide_activity", null));

		// the next start plays the splash animations and goes on to MainActivity, without the guide
		SplashActivity again = start(SplashActivity.class, launcher);
		settle(2500);
		assertEquals(MainActivity.class.getName(), nextStarted(again));
	}

	@Test
	public void injectorFillsAnnotatedFieldsAndBindsClicksByName() throws Exception {
		// @MafIocView on an activity (BaseActivity): each button's field is its view, its click reaches setOnClick
		Activity guide = follow(start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		guide.findViewById(R.id.btn_guide_login).performClick();
		Intent login = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("GuideActivity", login.getStringExtra("LoginActivity"));
		guide.findViewById(R.id.btn_guide_enter).performClick();
		assertTrue(guide.isFinishing());

		// @MafIocView on a fragment (BaseFragment): the home tab's "all events" view reaches MainFragment.setOnClick
		clearTabs();
		Activity main = follow(guide);
		assertTrue(main instanceof MainActivity);
		main.findViewById(R.id.iv_actionlist).performClick();
		assertEquals(ActionListAct.class.getName(), nextStarted(main));

		// @ViewInject (ViewInjectUtils): the title and back button of the photo viewer are its layout's views
		Intent photos = new Intent().putExtra("imageUrls", new String[] { "a.jpg", "b.jpg", "c.jpg" })
				.putExtra("position", 1);
		PostPhotoActivity viewer = start(PostPhotoActivity.class, photos);
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_topbar)).getText().toString());
		viewer.findViewById(R.id.btn_top_back).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void destroyedScreensLeaveTheActivityListAndMobileDataIsAConnection() {
		// LoginActivity is put in MafConstants.activityList by BaseActivity and once more by itself
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(MafConstants.activityList.contains(login.get()));
		login.destroy();
		assertFalse(MafConstants.activityList.contains(login.get()));

		// the host's network: wifi off, mobile data on
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(NetWorkUtils.NetWorkState.MOBILE, new NetWorkUtils(login.get()).getConnectState());
	}
}
