/*
 * Runs the second registration step: it collects a user name, a password and an optional head
 * picture. It then posts them together with the phone number and code that
 * RegisterSendVerificaActivity put in the Intent extras. Tapping riv_head opens
 * MyPhotoAlbumActivity for a result, onActivityResult passes the chosen path to
 * UpPhoto.dealHeadPic, and the callback registered with UpPhoto.getPath in processLogic stores
 * headPic and shows it. On a "2001" reply with data, the user is saved, categories are queried and
 * every activity in LoginActivity.actList is finished.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.dranotix.util.LogUtil;
import com.dranotix.util.MatchUtils;
import com.dranotix.util.Md5Utils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.commonport.ClassifyTuto;
import com.garmenex.fabrics.commonport.SaveUserBase;
import com.garmenex.fabrics.commonport.UpPhoto;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册界面完善信息
 */
public class RgisterInfoActivity extends BaseActivity {

	@MafIocView(click = "setOnClick", id = R.id.et_password)
	private EditText et_password;

	@MafIocView(click = "setOnClick", id = R.id.et_userName)
	private EditText et_userName;

	@MafIocView(click = "setOnClick", id = R.id.iv_eye_pwd)
	private ImageView iv_eye_pwd;

	@MafIocView(click = "setOnClick", id = R.id.tv_Register)
	private TextView tv_Register;

	@MafIocView(click = "setOnClick", id = R.id.riv_head)
	private RoundImageView riv_head;

	@MafIocView(click = "setOnClick", id = R.id.btn_login)
	private Button btn_register;


	/**
	 * Set in setOnClick just before getRegisterResult, which reads both.
	 */
	private String name,pwd;

	private static String TAG = "RgisterInfoActivity";

	/**
	 * Stays empty unless the UpPhoto callback delivers a path, so registration can go ahead
	 * without a picture.
	 */
	private String headPic = "";

	/**
	 * True while the password is shown in plain text; flipped on each tap of iv_eye_pwd.
	 */
	private boolean isEys = false;

	@Override
	protected void loadViewLayout() {
		// requestWindowFeature has to come before setContentView, which is why it runs first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registerinfo);
		MafConstants.activityList.add(this);
		// Joining LoginActivity.actList lets the success branch of getRegisterResult close this
		// screen together with the earlier step.
		LoginActivity.actList.add(this);

	}

	@Override
	protected void setViewLogic() {
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		UpPhoto.getPath(new UpPhoto.onBackHeadPic() {
			@Override
			public void onback(String path) {
				headPic=path;
				// The picture is displayed by prefixing the returned path with a fixed image host.
				SplashActivity.imageLoader.displayImage(
						"http://img.app.example/" + headPic,
						riv_head, SplashActivity.options_head);
			}
		});
	}

	public void setOnClick(View view) {
		switch (view.getId()) {
			case R.id.btn_login:
				name = et_userName.getText().toString().trim();
				pwd = et_password.getText().toString().trim();
				MatchUtils match_register = new MatchUtils();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// When matchUsername rejects the name, its length picks the message: "a" gets the
				// too-short toast, an 11-character name the too-long one, and a 2–10 character
				// name the generic mismatch text.
				if (match_register.matchUsername(name) == false) {
					if (name.length() < 2) {
						Toast.makeText(this, "用户名不能少于两个字符", Toast.LENGTH_LONG).show();
					} else if (name.length() > 10) {
						Toast.makeText(this, "用户名不能超过10个字符", Toast.LENGTH_LONG)
								.show();
					}else{
						ToastUtil.showShortToast(R.string.nomatch_username,this);
					}
					return;
				}
				
				// A name that passes the pattern is still refused when matchUsernameIsAllNum
				// returns true.
				if (match_register.matchUsernameIsAllNum(name)) {
					ToastUtil.showShortToast(R.string.nomatch_usernameisallum, this);
					return;
				}

				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!match_register.matchPassword(pwd)) {
					ToastUtil.showShortToast(R.string.nomatch_pwd,this);
					return;
				}
					// Reached only after every check has passed, with name and pwd already stored
					// in the fields.
					getRegisterResult();
				break;

			// 点击了显示密码的眼睛
			case R.id.iv_eye_pwd:
				if (!isEys) {
					isEys = true;
					et_password
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					isEys = false;
					et_password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Keeps the cursor at the end of the text after the input type changes.
				Editable etable = et_password.getText();
				Selection.setSelection(etable, etable.length());
				break;
			case R.id.riv_head:
				Intent intent = new Intent();
				intent.setClass(this, MyPhotoAlbumActivity.class);
				intent.putExtra("MyPhotoAlbumActivity", "RgisterInfoActivity");
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(intent, 0);
				break;
		}
	}

	/**
	 * 注册请求
	 */
	protected void getRegisterResult() {
		HttpParamMethod httpParamMethod = new HttpParamMethod();

		Bundle bundle = getIntent().getExtras();
		// The keys "userTel" and "code" match the Bundle built in
		// RegisterSendVerificaActivity.verificaCode.
		String tel = bundle.getString("userTel");
		String code = bundle.getString("code");

		// The password is sent only as its MD5 hash.
		String md5Pwd = Md5Utils.encryptToMD5(pwd);

		ArrayList<HashMap<String, Object>> registerRequest = httpParamMethod
				.registerInfo(tel, code, name, md5Pwd, headPic);

		// 注册
		StringArrayAsyncTask registerTask = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> list) {
				if (list == null || list.size() == 0) {
					LogUtil.i(TAG, "aaaa");
					return;
				}

				CommonVo commonVo = (CommonVo) list.get(0);
				if ("2001".equals(commonVo.getCode())) {
					// A "2001" reply without data shows nothing and leaves the screen open.
					if (commonVo.getData() != null) {

						UserDetailInfoVo userDetailInfoVo = JSON.parseObject(
								commonVo.getData().toString(),
								UserDetailInfoVo.class);

						//保存用户账号密码
						SaveUserBase.saveUserBasePool(RgisterInfoActivity.this,
								new String[]{"aaaaaaaaa", "oooooooo"},
								userDetailInfoVo.getUserId(),
								new String[]{"bbbbbbbbbb", "nnnnnnnnnn"});

						// 登录同时进行一次全量分类的获取
						ClassifyTuto.queryClassify(commonVo.getTime(),RgisterInfoActivity.this);

						// Any exception from setUserInfo is swallowed, so the success toast and
						// the closing of the registration screens still run.
						try {
							SplashActivity.setUserInfo(userDetailInfoVo, true);
						} catch (Exception e) {
						}

						ToastUtil.showLongToast(R.string.register_succese,RgisterInfoActivity.this);

						// Finishes every activity in LoginActivity.actList, which includes both
						// registration screens because each one adds itself.
						for (int i = 0; i < LoginActivity.actList.size(); i++) {
							LoginActivity.actList.get(i).finish();
							System.gc();
						}
					}
				} else {
					ToastUtil.showLongToast(commonVo.getMsg(), RgisterInfoActivity.this);
				}

			}
		};

		registerTask.execute(registerRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path;
		if (resultCode == RESULT_OK && requestCode == 0) {
			// The path is read under the key "RgisterInfoActivity", the same string this screen
			// sent as the extra value when it opened the album.
			path = data.getStringExtra("RgisterInfoActivity");
			LogUtil.i(TAG, path);
			UpPhoto.dealHeadPic(this, path, "headPhoto", false);
		}
	}
}
