/*
 * A SurfaceView that opens the default camera when its surface is created, previews into it
 * rotated 90 degrees, and releases the camera when the surface is destroyed. takePicture saves the
 * JPEG data under Constants.CAMERAPATH, named by the current time in milliseconds, restarts the
 * preview and reports the result to an optional listener. mCamera is null whenever no camera is
 * held, and takePicture then does nothing.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garmenex.fabrics.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机预览，takePicture拍照并把照片存到Constants.CAMERAPATH下
 */
@SuppressWarnings("deprecation")
public class CustomCameraView extends SurfaceView implements SurfaceHolder.Callback {

	/** 拍照结果回调 */
	public interface OnTakePictureInfo {
		/**
		 * @param _success 是否拍摄成功
		 * @param _file 拍摄图片输出的文件
		 * @param imgPath 拍摄图片的路径
		 */
		void onTakePictureInofo(boolean _success, File _file, String imgPath);
	}

	private Camera mCamera;
	private OnTakePictureInfo onTakePictureInfo;

	public CustomCameraView(Context context) {
		super(context);
		// Registering this callback ties the camera's lifetime to the surface through
		// surfaceCreated and surfaceDestroyed.
		getHolder().addCallback(this);
	}

	public CustomCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnTakePictureInfo(OnTakePictureInfo onTakePictureInfo) {
		this.onTakePictureInfo = onTakePictureInfo;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back-facing camera. The next call then
			// throws, the catch finds mCamera still null, and the view stays without a camera.
			mCamera = Camera.open();
			// Rotates the preview 90 degrees for portrait display.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			// 相机被占用或没有相机
			e.printStackTrace();
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// Stops the preview before release. The camera must be released so that another app or
			// a later surfaceCreated can open it.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** 拍照 */
	public void takePicture() {
		if (mCamera == null) {
			return;
		}
		// Passes null for the shutter and raw callbacks, so only the JPEG callback is used.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				boolean success = false;
				String imgPath = Constants.CAMERAPATH + System.currentTimeMillis() + ".jpg";
				File file = new File(imgPath);
				// 相机没给出照片数据时算拍摄失败
				if (data != null && data.length > 0) {
					try {
						// Creates the CAMERAPATH directory if it is missing, before the file is
						// opened.
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
						success = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 拍完继续预览
				camera.startPreview();
				if (onTakePictureInfo != null) {
					// The file and path are passed even when success is false, so the listener
					// must check the flag before reading them.
					onTakePictureInfo.onTakePictureInofo(success, file, imgPath);
				}
			}
		});
	}
}
