/*
 * Edits the profile signature: the current text arrives in the "SignatureActivity" Intent extra, a
 * counter shows how many of 30 characters remain, and saving posts the trimmed text for the cached
 * user. On a "2001" reply, the cached UserDetailInfoVo is updated and passed to
 * SplashActivity.setUserInfo. The text then goes back to the caller under the same
 * "SignatureActivity" key with RESULT_OK.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑个人资料签名activity
 * 
 */
public class SignatureActivity extends BaseActivity {

	@MafIocView(id = R.id.title_text)
	private TextView title_text;

	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;

	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;

	@MafIocView(id = R.id.edit)
	private EditText edit;

	@MafIocView(id = R.id.tv)
	private TextView tv;

	/**
	 * The latest text seen by onTextChanged; afterTextChanged reads it for the length warning.
	 */
	private CharSequence inputText;

	private UserDetailInfoVo userInfo;

	private String userId;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.signature);
		MafConstants.activityList.add(this);

	}

	@Override
	protected void setViewLogic() {
		// The cached user comes from GetDataInfo under "userInfo", and userId falls back to "-1"
		// when it is missing.
		userInfo = (UserDetailInfoVo) GetDataInfo
				.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
		title_text.setText("更改签名");
		// The placeholder "未填写" is shown as a hint rather than as text, so saving without typing
		// sends an empty string.
		if (getIntent().getStringExtra("SignatureActivity").equals("未填写")) {
			edit.setHint("未填写");
		} else {
			edit.setText(getIntent().getStringExtra("SignatureActivity"));
		}
	}

	@Override
	protected void setListener() {
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				inputText = s;
				// Remaining count is 30 minus the length: 12 characters show "18" and 33 show
				// "-3". The + "" turns the int into a String, so setText does not take it as a
				// resource id.
				tv.setText(30 - inputText.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only warns: text longer than 30 characters is kept and can still be saved.
				if (inputText.length() > 30) {
					Toast.makeText(SignatureActivity.this, "字数不能大于30字",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		iv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					updateUserInfo();
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void processLogic() {
	}

	protected void updateUserInfo() {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> updateRequest = httpParamMethod
				.updateUserInfo(userId, edit.getText().toString().trim(), 3);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> list) {
				// An empty result and any code other than "2001" show the same failure toast and
				// keep the screen open.
				if (list == null || list.size() == 0) {
					Toast.makeText(SignatureActivity.this, "修改失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
				CommonVo commonVo = (CommonVo) list.get(0);
				if (commonVo.getCode().equals("2001")) {
					Intent intent = new Intent();
					intent.putExtra("SignatureActivity", edit.getText()
							.toString().trim());
					// The cached user is updated only after the server accepts the change, so a
					// failed save leaves the local copy untouched.
					userInfo.setSignature(edit.getText().toString().trim());
					SplashActivity.setUserInfo(userInfo, true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(SignatureActivity.this, "修改失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.execute(updateRequest);
		this.putAsyncTask(task);
	}
}
