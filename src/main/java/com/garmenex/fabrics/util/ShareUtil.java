/*
 * Shows a bottom menu of share targets and runs the chosen action. The six platform entries post
 * the stored title, text, link and image through the Umeng social service, and the save and delete
 * entries hand off to a DelListener. showShareMenu must run before any click arrives, since
 * onClick dismisses the dialog it creates. setContext can change the text and link between shares,
 * while the image and type stay as given to the constructor.
 */
package com.garmenex.fabrics.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garmenex.fabrics.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 分享：分享菜单（微信朋友圈、微信好友、QQ空间、QQ好友、新浪微博、豆瓣），通过友盟分享发出
 */
public class ShareUtil implements View.OnClickListener {

	private Activity mActivity;
	private String title;//标题
	private String content;//分享内容
	private String url;//点击分享后打开的地址
	private String type;//"file"时image为本地图片文件路径，否则image为图片网络地址
	private String image;//图片，为null时用应用图标
	private DelListener delListener;
	private Dialog dialog;
	private UMSocialService mController;

	public ShareUtil(Activity activity, String title, String content, String url, String type, String image) {
		this.mActivity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
		this.type = type;
		this.image = image;
		// The service is fetched once per instance and reused for every share.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	}

	/**
	 * 重新设置标题、内容和地址
	 */
	public void setContext(String title, String content, String url) {
		// Only affects shares started after this call.
		this.title = title;
		this.content = content;
		this.url = url;
	}

	/**
	 * 删除/保存图片的回调
	 */
	public interface DelListener {
		/** 删除（自己的日记） */
		void setDel();

		/** 保存图片（别人的日记） */
		void loadImage();
	}

	public void setDelListener(DelListener delListener) {
		this.delListener = delListener;
	}

	/**
	 * 显示分享菜单
	 * @param menuType "0"别人的日记，多一个保存图片；"1"自己的日记，多一个删除；"2"只有分享
	 */
	public void showShareMenu(String menuType) {
		dialog = new Dialog(mActivity, R.style.MyDialog);
		dialog.setContentView(R.layout.share_menu);
		dialog.findViewById(R.id.share_wxcircle).setOnClickListener(this);
		dialog.findViewById(R.id.share_wxfriend).setOnClickListener(this);
		dialog.findViewById(R.id.share_qzone).setOnClickListener(this);
		dialog.findViewById(R.id.share_qq).setOnClickListener(this);
		dialog.findViewById(R.id.share_sina).setOnClickListener(this);
		dialog.findViewById(R.id.share_douban).setOnClickListener(this);
		dialog.findViewById(R.id.share_save).setOnClickListener(this);
		dialog.findViewById(R.id.share_del).setOnClickListener(this);
		dialog.findViewById(R.id.share_cancel).setOnClickListener(this);
		// Save and delete are made visible only for menu types "0" and "1"; any other value,
		// including null, leaves both as the layout defines them.
		if ("0".equals(menuType)) {
			dialog.findViewById(R.id.share_save).setVisibility(View.VISIBLE);
		} else if ("1".equals(menuType)) {
			dialog.findViewById(R.id.share_del).setVisibility(View.VISIBLE);
		}
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// Every entry, including cancel, closes the menu first; cancel then reaches default and
		// does nothing more.
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.share_wxcircle:
			setMyWXShare();
			break;
		case R.id.share_wxfriend:
			setMyWXHYShare();
			break;
		case R.id.share_qzone:
			setMyQZoneShare();
			break;
		case R.id.share_qq:
			setMyQQShare();
			break;
		case R.id.share_sina:
			setMySina();
			break;
		case R.id.share_douban:
			setMyDBShare();
			break;
		case R.id.share_save:
			// Without a listener, the save and delete entries only close the menu.
			if (delListener != null) {
				delListener.loadImage();
			}
			break;
		case R.id.share_del:
			if (delListener != null) {
				delListener.setDel();
			}
			break;
		default:
			break;
		}
	}

	/** 微信朋友圈 */
	public void setMyWXShare() {
		share(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/** 微信好友 */
	public void setMyWXHYShare() {
		share(SHARE_MEDIA.WEIXIN);
	}

	/** QQ空间 */
	public void setMyQZoneShare() {
		share(SHARE_MEDIA.QZONE);
	}

	/** QQ好友 */
	public void setMyQQShare() {
		share(SHARE_MEDIA.QQ);
	}

	/** 新浪微博 */
	public void setMySina() {
		share(SHARE_MEDIA.SINA);
	}

	/** 豆瓣 */
	public void setMyDBShare() {
		share(SHARE_MEDIA.DOUBAN);
	}

	/**
	 * 分享到一个平台
	 */
	private void share(SHARE_MEDIA platform) {
		UMImage umImage;
		// The image comes from a local file when type is "file", else from the image string as a
		// web address, else from the app icon.
		if ("file".equals(type)) {
			umImage = new UMImage(mActivity, new File(image));
		} else if (image != null) {
			umImage = new UMImage(mActivity, image);
		} else {
			umImage = new UMImage(mActivity, R.drawable.ic_launcher);
		}
		umImage.setTitle(title);
		umImage.setTargetUrl(url);
		// Content and media are set on the shared service object just before posting, so each
		// share uses the values current at that moment.
		mController.setShareContent(content);
		mController.setShareMedia(umImage);
		mController.postShare(mActivity, platform, new SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only ST_CODE_SUCCESSED counts as success; every other code shows the failure
				// toast.
				if (eCode == StatusCode.ST_CODE_SUCCESSED) {
					Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
