/*
 * Screen for writing a comment on a tutorial or a reply to an existing comment. processLogic picks
 * the mode from the intent: a "pic" extra shows that picture and its text, otherwise a serialized
 * QueryCommentRpVo supplies the replied comment's author, avatar and comment id. The send button
 * checks the trimmed text for 1–140 characters, disables itself and posts the comment; on success
 * code "2001" the new comment is shown in the list and, 1.5 s later, the activity finishes with
 * RESULT_OK. Keyboard handling opens the keyboard shortly after start, moves the rel layout while
 * it is up, and hides it on taps outside the focused field.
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
import com.garmenex.fabrics.vo.QueryCommentRpVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TutoCommentActivity extends BaseActivity{
	@MafIocView(id=R.id.edit)
	private EditText editText;
	@MafIocView(id=R.id.tv)
	private TextView tv;
	@MafIocView(id=R.id.tv_send)
	private TextView tv_send;
	@MafIocView(id=R.id.iv_head)
	private RoundImageView iv_head;
	@MafIocView(id=R.id.iv_diary)
	private ImageView iv_diary;
	@MafIocView(id=R.id.rel)
	private RelativeLayout rel;
	@MafIocView(id=R.id.lv_comment)
	private ListView lv_comment;
	@MafIocView(id=R.id.iv_back)
	private ImageView iv_back;
	private String userId;
	private String content;
	private UserDetailInfoVo userInfo;
	/**
	 * Holds only comments sent from this screen; it stays null until the first successful send,
	 * and CommentAdapter treats null as an empty list.
	 */
	private List<DiaryCommentNative> listComment;
	private String classifyId="";
	private String tutoId="";
	/**
	 * Starts as the intent's "beCommentId" and is replaced by the replied comment's id in reply
	 * mode before being sent with the request.
	 */
	private String beCommentId;
	private String beCommUserId;
	private String name;
	private String text;
	/**
	 * Non-null only in picture mode; CommentAdapter also uses it to choose plain text over the
	 * coloured "回复 name：" rows.
	 */
	private String pic;
	private QueryCommentRpVo repliedComment;
	private String pic_head;
	private int type=-1;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.course_comment);
		MafConstants.activityList.add(this);
		LoginActivity.actList.add(this);
	}

	@Override
	protected void setViewLogic() {
	}

	/**
	 * Set from beforeTextChanged and read in afterTextChanged; the 140-character check there only
	 * shows a warning, while the send handler enforces the limit.
	 */
	private CharSequence inputText;
	@Override
	protected void setListener() {
		//触摸输入法外的区域时，输入法消失
		lv_comment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on finger up; returning false leaves the touch to the list so
				// scrolling still works.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//得到当前Activity下的焦点
					View focused = getCurrentFocus();
					//判定点击位置是否在输入法外
					if (isShouldHideInput(focused, event)) {
						//隐藏输入法
						HideSoftInput.hideSoftInput(TutoCommentActivity.this,focused.getWindowToken());
					}
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
				inputText=s;
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				if(inputText.length()>=140){
					Toast.makeText(TutoCommentActivity.this, "字数不能大于140字", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Runs after 500 ms so that rel has a laid-out height when the layout params are built
		// from rel.getHeight().
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				AndroidBug5497Workaround.assistActivity(TutoCommentActivity.this);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, rel.getHeight());
				AndroidBug5497Workaround.onKeyBoardUD(new AndroidBug5497Workaround.onkeyBoardDownUp() {
					@Override
					public void isUp() {
						// While the keyboard is up, rel gets a top margin of Constants.HEIGHT
						// minus AndroidBug5497Workaround.height; when it goes down the margin
						// returns to 0.
						params.setMargins(0, Constants.HEIGHT-AndroidBug5497Workaround.height, 0, 0);
						rel.setLayoutParams(params);
					}
					@Override
					public void isDown() {
						params.setMargins(0, 0, 0, 0);
						rel.setLayoutParams(params);
					}
				});
				// 弹出键盘
				outKeyBorad();

			}
		}, 500);
		//返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TutoCommentActivity.this.finish();
			}
		});
		//发送评论
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content=editText.getText().toString().trim();
				// trim() never returns null, so the empty-string test is the check that matters;
				// only whitespace counts as no content.
				if(content!=null&&!"".equals(content)){
					if(content.length()>140){
						Toast.makeText(TutoCommentActivity.this, "字数不能大于140字", Toast.LENGTH_SHORT).show();
					}else{
						//服务器
						tv_send.setEnabled(false);
						sendComment();
					}
				}else{
					Toast.makeText(TutoCommentActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 发送评论到服务器
	 */
	private void sendComment() {
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		// In reply mode beCommentId is the replied comment's id taken from QueryCommentRpVo, not
		// the intent extra.
		ArrayList<HashMap<String, Object>> sendCommentRequest = httpParamMethod.comment(beCommentId,classifyId,content,tutoId,userId);
		StringArrayAsyncTask sendCommentTask=new StringArrayAsyncTask(TutoCommentActivity.this, CommonVo.class,null, NetUtil.POST_STRING,true) {
			@Override
			public void onPostDataExecute(List<Object> result)
			{
				if(result != null && result.size() != 0)
				{
					CommonVo commonVo = (CommonVo) result.get(0);
					// Only code "2001" counts as success. An empty result or any other code leaves
					// the screen and the list as they were, with send usable again.
					if(commonVo.getCode().equals("2001"))
					{
						DiaryCommentNative dNative =new DiaryCommentNative();
						// The row is built locally from the logged-in user's photo and the current
						// time, not from data returned by the server.
						dNative.setPic_head(userInfo.getUserHeadPhoto());
						dNative.setText(content);
						dNative.setTime(DateUtil.formatToIntervalStyle(new Date(System.currentTimeMillis())));
						if(listComment == null)
							listComment =new ArrayList<DiaryCommentNative>();
						listComment.add(dNative);
						// A new adapter is set on each success, so the list is rebuilt from
						// listComment.
						CommentAdapter adapter = new CommentAdapter();
						lv_comment.setAdapter(adapter);
						//延迟
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								TutoCommentActivity.this.setResult(RESULT_OK);
								TutoCommentActivity.this.finish();
							}
						},1500);
					}else{
						tv_send.setEnabled(true);
					}
				}else{
					tv_send.setEnabled(true);
				}
			}
		};
		sendCommentTask.execute(sendCommentRequest);
		putAsyncTask(sendCommentTask);
	}

	@Override
	protected void processLogic() {
		// Expects a user object stored under "userInfo"; its id is sent with every comment.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		userId = userInfo.getUserId();
		classifyId=getIntent().getStringExtra("classifyId");
		tutoId=getIntent().getStringExtra("tutoId");
		beCommentId=getIntent().getStringExtra("beCommentId");
		// A "pic" extra selects picture mode; otherwise the screen is in reply mode and reads the
		// serialized replied comment.
		if(getIntent().getStringExtra("pic")!=null){
			text = getIntent().getStringExtra("text");
			pic=getIntent().getStringExtra("pic");
			iv_head.setVisibility(View.INVISIBLE);
			iv_diary.setVisibility(View.VISIBLE);
			SplashActivity.imageLoader.displayImage("http://img.fabrics.example/"+pic, iv_diary, SplashActivity.options_pic_small);
		}else{
			repliedComment=(QueryCommentRpVo) getIntent().getSerializableExtra("QueryCommentRpVo");
			if(repliedComment!=null){
				text = repliedComment.getContent();
				//被回复评论的人解答
				pic_head=repliedComment.getUserHead();
				beCommUserId=repliedComment.getUserId();
				beCommentId = repliedComment.getCommentId();
				name=repliedComment.getUserNickname();
				iv_head.setVisibility(View.VISIBLE);
				iv_diary.setVisibility(View.INVISIBLE);
				SplashActivity.imageLoader.displayImage("http://img.fabrics.example/"+pic_head, iv_head, SplashActivity.options_pic_small);
				iv_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent =new Intent(TutoCommentActivity.this,HomepageActivity.class);
						// The target user's id is passed under HomepageActivity's simple class
						// name as the extra key.
						intent.putExtra(HomepageActivity.class.getSimpleName(), beCommUserId);
						startActivity(intent);
					}
				});
				// The author name fills the hint here and also the "回复" prefix that CommentAdapter
				// puts on each sent row.
				editText.setHint("回复："+name);
			}
		}
		// Appending "" turns text into a String before it is set on the TextView.
		tv.setText(text+"");
	}
	/**
	 * 判断输入法的范围
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//得到输入框在屏幕中上下左右的位置
			v.getLocationInWindow(leftTop);
			int top = leftTop[1];
			int left = leftTop[0]; 
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			float x = event.getX();
			float y = event.getY();
			//触摸点坐标不在输入框的范围内，键盘失
			if ((x > left  && x < right && y > top && y < bottom)) {
				// 点击事件在EditText中，不会消失
				return false;
			} else {
				// 点击事件在输入法外，会消失
				return true;
			}
		}
		return false;
	}
	/**
	 * 弹出键盘
	 */
	private void outKeyBorad() {
		InputMethodManager inputManager =(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		//每调用一次就反调 一次软键盘
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	/**
	 * Shows the comments in listComment; getItem and getItemId return fixed values, and getView
	 * inflates a new row on every call without reusing convertView.
	 */
	class CommentAdapter extends BaseAdapter{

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
			View view = LayoutInflater.from(TutoCommentActivity.this).inflate(R.layout.send_comment_item, null);
			TextView tv=(TextView) view.findViewById(R.id.tv);
			TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
			RoundImageView iv_head=(RoundImageView) view.findViewById(R.id.iv_head);
			tv_time.setText("评论成功   "  + listComment.get(position).getTime());
			// In picture mode the text is shown as is; in reply mode it is wrapped in HTML with
			// the "回复" prefix, the replied user's name and the text in three colours.
			if(pic!=null){
				tv.setText(listComment.get(position).getText());
			}else{
				String sText ="<font color=#aab2bd>"+"回复"+"</font>"+
						"<font color=#faab64>"+name+"</font>"+"：" +
								"<font color=#434a54>"+listComment.get(position).getText()+"</font>";
				tv.setText(Html.fromHtml(sText));
			}
			SplashActivity.imageLoader.displayImage("http://img.fabrics.example/"+listComment.get(position).getPic_head(), iv_head, SplashActivity.options_pic_small);
			return view;
		}
	}
}
