package com.garmenex.fabrics;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;

/**
 * The app's start: `mvn -q test -Dtest=Launch`. Starts the stand-in server, points the app at it, starts
 * SplashActivity as Android does, follows the app through the screens it reaches without a person (splash,
 * the guide on a first start, the main tabs) and writes a PNG of each into target/screens/.
 */
public class Launch extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		screenshot(splash, "01_splash");
		Activity next = follow(splash);
		int n = 2;
		if (next instanceof GuideActivity) {
			screenshot(next, "02_guide");
			next.findViewById(R.id.btn_guide_enter).performClick();
			next = follow(next);
			n = 3;
		}
		MainActivity main = (MainActivity) next;
		screenshot(main, "0" + n + "_main_home");
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.radiogroup_main);
		String[] names = { "home", "diary", "post", "tutorials", "me" };
		for (int i : new int[] { 1, 3, 0, 4 }) {
			tabs.getChildAt(i).performClick();
			settle();
			screenshot(main, "0" + n + "_main_" + names[i]);
		}
		Activity login = follow(main);
		if (login != null) {
			screenshot(login, "0" + (n + 1) + "_login");
		}
	}
}
