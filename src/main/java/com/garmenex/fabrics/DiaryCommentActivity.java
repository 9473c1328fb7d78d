/*
 * Handles writing a comment on a diary entry or a reply to an existing comment. processLogic picks
 * the mode from the intent and fills the ids that sendComment later posts through HttpParamMethod.
 * After a "2001" reply, the new comment is appended to listComment and shown through
 * CommentAdapter. The screen then closes with RESULT_OK after 1.5 seconds. A delayed runnable
 * focuses the input and shifts the rel layout as the soft keyboard opens and closes.
 */
package com.garmenex.fabrics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.DateUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.AndroidBug5497Workaround;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.HideSoftInput;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryCommentNative;
import com.garmenex.fabrics.vo.DiaryCommentVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @des 填写评论界面
 */

public class DiaryCommentActivity extends BaseActivity {
	private String text;

	/**
	 * Holds only the comments sent from this screen. It is created on the first successful send
	 * and is read by CommentAdapter.
	 */
	private List<DiaryCommentNative> listComment;
	private DiaryCommentVo diaryCommentVo;
	private CharSequence inputText;

	private String name, content;// 名字/用户发的评论

	/**
	 * Both stay null when commenting on the entry itself and are filled from DiaryCommentVo for a
	 * reply. sendComment passes them in either case.
	 */
	private String beCommId, beCommUserId;

	@MafIocView(id = R.id.rel)
	private RelativeLayout rel;
	// 头像
	@MafIocView(id = R.id.iv_head)
	private RoundImageView iv_head;
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;

	// 日志
	@MafIocView(id = R.id.iv_diary)
	private ImageView iv_diary;
	@MafIocView(id = R.id.lv_comment)
	private ListView lv_comment;
	// 日志内容
	@MafIocView(id = R.id.tv)
	private TextView tv;
	// 编辑事件
	@MafIocView(id = R.id.edit)
	private EditText editText;

	// 发送评论
	@MafIocView(id = R.id.tv_send)
	private TextView tv_send;

	/**
	 * Stays "-1" when no cached user info exists; otherwise processLogic replaces it with the
	 * logged-in user's id.
	 */
	private String userId = "-1";
	private UserDetailInfoVo userInfo;

	private String diaryId;
	private String pic, pic_head;

