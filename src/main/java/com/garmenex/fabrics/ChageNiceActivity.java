/*
 * Lets the user edit their nickname. The current name arrives in the starting intent under the key
 * "ChageNiceActivity" and is put into the input box. The save button posts the trimmed text
 * through HttpParamMethod.updateUserInfo. If the first CommonVo in the reply has code "2001", the
 * new name goes back to the caller with RESULT_OK and the screen closes. Any other outcome shows a
 * failure toast and keeps the screen open.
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
 * @des 修改昵称
 */

public class ChageNiceActivity extends BaseActivity {

	private String userId;
	private UserDetailInfoVo userInfo;
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	@MafIocView(id = R.id.title_text)
	private TextView title_text;
	@MafIocView(id = R.id.edit)
	private EditText edit;// 编辑事件
	@MafIocView(id = R.id.del)
	private ImageView del;
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;
	private CharSequence inputText;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.chage_nice);
		MafConstants.activityList.add(this);
	}

	@Override
	protected void setViewLogic() {
		// When no cached user info is stored, the user id falls back to "-1", so the save request
		// is still built and sent.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
			userId = userInfo.getUserId();
		else
			userId = "-1";
		title_text.setText("更改昵称");
		edit.setText(getIntent().getStringExtra("ChageNiceActivity"));
	}

	@Override
	protected void setListener() {
		// 字数限制
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				inputText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The limit only warns. The text is never cut, so a nickname longer than 10
				// characters can still be saved.
				if (inputText.length() > 10) {
					Toast.makeText(ChageNiceActivity.this, "字数不能大于10字", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 删除
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit.setText("");
			}
		});
		// 确定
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
		// The text is trimmed, so leading and trailing spaces never reach the server. The third
		// argument, 2, is passed unchanged to updateUserInfo.
		ArrayList<HashMap<String, Object>> updateRequest = httpParamMethod.updateUserInfo(userId, edit.getText().toString().trim(), 2);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {

				// A null or empty result ends the same way as a code other than "2001": a failure
				// toast, and the screen stays open for another try.
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {

						Intent intent = new Intent();
						// The result uses the same extra key the name was read from in
						// setViewLogic, so it comes back under the key it arrived with.
						intent.putExtra("ChageNiceActivity", edit.getText().toString().trim());
						userInfo.setUserNickname(edit.getText().toString().trim());
						SplashActivity.setUserInfo(userInfo, true);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(ChageNiceActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(ChageNiceActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.execute(updateRequest);
		putAsyncTask(task);

	}

}
