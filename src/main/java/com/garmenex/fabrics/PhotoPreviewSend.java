/*
 * Previews a local photo before posting it as a diary entry with tags and text. setViewLogic
 * decodes the image path from the intent and sizes the preview to it. processLogic starts a photo
 * upload through UpPhoto and registers a callback that stores the returned URL in getUrl. The send
 * button posts through sendDiary once getUrl is set; until then it calls UpPhoto again. Tags live
 * in the static PhotoAddTagAct.tagNames list, which the tag screen edits, onResume redraws into
 * the tag buttons and onDestroy clears.
 */
package com.garmenex.fabrics;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.intent.MafStartActicity;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.commonport.UpPhoto;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.dialog.NoNetDialog;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.SaveBitmap;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地图片预览，进行添加tag
 */
public class PhotoPreviewSend extends BaseActivity {

	@MafIocView(id = R.id.iv_photo_preview)
	private ImageView iv_photo_preview;
	@MafIocView(id = R.id.lin_tag)
	private LinearLayout lin_tag;
	@MafIocView(id = R.id.rel_tag, click = "setOnClick")
	private RelativeLayout rel_tag;
	@MafIocView(id = R.id.iv_bottom_left, click = "setOnClick")
	private ImageView iv_bottom_left;
	@MafIocView(id = R.id.et_content)
	private EditText et_content;

	@MafIocView(id = R.id.iv_bottom_right, click = "setOnClick")
	private ImageView iv_bottom_right;

	@MafIocView(id = R.id.scroll_end)
	private ScrollView scroll_end;

	/**
	 * Tag buttons taken from lin_tag's children in layout order; onResume addresses them by index,
	 * so button i shows tag i.
	 */
	private ArrayList<Button> btn_tag = new ArrayList<Button>();

	private Bitmap bitmap;
	private String imgPath;
	/**
	 * Remote URL delivered by the UpPhoto callback; while it is null the send button calls
	 * UpPhoto.dealHeadPic instead of posting.
	 */
	private String getUrl;
	/**
	 * Static mirror of getUrl, set in the same callback.
	 */
	public static String imageUrl;
	/**
	 * Millisecond timestamp used as the file name when the bitmap is saved under
	 * Constants.LoadPath.
	 */
	public static String image_path;

	public void setOnClick(View v) {
		Bundle bundle;
		String sendContent;
		switch (v.getId()) {
		case R.id.iv_bottom_left:
			finish();
			break;
		case R.id.rel_tag:
			bundle = new Bundle();
			// The current tag list is passed along so the tag screen opens with the tags already
			// chosen.
			bundle.putStringArrayList("PhotoAddTagAct", PhotoAddTagAct.tagNames);
			MafStartActicity.jumpActivity(PhotoPreviewSend.this,
					PhotoAddTagAct.class, bundle);
			break;
		case R.id.iv_bottom_right:
			sendContent = et_content.getText().toString();
			// Text of 200 characters or more is rejected, so at most 199 go out; for example, 200
			// characters show the toast and nothing is sent. afterTextChanged warns at the same
			// limit while typing.
			if (sendContent.length() >= 200) {
				ToastUtil.showLongToast("不能超过200字", PhotoPreviewSend.this);
				return;
			}
			// When the user is not logged in, the click does nothing further here.
			boolean islogin = MainActivity.isLogin(PhotoPreviewSend.this);
			if (islogin) {
				final UserDetailInfoVo userInfo = (UserDetailInfoVo) GetDataInfo
						.getInfo("userInfo");
				if (getUrl != null) {
					// picContent is sent as an empty string; the typed text goes in content.
					sendDiary(userInfo.getUserId(), getUrl, "", sendContent,
							PhotoAddTagAct.tagNames);
				} else {
					if (NetUtil.hasNetwork(PhotoPreviewSend.this)) {
						// The last argument here is true, where processLogic passes false for the
						// same path.
						UpPhoto.dealHeadPic(PhotoPreviewSend.this, imgPath,
								"diaryPhoto", true);
					} else {
						NoNetDialog netDialog = new NoNetDialog(
								PhotoPreviewSend.this);
						netDialog.show();
					}
				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_preview_send);
		// Both lists hold this activity; on a successful post, sendDiary walks litTemp to finish
		// the whole photo flow.
		MafConstants.activityList.add(this);
		MyPhotoAlbumActivity.litTemp.add(this);
	}

	@Override
	protected void setViewLogic() {
		imgPath = getIntent().getStringExtra("PhotoPreviewSend");
		bitmap = BitmapFactory.decodeFile(imgPath);
		// 文件不在或解不出来时显示默认图
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_big_bg);
			ToastUtil.showLongToast("图片处理出错,请返回重新编辑!", this);
		}
		// The preview is sized to the bitmap's pixel dimensions, not scaled to the screen: a
		// 1080×1440 bitmap gives a 1080×1440 px view.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(bitmap.getWidth(),
				bitmap.getHeight());
		iv_photo_preview.setLayoutParams(rl);
		iv_photo_preview.setImageBitmap(bitmap);
		for (int i = 0; i < lin_tag.getChildCount(); i++) {
			Button b = (Button) lin_tag.getChildAt(i);
			btn_tag.add(b);
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {

		// The upload starts as soon as the screen opens, before the user taps send, and the path
		// is also stored in preferences under "diaryPath".
		UpPhoto.dealHeadPic(PhotoPreviewSend.this, imgPath, "diaryPhoto", false);
		PreferencesUtils.setStringPreferences("diaryPath", imgPath);

		// Besides recording the URL, the callback writes the in-memory bitmap to local storage
		// under a name taken from the current time.
		UpPhoto.getPath(new UpPhoto.onBackHeadPic() {

			@Override
			public void onback(String path) {
				getUrl = path;
				imageUrl = path;
				image_path = System.currentTimeMillis() + "";
				SaveBitmap.saveBitmap2file(bitmap, Constants.LoadPath,
						image_path);
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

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
				if (s.length() >= 200) {
					ToastUtil.showLongToast("不能超过200字", PhotoPreviewSend.this);
				}
			}
		});

		// While a finger moves in the text field, the enclosing ScrollView is told not to
		// intercept, so the field scrolls its own text; lifting the finger hands scrolling back.
		// Returning false keeps the EditText's normal touch handling.
		et_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					scroll_end.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					scroll_end.requestDisallowInterceptTouchEvent(true);
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All buttons are hidden first, so tags removed on the tag screen do not stay visible.
		for (int i = 0; i < btn_tag.size(); i++) {
			btn_tag.get(i).setVisibility(View.GONE);
		}
		if (PhotoAddTagAct.tagNames == null
				|| PhotoAddTagAct.tagNames.size() == 0) {
			// With no tags, only the first button is shown, carrying a prompt text.
			btn_tag.get(0).setText("告诉大家这可用于什么");
			btn_tag.get(0).setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < PhotoAddTagAct.tagNames.size(); i++) {
				// Two spaces are appended to each tag's label.
				String name = PhotoAddTagAct.tagNames.get(i) + "  ";
				btn_tag.get(i).setVisibility(View.VISIBLE);
				btn_tag.get(i).setText(name);
			}
		}
	}