	int h;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.diary_comment);
		MafConstants.activityList.add(this);
		LoginActivity.actList.add(this);
	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {
		lv_comment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Acts only on finger-up: if the focused view is the EditText and the touch lies
				// outside it, the keyboard is hidden. Returning false lets the list still handle
				// the touch itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					View focused = getCurrentFocus();
					if (isShouldHideInput(focused, event)) {
						HideSoftInput.hideSoftInput(DiaryCommentActivity.this, focused.getWindowToken());
					}
				}
				return false;
			}
		});
		// Deferred by 500 ms, so rel.getHeight() is read only when this runs. The single params
		// object built from that height is shared by both keyboard callbacks.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				AndroidBug5497Workaround.assistActivity(DiaryCommentActivity.this);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, rel.getHeight());
				AndroidBug5497Workaround.onKeyBoardUD(new AndroidBug5497Workaround.onkeyBoardDownUp() {

					@Override
					public void isUp() {

						// When the keyboard opens, the top margin becomes Constants.HEIGHT minus
						// AndroidBug5497Workaround.height plus h. isDown resets all margins to
						// zero.
						params.setMargins(0, Constants.HEIGHT - AndroidBug5497Workaround.height + h, 0, 0);
						rel.setLayoutParams(params);
					}

					@Override
					public void isDown() {
						params.setMargins(0, 0, 0, 0);
						rel.setLayoutParams(params);
					}
				});
				// toggleSoftInput flips the keyboard between shown and hidden rather than forcing
				// a fixed state.
				outKeyBorad();

			}
		}, 500);

		// 字数限制
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				inputText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The warning fires at 140 or more characters, while sending rejects only more
				// than 140. So a comment of exactly 140 characters shows the toast but is still
				// sent; the text is never cut.
				if (inputText.length() >= 140) {
					Toast.makeText(DiaryCommentActivity.this, "字数不能大于140字", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 返回
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed first, so an entry of only spaces counts as empty and is
				// rejected.
				content = editText.getText().toString().trim();
				if (content == null || "".equals(content)) {
					Toast.makeText(DiaryCommentActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();
					return;
				} else if (content.length() > 140) {
					Toast.makeText(DiaryCommentActivity.this, "字数不能大于140字", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The button is disabled before the request so repeated taps cannot post
					// twice. Every failure path turns it back on, while success leaves it off
					// until the screen closes.
					tv_send.setEnabled(false);
					sendComment();
				}
			}
		});
	}

	private void sendComment() {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> sendCommentRequest = httpParamMethod.sendComment(userId, diaryId, content, beCommId, beCommUserId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {

				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {

						// Builds the new row locally from the user's avatar, the sent text and a
						// relative time from DateUtil.formatToIntervalStyle, rather than reloading
						// comments from the server.
						DiaryCommentNative dialyNative = new DiaryCommentNative();
						dialyNative.setPic_head(userInfo.getUserHeadPhoto());
						dialyNative.setText(content);
						dialyNative.setTime(DateUtil.formatToIntervalStyle(new Date(System.currentTimeMillis())));

						if (listComment == null) {
							listComment = new ArrayList<DiaryCommentNative>();
						}
						listComment.add(dialyNative);

						// A new adapter is set on each send instead of notifying an old one.
						// Because getCount reads listComment directly, every comment sent here is
						// shown.
						CommentAdapter adapter = new CommentAdapter();
						lv_comment.setAdapter(adapter);

						// The 1.5 second delay keeps the new row visible before the screen returns
						// RESULT_OK, which carries no intent data.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								setResult(RESULT_OK);
								finish();
							}
						}, 1500);

					} else {
						tv_send.setEnabled(true);
					}
				} else {
					tv_send.setEnabled(true);
				}

			}
		};
		task.execute(sendCommentRequest);
		putAsyncTask(task);
	}

	@Override
	protected void processLogic() {
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
			userId = userInfo.getUserId();
		diaryId = getIntent().getStringExtra("diaryId");

		// A non-null "pic" extra selects a comment on the entry itself. The entry image is shown,
		// the avatar is hidden, and beCommId and beCommUserId stay null.
		if (getIntent().getStringExtra("pic") != null) {
			text = getIntent().getStringExtra("text");
			pic = getIntent().getStringExtra("pic");// 日志图片
			iv_head.setVisibility(View.INVISIBLE);
			iv_diary.setVisibility(View.VISIBLE);

			SplashActivity.imageLoader.displayImage("http://img.service.example/" + pic, iv_diary, SplashActivity.options_pic_small);
		} else {
			// Reply mode: the comment being answered supplies the text shown above the input and
			// the target ids for sendComment. It also gives the nickname used in the hint and in
			// CommentAdapter's reply prefix.
			diaryCommentVo = (DiaryCommentVo) getIntent().getSerializableExtra("DiaryCommentVo");
			if (diaryCommentVo != null) {
				text = diaryCommentVo.getContent();// 评论
				pic_head = diaryCommentVo.getUserHead();// 日志用户头像
				beCommUserId = diaryCommentVo.getUserId();
				beCommId = diaryCommentVo.getBeCommId();
				name = diaryCommentVo.getUserNickname();

				iv_head.setVisibility(View.VISIBLE);
				iv_diary.setVisibility(View.INVISIBLE);

				SplashActivity.imageLoader.displayImage("http://img.service.example/" + pic_head, iv_head, SplashActivity.options_pic_small);

				// 点击头像 跳转
				iv_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DiaryCommentActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", beCommUserId);
						startActivity(intent);
					}
				});
				editText.setHint("回复：" + name);
			}
		}

		// 动态赋值
		tv.setText(text + "");
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its window rectangle.
	 * Example: a field at left 0, top 800, sized 1080 by 120, keeps touches with x strictly
	 * between 0 and 1080 and y strictly between 800 and 920; any other point returns true.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 切换软键盘
	private void outKeyBorad() {
		InputMethodManager imm = ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	// 评论的时候 加载评论内容的 adapter
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listComment == null ? 0 : listComment.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(DiaryCommentActivity.this).inflate(R.layout.send_comment_item, null);
			// 内容
			TextView tv = (TextView) view.findViewById(R.id.tv);
			// 时间
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

			// 头像
			RoundImageView iv_head = (RoundImageView) view.findViewById(R.id.iv_head);

			tv_time.setText("评论成功" + "   " + listComment.get(position).getTime());

			// In entry mode the text is shown plain. In reply mode it goes through Html.fromHtml
			// with the nickname in a coloured font tag. For example, name "abc" and text "ok"
			// render as "回复abc：ok" with "abc" coloured.
			if (pic != null) {
				tv.setText(listComment.get(position).getText());
			} else {
				String sText = "回复<font color=#faab64>" + name + "</font>：" + listComment.get(position).getText();
				tv.setText(Html.fromHtml(sText));
			}
			// 头像
			SplashActivity.imageLoader.displayImage("http://img.service.example/" + listComment.get(position).getPic_head(), iv_head, SplashActivity.options_pic_small);

			return view;
		}
	}

}
