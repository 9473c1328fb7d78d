/*
 * Handles the last step of password recovery: the user types a new password twice, and it is
 * checked locally, hashed with MD5 and sent with the account taken from the launching Intent's
 * "userAccount" extra. On a "2001" reply, every activity collected in FindPassWordAct.tempList is
 * finished and the list is cleared. That list includes this screen, because loadViewLayout adds
 * it. A TextWatcher on the confirmation field warns as soon as the typed characters differ from
 * the first field.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.MatchUtils;
import com.dranotix.util.Md5Utils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 重置密码界面
 */
public class ResetPassWordAct extends BaseActivity {

	@MafIocView(click = "setOnClick", id = R.id.et_password)
	private EditText et_password;

	@MafIocView(click = "setOnClick", id = R.id.et_password_again)
	private EditText et_password_again;

	@MafIocView(click = "setOnClick", id = R.id.btn_ok)
	private Button btn_ok;

	@MafIocView(click = "setOnClick", id = R.id.btn_back)
	private ImageView btn_back;

	/**
	 * Checks run in this order: first field empty, first field format, second field empty, then
	 * equality. The first failure shows a toast and returns.
	 */
	public void setOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_ok:
			MatchUtils matchUtils = new MatchUtils();

			String password = et_password.getText().toString().trim();
			String password_again = et_password_again.getText().toString()
					.trim();

			if (TextUtils.isEmpty(password)) {
				ToastUtil.showLongToast(R.string.input_new_password,this);
				return;
			}

			if (!matchUtils.matchPassword(password)) {
				ToastUtil.showShortToast(R.string.nomatch_pwd, this);
				return;
			}

			if (TextUtils.isEmpty(password_again)) {
				ToastUtil.showLongToast(R.string.input_new_password_again,this);
				return;
			}
			// Equality is tested on trimmed values, so "abc123 " and "abc123" count as the same.
			if (!password.equals(password_again)) {
				ToastUtil.showShortToast(R.string.input_password_different, this);
				return;
			}

			// The account to reset is whatever the launching screen stored under "userAccount".
			Intent intent = getIntent();
			String userAccount = intent.getStringExtra("userAccount");

			reSetPassWord(password, userAccount);

			break;

		default:
			break;
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param password
	 * @param userAccount
	 */
	public void reSetPassWord(String password, String userAccount) {
		// 新密码的md5值
		String newPassword = Md5Utils.encryptToMD5(password);

		// Only the MD5 of the password goes into the request built by the shared
		// SplashActivity.httpParamMethod.
		ArrayList<HashMap<String, Object>> arrayList = SplashActivity.httpParamMethod
				.resetPwd(newPassword, userAccount);

		StringArrayAsyncTask task = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {
					return;
				}

				CommonVo commonVo = (CommonVo) result.get(0);
				if ("2001".equals(commonVo.getCode())) {
					ToastUtil.showLongToast(R.string.resetPasswordOk,ResetPassWordAct.this);

					// Finishing each collected screen, this one included, closes the whole
					// recovery flow; clearing afterwards drops the references held in the static
					// list.
					for (int i = 0; i < FindPassWordAct.tempList.size(); i++) {
						FindPassWordAct.tempList.get(i).finish();
					}
					FindPassWordAct.tempList.clear();
				} else {

					ToastUtil.showLongToast(commonVo.getMsg(),ResetPassWordAct.this);
				}
			}

		};

		task.execute(arrayList);
		putAsyncTask(task);
	}

	@Override
	protected void loadViewLayout() {
		// Besides setting the layout, this adds the screen to FindPassWordAct.tempList, so the
		// success branch of reSetPassWord can finish it.
		setContentView(R.layout.act_resetpassword);
		MafConstants.activityList.add(this);
		FindPassWordAct.tempList.add(this);
	}

	@Override
	protected void setViewLogic() {
		et_password_again.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only positions present in both trimmed fields are compared. With "abc123" first
				// and "abd" second, index 2 differs and a toast is shown, while a matching shorter
				// prefix such as "abc" shows nothing.
				String password = et_password.getText().toString().trim();
				String password_again = et_password_again.getText().toString()
						.trim();

				char[] password_chars = password.toCharArray();
				char[] password_again_chars = password_again.toCharArray();

				// 只比较两次输入都已有的字符
				for (int i = 0; i < s.length() && i < password_chars.length
						&& i < password_again_chars.length; i++) {
					// One toast call is made for each differing position, not once per edit: "abc"
					// against "xyz" makes three.
					if (password_chars[i] != password_again_chars[i]) {
						ToastUtil.showLongToast(R.string.input_password_different,ResetPassWordAct.this);
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}

}
