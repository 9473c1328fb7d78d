/*
 * Guide screen shown on first launch, with two buttons. One opens LoginActivity, marked as coming
 * from this screen. The other opens MainActivity and finishes this screen. Both buttons name
 * setOnClick as their click method through MafIocView. The screen records in shared preferences
 * that the guide has been seen, and it stays in the static actTempLists from layout load until
 * onDestroy.
 */
package com.garmenex.fabrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.dranotix.activity.BaseActivity;
import com.dranotix.view.ioc.MafIocView;

import java.util.ArrayList;

/**
 * 第一次启动时的引导页：登录，或者直接进入首页
 */
public class GuideActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	/** 从引导页打开的页面（引导页和它打开的登录页），从登录页“随便逛逛”进入首页时一起关闭 */
	public static ArrayList<Activity> actTempLists = new ArrayList<Activity>();

	@MafIocView(id = R.id.btn_guide_login, click = "setOnClick")
	private Button btn_guide_login;
	@MafIocView(id = R.id.btn_guide_enter, click = "setOnClick")
	private Button btn_guide_enter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_guide);
		// The static list holds a strong reference, so the removal in onDestroy is what releases
		// this activity.
		actTempLists.add(this);
	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		// 引导页只显示一次，SplashActivity读到"false"后直接进入首页
		setGuided();
	}

	/**
	 * Must keep this name and a single View parameter, because the annotations' click values refer
	 * to it by that name and signature.
	 */
	public void setOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_login:// 登录，登录页据此在登录后进入首页
			Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
			intent.putExtra("LoginActivity", "GuideActivity");
			startActivity(intent);
			break;
		case R.id.btn_guide_enter:// 进入首页
			startActivity(new Intent(GuideActivity.this, MainActivity.class));
			// Going to login leaves the guide in the back stack, while entering directly finishes
			// it.
			finish();
			break;
		}
	}

	/** 记下引导页已经显示过 */
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The flag is the string "false", not a boolean, so any reader must use getString.
		editor.putString(KEY_GUIDE_ACTIVITY, "false");
		// commit writes synchronously, so the flag is stored before processLogic returns.
		editor.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		actTempLists.remove(this);
	}
}
