/*
 * Collects feedback from two text fields and posts it through HttpParamMethod.userOpinion. The
 * save button requires only the first field to be non-blank. If the first CommonVo in the reply
 * has code "2001", a success toast appears and the screen closes. Any other outcome shows a
 * failure toast and keeps the entered text in place.
 */
package com.garmenex.fabrics;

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
 * @des 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	@MafIocView(id = R.id.title_text)
	private TextView title_text;
	@MafIocView(id = R.id.edit1)
	private EditText edit1;
	@MafIocView(id = R.id.edit2)
	private EditText edit2;
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;
	private String userId;
	private UserDetailInfoVo userInfo;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.feed_back);
		MafConstants.activityList.add(this);
	}

	@Override
	protected void setViewLogic() {
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
			userId = userInfo.getUserId();
		title_text.setText("意见反馈");

	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only edit1 is checked. Because of the trim, a field of only spaces counts as
				// empty and no request is sent, while edit2 may be empty.
				if (edit1.getText().toString().trim().equals("")) {
					Toast.makeText(FeedBackActivity.this, "请填写意见", Toast.LENGTH_SHORT).show();
				} else {
					userOpinion();
				}
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	protected void userOpinion() {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		// Both fields are trimmed before being sent along with userId.
		ArrayList<HashMap<String, Object>> opinionRequest = httpParamMethod.userOpinion(userId, edit1.getText().toString().trim(), edit2.getText().toString().trim());
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result gives the same failure toast as a code other than "2001".
				// The screen stays open so the user can resend.
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						finish();

					} else {
						Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}

			}
		};
		task.execute(opinionRequest);
		putAsyncTask(task);
	}

}
