/*
 * Full-screen camera page. A vertical seek bar sets the window brightness, and the photo button
 * asks CustomCameraView to take a picture. After a successful capture the listener opens
 * CameraOkActivity with the saved image path. The last brightness chosen is kept in the static
 * brightness field, which CameraOkActivity reads to apply the same level. The activity registers
 * in both MafConstants.activityList and MyPhotoAlbumActivity.litTemp, so the confirm step can
 * finish it.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.myView.CustomCameraView;
import com.garmenex.fabrics.myView.VerticalSeekBar;

import java.io.File;

/**
 * description:相机页面
 */
public class CameraActivity extends BaseActivity {
	@MafIocView(click = "setOnClick", id = R.id.btn_top_back)
	private Button btn_top_back;
	@MafIocView(click = "setOnClick", id = R.id.btn_top_right)
	private Button btn_top_right;
	@MafIocView(click = "setOnClick", id = R.id.camera_photo)
	private ImageButton camera_photo;
	@MafIocView(click = "setOnClick", id = R.id.camera_album)
	private ImageButton camera_album;
	@MafIocView(click = "setOnClick", id = R.id.camera_surfaceView)
	private CustomCameraView cameraView;//相机
	@MafIocView(id = R.id.vsb_)
	private VerticalSeekBar vsb_;//垂直滑动控制的Bar
	/**
	 * Static, so the value outlives this activity and can be read by CameraOkActivity.
	 */
	public static int brightness=0;//垂直滑动控制的Bar的存储值
	/** 点击事件*/
	public void setOnClick(View view){
		switch (view.getId()) {
		case R.id.btn_top_back:
			
			break;
		case R.id.btn_top_right:
			
			break;
		case R.id.camera_photo://拍照
			cameraView.takePicture();
			break;
		case R.id.camera_album://到相册
			// The album button only closes the camera and returns to the screen beneath it.
			finish();
			break;
		default:
			break;
		}
	}
	
	private SeekBar.OnSeekBarChangeListener verticalSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			changeAppBrightness(progress);
			brightness=progress;
			
		}
	};
	
	@Override
	protected void loadViewLayout() {
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		MafConstants.activityList.add(this);
		MyPhotoAlbumActivity.litTemp.add(this);
	}

	@Override
	protected void setViewLogic() {
		vsb_.setOnSeekBarChangeListener(verticalSeekBarChangeListener);
		// changeAppBrightness maps 127 to 127/255 ≈ 0.498 of full window brightness.
		vsb_.setProgress(127);
		changeAppBrightness(127);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		cameraView.setOnTakePictureInfo(new CustomCameraView.OnTakePictureInfo() {
			@Override
			public void onTakePictureInofo(boolean _success,File _file,String imgPath) {//_success=拍摄状态,_file==拍摄图片的输出的文件
				if (_success){
					Intent pic=new Intent();
					pic.setClass(CameraActivity.this,CameraOkActivity.class);
					pic.putExtra("CameraOkActivity", imgPath);//imgPath==拍摄图片的路径
					startActivity(pic);
				}
			}
		});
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
