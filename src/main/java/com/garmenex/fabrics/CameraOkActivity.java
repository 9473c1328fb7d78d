/*
 * Preview-and-confirm step after a capture. processLogic decodes the image at the path passed
 * under the "CameraOkActivity" extra, rotates it by its EXIF orientation and shows it. Retake just
 * closes this screen. Use saves the rotated bitmap through CameraUtils under a timestamp name,
 * inserts it into the media store, opens PhotoEditActivity with the file path, and finishes every
 * tracked capture-flow activity that is not a MyPhotoAlbumActivity.
 */
package com.garmenex.fabrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.util.LogUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.CameraUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * description:拍完相片以后的效果页
 */
@SuppressLint("InlinedApi")
public class CameraOkActivity extends BaseActivity{

	@MafIocView(id = R.id.iv_preview)
	private ImageView iv_preview;
	@MafIocView(click = "setOnClick", id = R.id.btn_reCamera)
	private Button btn_reCamera;
	@MafIocView(click = "setOnClick", id = R.id.btn_user)
	private Button btn_user;
	
	/**
	 * bitmap is the decoded original, and rotaBitmap is the rotated copy that is shown and saved;
	 * both are recycled in onDestroy.
	 */
	private Bitmap bitmap,rotaBitmap;
	private byte[] byteArray;
	private String format_time;
	
	/**点击事件*/
	public void setOnClick(View view){
		switch (view.getId()) {
		case R.id.btn_reCamera://重新拍照
			
			finish();
			break;
		case R.id.btn_user://使用
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	        Date date = new Date();
	        format_time = simpleDateFormat.format(date);
			CameraUtils.saveCamera(rotaBitmap, format_time);
			ContentResolver cr = getContentResolver();
            MediaStore.Images.Media.insertImage(cr, rotaBitmap, format_time, "");
			Intent intent=new Intent(this,PhotoEditActivity.class);
			// The path is built from Constants.CAMERAPATH, the same timestamp and .jpg, so it must
			// match where CameraUtils.saveCamera writes the file.
			intent.putExtra("PhotoEditActivity", Constants.CAMERAPATH+format_time+".jpg");
			startActivity(intent);
			// 关闭除相册以外的拍照流程页面
			Iterator<Activity> it = MyPhotoAlbumActivity.litTemp.iterator();
			while (it.hasNext()) {
				Activity temp = it.next();
				// Classes are compared by their toString text. Removing through the iterator
				// avoids a ConcurrentModificationException. This activity is in the list too, so
				// it also finishes.
				if(!temp.getClass().toString().equals(MyPhotoAlbumActivity.class.toString())){
					temp.finish();
					it.remove();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cameraok);
		MafConstants.activityList.add(this);
		MyPhotoAlbumActivity.litTemp.add(this);
		// CameraActivity.brightness is still 0 if the bar never moved, and changeAppBrightness
		// turns 0 into 0.1.
		changeAppBrightness(CameraActivity.brightness);
	}

	@Override
	protected void setViewLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		String path=getIntent().getStringExtra("CameraOkActivity");
		try {
			 bitmap = BitmapFactory.decodeFile(path);
			 int degree=readPictureDegree(path);
			 Matrix matrix = new Matrix();
			 // Example: EXIF ORIENTATION_ROTATE_90 gives degree 90, so the copy is turned 90
			 // degrees; degree 0 gives an unrotated copy.
			 matrix.postRotate(degree);
			 LogUtil.i("=========a", ""+bitmap.getWidth()+":"+bitmap.getHeight()+path );
			 rotaBitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			 iv_preview.setImageBitmap(rotaBitmap);
			} catch(OutOfMemoryError e) {
				// 图片太大解不出来，回到拍照页重拍
				System.gc();
				finish();
		 }
	}
	
	/** 销毁方法，调用gc回收资源 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover the case where decoding failed before these fields were set.
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (rotaBitmap != null) {
			rotaBitmap.recycle();
		}
		System.gc();
	}
	
	/**
	 * 调节屏幕亮度
	 * 
	 * @param brightness
	 */
	public void changeAppBrightness(float brightness) {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = (brightness <= 0 ? 0.1f :brightness /255f) ;
		}
		window.setAttributes(lp);
	}
	
	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
