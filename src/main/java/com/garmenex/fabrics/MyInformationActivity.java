/*
 * Shows the signed-in user's profile (nickname, account name, avatar and signature) and lets the
 * user change the avatar, nickname or signature in separate screens. The base class's hooks set
 * the layout, adjust the title bar, attach click listeners and then load data, with processLogic
 * reading the user object from the shared store under the key "userInfo". Each editable row starts
 * its editor for a result under its own request code (0 for avatar, 1 for nickname, 2 for
 * signature), and onActivityResult writes the returned text back into the matching view. An
 * optional "path" extra names a local image file that is shown instead of the remote avatar.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.util.LogUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

/**
 * Description:个人资料
 * 
 */
public class MyInformationActivity extends BaseActivity{
	
	/**
	 * None of the annotated view fields is assigned in this class; each must already hold the view
	 * with the given id before setViewLogic and setListener use it.
	 */
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;//保存
	@MafIocView(id = R.id.title_text)
	private TextView title_text;
	
	@MafIocView(id = R.id.edit_headphoto)
	private RelativeLayout edit_headphoto;//头像布局
	@MafIocView(id = R.id.edit_headphoto_img)
	private RoundImageView edit_headphoto_img;//头像图片
	
	@MafIocView(id = R.id.edit_nickname)
	private RelativeLayout edit_nickname;//昵称
	@MafIocView(id = R.id.edit_nickname_text)
	private TextView edit_nickname_text;//昵称内容
	
	@MafIocView(id = R.id.edit_personality)
	private RelativeLayout edit_personality;//签名
	@MafIocView(id = R.id.edit_personality_text)
	private TextView edit_personality_text;//签名内容
	
	@MafIocView(id = R.id.edit_username_text)
	private TextView edit_username_text;//用户名
	
	/**
	 * Read once in processLogic; stays null when the shared store has no user, and then only the
	 * avatar can be filled.
	 */
	private UserDetailInfoVo userInfo;
	
	/*
	 * (non-Javadoc)
	 * @see com.dranotix.activity.BaseActivity#loadViewLayout()
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.set_editinfo);
		// Registering here lets the logout handler in MySetActivity walk the shared list and
		// finish this screen too.
		MafConstants.activityList.add(this);
	}
	/*
	 * (non-Javadoc)
	 * @see com.dranotix.activity.BaseActivity#setViewLogic()
	 */
	@Override
	protected void setViewLogic() {
		title_text.setText("个人资料");
		// The save icon is hidden because changes are made in the child screens and come back
		// through onActivityResult.
		iv_save.setVisibility(View.GONE);
	}
	/*
	 * (non-Javadoc)
	 * @see com.dranotix.activity.BaseActivity#setListener()
	 */
	@Override
	protected void setListener() {
		/*返回*/
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/*头像的点击事件*/
		edit_headphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(MyInformationActivity.this,MyPhotoAlbumActivity.class);
				// The album compares this extra with "MyInformationActivity" to send a camera shot
				// to PhotoSquareEditActivity; the result for request 0 is ignored below.
				intent.putExtra("MyPhotoAlbumActivity", "MyInformationActivity");
				startActivityForResult(intent, 0);
			}
		});
		/*昵称的点击事件*/
		edit_nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(MyInformationActivity.this,ChageNiceActivity.class);
				// Pre-fills the editor with the trimmed current nickname; the editor's result is
				// read back under the same key in case 1.
				intent.putExtra("ChageNiceActivity", edit_nickname_text.getText().toString().trim());
				startActivityForResult(intent, 1);
			}
		});
		/*签名的点击事件*/
		edit_personality.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(MyInformationActivity.this,SignatureActivity.class);
				// Same pattern as the nickname row: current trimmed signature out, new value back
				// under "SignatureActivity" in case 2.
				intent.putExtra("SignatureActivity", edit_personality_text.getText().toString().trim());
				startActivityForResult(intent, 2);
			}
		});
	}
	/*
	 * (non-Javadoc)
	 * @see com.dranotix.activity.BaseActivity#processLogic()
	 */
	@Override
	protected void processLogic() {
		// A non-null local file path takes priority over the remote head photo, both with and
		// without a stored user.
		String path = getIntent().getStringExtra("path");
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			edit_nickname_text.setText(userInfo.getUserNickname());
			edit_username_text.setText(userInfo.getUserAccount());
			if (path != null) {
				edit_headphoto_img.setImageBitmap(BitmapFactory.decodeFile(path));
			} else {
				// Without a local file, the stored head-photo name is appended to the base address
				// and loaded through the shared image loader with the head-photo display options.
				SplashActivity.imageLoader.displayImage("http://img.photos.example/"+userInfo.getUserHeadPhoto(), edit_headphoto_img, SplashActivity.options_head);
			}
			edit_personality_text.setText(userInfo.getSignature());
			LogUtil.i("edit_personality_text", edit_personality_text.getText().toString());
			// The placeholder text is right-aligned and a real signature left-aligned; alignment
			// is set only here, not when the signature changes through the editor.
			if ("未填写".equals(edit_personality_text.getText().toString())) {
				edit_personality_text.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			} else {
				edit_personality_text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			}
		} else {
			// With no stored user the text views keep their layout defaults and only a local
			// avatar, if given, is shown.
			if (path != null) {
				edit_headphoto_img.setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are skipped, so every field keeps its previous value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				break;
			case 1:
				edit_nickname_text.setText(data.getStringExtra("ChageNiceActivity"));
				break;
			case 2:
				// An empty returned signature is shown as the placeholder text, e.g. "" gives the
				// placeholder while "hi" is shown as "hi".
				if ("".equals(data.getStringExtra("SignatureActivity"))) {
				edit_personality_text.setText("未填写");
				}else{
				edit_personality_text.setText(data.getStringExtra("SignatureActivity"));
				}
				break;
			default:
				break;
			}
		}
	}
}