	/**
	 * 销毁 activity
	 */
	@Override
	public void onDestroy() {
		// Clearing the shared static list means the next preview starts with no tags.
		PhotoAddTagAct.tagNames.clear();

		if (bitmap != null) {
			// Recycling frees the pixel memory, and the field is nulled so the recycled bitmap is
			// not drawn again.
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * 发表心情
	 * 
	 * @param userId
	 * @param picUrl
	 * @param picContent
	 * @param content
	 * @param listName
	 */
	public void sendDiary(String userId, String picUrl, String picContent,
			String content, List<String> listName) {
		// The request is built by the shared parameter helper on SplashActivity, with listName
		// passed through as the tag list.
		ArrayList<HashMap<String, Object>> sendDiaryRequest = SplashActivity.httpParamMethod
				.sendDiary(userId, picUrl, picContent, content, listName);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_STRING, false) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result != null && result.size() != 0) {
					CommonVo cv = (CommonVo) result.get(0);
					String code = cv.getCode();
					// On the success code "2001", every activity in litTemp is finished, this one
					// included, the list is dropped and the static listener gets flag 2. Any other
					// code shows the server message, and a null or empty result does nothing.
					if ("2001".equals(code)) {
						for (int i = 0; i < MyPhotoAlbumActivity.litTemp.size(); i++) {
							MyPhotoAlbumActivity.litTemp.get(i).finish();
						}
						MyPhotoAlbumActivity.litTemp.clear();
						MyPhotoAlbumActivity.litTemp = null;
						mOnMyItemListener.onSendOk(2);
					} else {
						ToastUtil.showLongToast(cv.getMsg(),
								PhotoPreviewSend.this);
					}
				}
			}
		};
		task.execute(sendDiaryRequest);
		putAsyncTask(task);
	}

	interface onMyItemListener {
		public void onSendOk(int flag);
	}

	/**
	 * Static listener that another screen sets through onBack; it is notified when a post
	 * succeeds.
	 */
	public static onMyItemListener mOnMyItemListener;

	public static void onBack(onMyItemListener l) {
		mOnMyItemListener = l;
	}

	/**
	 * Builds a modal dialog from dialog_no_net whose OK button only dismisses it; tapping outside
	 * does not close it.
	 */
	public void dialogNoNet() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_no_net, null);
		alertDialog.setView(view);
		TextView ok = (TextView) view.findViewById(R.id.tv_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

}
