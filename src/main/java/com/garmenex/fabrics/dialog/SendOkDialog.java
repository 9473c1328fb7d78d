/*
 * Previews the image whose path is stored under Constants.diaryPath and offers six share icons.
 * Each icon builds a ShareUtil with the same title, text, remote image and local file, then calls
 * a different share method. A toggle pair shows and hides the rel_onoroff panel, and the delete
 * icon closes the dialog.
 */
package com.garmenex.fabrics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranotix.util.PreferencesUtils;
import com.garmenex.fabrics.PhotoPreviewSend;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.ShareUtil;

public class SendOkDialog extends Dialog implements
		View.OnClickListener{
	Context mContext;
	ImageView iv_off;
	RelativeLayout rel_onoroff;
	String shareContentUrl = "";
	String shareContent = "手工日志分享";
	/**
	 * The context is later cast to Activity for sharing, so it must be an Activity.
	 */
	public SendOkDialog(Context context) {
		super(context, R.style.MyDialogStyleBottom);
		this.mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, so this
		// call must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不带标题
		setContentView(R.layout.dialog_send_diary_ok);
		// Touches outside the dialog do not close it; iv_delete calls dismiss.
		setCanceledOnTouchOutside(false);
		
		ImageView iv_image = (ImageView)findViewById(R.id.iv_image);
		ImageView iv_delete = (ImageView)findViewById(R.id.iv_delete);
		ImageView iv_onoroff = (ImageView)findViewById(R.id.iv_onoroff);
		ImageView iv_circle = (ImageView)findViewById(R.id.iv_circle);
		ImageView iv_weixinfriend = (ImageView)findViewById(R.id.iv_weixinfriend);
		ImageView iv_qqkongjian = (ImageView)findViewById(R.id.iv_qqkongjian);
		ImageView iv_qqfriend = (ImageView)findViewById(R.id.iv_qqfriend);
		ImageView iv_xinglang = (ImageView)findViewById(R.id.iv_xinglang);
		ImageView iv_douban = (ImageView)findViewById(R.id.iv_douban);
		rel_onoroff = (RelativeLayout) findViewById(R.id.rel_onoroff);
		// The panel starts hidden with iv_off visible; tapping iv_off or iv_onoroff swaps the two,
		// so only one of them shows at a time.
		rel_onoroff.setVisibility(View.GONE);
		iv_off = (ImageView) findViewById(R.id.iv_off);
		iv_off.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_onoroff.setOnClickListener(this);
		iv_circle.setOnClickListener(this);
		iv_weixinfriend.setOnClickListener(this);
		iv_qqkongjian.setOnClickListener(this);
		iv_qqfriend.setOnClickListener(this);
		iv_xinglang.setOnClickListener(this);
		iv_douban.setOnClickListener(this);
		
		String sPath = PreferencesUtils.getStringPreference(Constants.diaryPath, "");
		
		SplashActivity.imageLoader.displayImage("file://" + sPath, iv_image, SplashActivity.options_pic_middle);
	}

	@Override
	public void onClick(View v) {
		String title = "手工Life日记";
		String content = "这张图不错！我在用手工Life，有B格的手工爱好者社区，分享你的手工生活";
		switch (v.getId()) {
		case R.id.iv_off:
			rel_onoroff.setVisibility(View.VISIBLE);
			iv_off.setVisibility(View.GONE);
			break;
		case R.id.iv_circle:
			// The remote image is HEAD_PIC plus PhotoPreviewSend.imageUrl, and the local file is
			// LoadPath plus PhotoPreviewSend.image_path plus ".jpg", so those static fields must
			// be set before any share icon is tapped.
			new ShareUtil((Activity)mContext, title,content, Constants.HEAD_PIC+PhotoPreviewSend.imageUrl, "file", Constants.LoadPath+PhotoPreviewSend.image_path+".jpg").setMyWXShare();
			break;
		case R.id.iv_weixinfriend:
			new ShareUtil((Activity)mContext, title,content, Constants.HEAD_PIC+PhotoPreviewSend.imageUrl, "file", Constants.LoadPath+PhotoPreviewSend.image_path+".jpg").setMyWXHYShare();
			break;
		case R.id.iv_qqkongjian:
			new ShareUtil((Activity)mContext, title,content, Constants.HEAD_PIC+PhotoPreviewSend.imageUrl, "file", Constants.LoadPath+PhotoPreviewSend.image_path+".jpg").setMyQZoneShare();
			break;
		case R.id.iv_qqfriend:
			new ShareUtil((Activity)mContext, title,content, Constants.HEAD_PIC+PhotoPreviewSend.imageUrl, "file", Constants.LoadPath+PhotoPreviewSend.image_path+".jpg").setMyQQShare();
			break;
		case R.id.iv_xinglang:
			new ShareUtil((Activity)mContext, title,content, Constants.HEAD_PIC+PhotoPreviewSend.imageUrl, "file", Constants.LoadPath+PhotoPreviewSend.image_path+".jpg").setMySina();
			break;
		case R.id.iv_douban:
			new ShareUtil((Activity)mContext, title,content, Constants.HEAD_PIC+PhotoPreviewSend.imageUrl, "file", Constants.LoadPath+PhotoPreviewSend.image_path+".jpg").setMyDBShare();
			break;
		case R.id.iv_onoroff:
			rel_onoroff.setVisibility(View.GONE);
			iv_off.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_delete:
			dismiss();
			break;
		}
	}



}
