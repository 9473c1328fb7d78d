/*
 * Signs a user in with a name and an MD5-hashed password, then routes the app by the screen that
 * opened it, given in the "LoginActivity" string extra. On a 2001 reply it caches the user, posts
 * fixed preference ids and queries tutorial categories. It then notifies the registered
 * onBackMainAct callback for "MySetActivity", starts MainActivity for "GuideActivity", and in
 * every case returns RESULT_OK and closes. The same extra decides whether browsing without login
 * also closes the guide screens. Other taps open registration or FindPassWordAct, or toggle
 * password visibility.
 */
package com.garmenex.fabrics;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.intent.MafStartActicity;
import com.dranotix.util.MatchUtils;
import com.dranotix.util.Md5Utils;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.commonport.ClassifyTuto;
import com.garmenex.fabrics.commonport.SaveUserBase;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity {

	private static String TAG = "LoginActivity";
	/**
	 * Static, so entries persist across instances; each loadViewLayout appends the current
	 * activity here and to MafConstants.activityList.
	 */
	public static ArrayList<Activity> actList = new ArrayList<Activity>();

	@MafIocView(id = R.id.btn_back, click = "setOnClick")
	private ImageView btn_back;
	@MafIocView(id = R.id.iv_eye_pwd, click = "setOnClick")
	private ImageView iv_eye_pwd;
	@MafIocView(id = R.id.btn_login, click = "setOnClick")
	private Button btn_login;
	@MafIocView(id = R.id.et_userName, click = "setOnClick")
	private EditText et_userName;
	@MafIocView(id = R.id.et_password, click = "setOnClick")
	private EditText et_password;
	@MafIocView(id = R.id.tv_Register, click = "setOnClick")
	private TextView tv_Register;
	@MafIocView(id = R.id.tv_forget, click = "setOnClick")
	private TextView tv_forget;
	@MafIocView(id = R.id.tv_stroll, click = "setOnClick")
	private TextView tv_stroll;
	private String name;
	private String pwd;
	/**
	 * True while the password is shown in plain text; each eye tap flips it.
	 */
	private boolean isEys = false;
	private String stringExtra = null;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
		MafConstants.activityList.add(this);
		actList.add(this);
	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {

	}

	public void setOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Reads the extra afresh rather than using stringExtra; a "MySetActivity" caller is
			// told position 2 before this screen closes, which needs onItem to have registered a
			// callback.
			String isMySetAct = getIntent().getStringExtra("LoginActivity");
			if ("MySetActivity".equals(isMySetAct)) {
				mOnBackMainAct.onBcak(2);
			}

			finish();
			break;
		case R.id.iv_eye_pwd:
			if (!isEys) {
				isEys = true;
				et_password
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				isEys = false;
				et_password
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_CLASS_TEXT);
			}
			// Places the caret at the end of the text after the input type change.
			Editable etable = et_password.getText();
			Selection.setSelection(etable, etable.length());
			break;
		case R.id.tv_Register:
			MafStartActicity.jumpActivity(this,
					RegisterSendVerificaActivity.class);
			break;
		case R.id.tv_forget:
			MafStartActicity.jumpActivity(this, FindPassWordAct.class);
			break;
		case R.id.btn_login:
			MatchUtils mu = new MatchUtils();
			// Both values are trimmed, so a password with surrounding spaces is hashed without
			// them.
			name = et_userName.getText().toString().trim();
			pwd = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			getLoginResult();
			break;

		case R.id.tv_stroll:
			// From the guide, MainActivity starts and every activity in GuideActivity.actTempLists
			// is finished, this one included because processLogic added it; otherwise only this
			// screen closes.
			if ("GuideActivity".equals(stringExtra)) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				for (int i = 0; i < GuideActivity.actTempLists.size(); i++) {
					GuideActivity.actTempLists.get(i).finish();
				}
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Captured once for the stroll button and the login callback; only a "GuideActivity"
		// caller is enrolled in GuideActivity.actTempLists.
		stringExtra = getIntent().getStringExtra("LoginActivity");
		if ("GuideActivity".equals(stringExtra)) {
			GuideActivity.actTempLists.add(this);
		}
	}

	protected void getLoginResult() {
		// Disabled so repeated taps send no second request; the callback re-enables it whatever
		// the reply.
		btn_login.setEnabled(false);
		HttpParamMethod pm = new HttpParamMethod();
		// 加密
		String password = Md5Utils.encryptToMD5(pwd);

		ArrayList<HashMap<String, Object>> mapList = pm.loginRequest(name,
				password);

		StringArrayAsyncTask task = new StringArrayAsyncTask(
				LoginActivity.this, CommonVo.class, null, NetUtil.POST_STRING,
				true) {

			@Override
			public void onPostDataExecute(List<Object> list) {
				btn_login.setEnabled(true);
				if (list != null && list.size() != 0) {
					CommonVo vo = (CommonVo) list.get(0);
					if ("2001".equals(vo.getCode())) {
						Object object = vo.getData();
						UserDetailInfoVo detailInfoVo = JSON.parseObject(
								object.toString(), UserDetailInfoVo.class);
						// The signed-in user's id is sent with two fixed id arrays through
						// SaveUserBase.
						SaveUserBase.saveUserBasePool(LoginActivity.this,
								new String[] { "aaaaaaaaa", "oooooooo" },
								detailInfoVo.getUserId(), new String[] {
										"bbbbbbbbbb", "nnnnnnnnnn" });

						ClassifyTuto.queryClassify(vo.getTime(),
								LoginActivity.this);
						// If caching the user throws, the isLogin preference is forced to false,
						// yet the flow continues and the screen still closes with RESULT_OK.
						try {
							SplashActivity.setUserInfo(detailInfoVo, true);
						} catch (Exception e) {
							PreferencesUtils.setBooleanPreferences("isLogin",
									false);
							e.printStackTrace();
						}

						if ("MySetActivity".equals(stringExtra)) {
							mOnBackMainAct.onBcak(2);
						}

						if ("GuideActivity".equals(stringExtra)) {
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
						}

						// setResult comes before finish, so RESULT_OK reaches a caller that
						// started this screen for a result.
						LoginActivity.this.setResult(RESULT_OK);
						LoginActivity.this.finish();

					} else {
						// 登录错误
						ToastUtil.showLongToast(vo.getMsg(),
								LoginActivity.this);
					}
				}
			}
		};
		task.execute(mapList);
		putAsyncTask(task);

	}

	/**
	 * 保存教程分类收入喜好
	 * */
	public void saveUserBasePool(String tutoClassId[], String userId,
			String classifyId[]) {
		// Posts the given category and classify ids for userId; the reply callback is empty, so
		// the outcome is ignored.
		ArrayList<HashMap<String, Object>> mapList = SplashActivity.httpParamMethod
				.saveUserBasePool(tutoClassId, userId, classifyId);

		StringArrayAsyncTask task = new StringArrayAsyncTask(
				LoginActivity.this, CommonVo.class, null, NetUtil.POST_STRING,
				true) {

			@Override
			public void onPostDataExecute(List<Object> list) {
			}
		};
		task.execute(mapList);
		putAsyncTask(task);
	}

	/**
	 * A single static slot: onItem overwrites it, so only the last registered listener is called,
	 * with 2 as the position in both calls here.
	 */
	static LoginActivity.onBackMainAct mOnBackMainAct;

	interface onBackMainAct {
		public void onBcak(int position);
	}

	public static void onItem(onBackMainAct mo) {
		mOnBackMainAct = mo;
	}

}
