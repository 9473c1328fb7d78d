/*
 * Lets the user crop a local image to a square and save it as the profile head photo, in two
 * server calls. setViewLogic decodes the intent's path into a SquareTouchImageView. The save
 * button writes the cropped file and passes its path to the two-argument updateUserInfo, which
 * uploads the file. On success, the one-argument overload sends the returned server path as the
 * user's new photo. That call then updates the cached user info and opens MyInformationActivity
 * with the local cropped path. A toast marks failure at each step.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.SquareTouchImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoSquareEditActivity extends BaseActivity {
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;

	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;

	@MafIocView(id = R.id.iv_edit)
	private SquareTouchImageView iv_edit;

	@MafIocView(id = R.id.rel)
	private RelativeLayout rel;

	private Bitmap mBitmap;

	/**
	 * Set to "-1" when no cached user info exists.
	 */
	private String userId;
	private UserDetailInfoVo userInfo;
	private String path;
	String croppedPath;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.square_edit);
		MafConstants.activityList.add(this);
	}

	@Override
	protected void setViewLogic() {
		userInfo = (UserDetailInfoVo) GetDataInfo
				.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";// 默认为 -1
		}
		path = getIntent().getStringExtra("PhotoSquareEditActivity");
		// An OutOfMemoryError during decoding triggers a GC request and closes the screen. A file
		// that cannot be decoded gives a null bitmap instead, which is passed to the view as is.
		try {
			mBitmap = BitmapFactory.decodeFile(path);
			iv_edit.setImageBitmap(mBitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			finish();
		}
	}

	/**
	 * 更新用户信息
	 * 
	 */
	protected void updateUserInfo(String path, String type) {
		// First step: uploads the file as multipart (POST_FILE) with the given type. On "2001" the
		// response data is the server-side path, which goes on to the second step.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> upPhotoRequest = httpParamMethod
				.upPhoto(path, type);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_FILE, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result != null && result.size() != 0) {
					CommonVo cv = (CommonVo) result.get(0);
					String code = cv.getCode();
					if (code.equals("2001")) {
						String headPic = (String) cv.getData();
						updateUserInfo(headPic);
					} else {
						Toast.makeText(PhotoSquareEditActivity.this, "修改失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(PhotoSquareEditActivity.this, "修改失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		task.execute(upPhotoRequest);
		putAsyncTask(task);
	}

	/**
	 * 重新更新路径
	 * 
	 * @param path
	 */
	protected void updateUserInfo(String path) {
		// Second step: posts a user update with userId, the server path and 1. The parameter path
		// shadows the field holding the intent path.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> updateRequest = httpParamMethod
				.updateUserInfo(userId, path, 1);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result != null && result.size() != 0) {
					CommonVo cv = (CommonVo) result.get(0);
					String code = cv.getCode();
					if (code.equals("2001")) {
						Toast.makeText(PhotoSquareEditActivity.this, "保存成功", Toast.LENGTH_SHORT)
								.show();
						// The cached user record gets the server path, while the next screen gets
						// croppedPath, the local cropped file.
						userInfo.setUserHeadPhoto(path);
						SplashActivity.setUserInfo(userInfo, true);
						Intent i = new Intent(PhotoSquareEditActivity.this,
								MyInformationActivity.class);
						i.putExtra("path", croppedPath);
						PhotoSquareEditActivity.this.startActivity(i);
						// Finishing here removes the editor, so going back does not return to it.
						PhotoSquareEditActivity.this.finish();

					} else {
						Toast.makeText(PhotoSquareEditActivity.this, "修改失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(PhotoSquareEditActivity.this, "修改失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		task.execute(updateRequest);
		putAsyncTask(task);
	}

	@Override
	protected void setListener() {
		iv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// croppedPath comes from iv_edit.saveSquarePhoto() and is what gets uploaded. The null check
				// that follows tests the original path from the intent.
				croppedPath = iv_edit.saveSquarePhoto();
				if (path != null) {
					updateUserInfo(croppedPath, "headPhoto");
				} else {
					Toast.makeText(PhotoSquareEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void processLogic() {

	}

}
