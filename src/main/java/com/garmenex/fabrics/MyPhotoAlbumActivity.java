/*
 * Lists image files from the device media store whose path contains "dcim" or "camera", newest
 * modified first, in a grid that grows 49 items at a time. processLogic starts a background query
 * after a 200 ms delay, and the task's UI-thread callback puts the first page into a new adapter
 * and the total count on the right button. The scroll listener then appends the next page from the
 * full list each time the visible range reaches the end of the loaded pages. A camera result
 * (request 7) is compressed, saved under a timestamp name and routed by the launching screen's
 * "source" extra: returned to the registration screen, passed to the square editor, or passed to
 * the general photo editor.
 */
package com.garmenex.fabrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.adapter.AlbumGridViewAdapter;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.CameraUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoAlbumActivity extends BaseActivity {
	@MafIocView(id = R.id.gv_myphotoAlbum)
	private GridView gv_myphotoAlbum;
	@MafIocView(id = R.id.pb_)
	private ProgressBar pb_;

	@MafIocView(click = "setOnClick", id = R.id.btn_top_back)
	private ImageView btn_top_back;
	@MafIocView(click = "setOnClick", id = R.id.iv_bottom_left)
	private ImageView leftButton;
	@MafIocView(click = "setOnClick", id = R.id.btn_bottom_right)
	private Button rightButton;

	/**
	 * Handler named by the click attribute; only the bottom-left id closes the screen, while
	 * clicks on the other two annotated views reach the default case.
	 */
	public void setOnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bottom_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the loaded pages when there are more than 49 paths; it stays null when all paths fit
	 * in one page and the adapter gets path_list directly.
	 */
	private ArrayList<String> arrayList;

	/**
	 * mPageSize is items per page, mCount is pages loaded so far (starting at 1), and tempCount is
	 * the index of the first item of the next page.
	 */
	private int mPageSize = 49;
	private int mCount = 1;
	private int tempCount = 0;
	/**
	 * Replaced by a new list on every loadViewLayout, so it holds only the newest instance of this
	 * screen.
	 */
	public static List<Activity> litTemp;

	/**
	 * Full query result; null until the background task finishes, which the scroll listener checks
	 * before paging.
	 */
	private ArrayList<String> path_list;

	private AlbumGridViewAdapter gridImageAdapter;

	/**
	 * A missing extra becomes "", so the camera routing falls to its final else branch.
	 */
	private String source = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_myphotoalbum);
		MafConstants.activityList.add(this);
		litTemp=new ArrayList<Activity>();
		litTemp.add(this);
	}

	@Override
	protected void processLogic() {
		source=getIntent().getStringExtra("MyPhotoAlbumActivity");
		if (source==null) {
			source="";
		}
		// Waits 200 ms after setup, then runs the media-store query on a background thread so the
		// UI thread is not blocked.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new ImageAsyncTask().execute();
			}
		}, 200L);
	}

	/**
	 * 方法名: getPhotoThumbnail<br/>
	 * 方法描述: 检索图片列表<br/>
	 * 
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private ArrayList<String> getPhotoThumbnail() {
		ArrayList<String> photoPaths = new ArrayList<String>();
		ContentResolver cr = getContentResolver();

		// Sorting by DATE_MODIFIED descending puts the newest images first, so the first page
		// shows the most recent shots.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Images.Media.DATE_MODIFIED
						+ " DESC");

		while (cursor.moveToNext()) {
			String path = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
			// The path is kept if its lowercase form contains "dcim" or "camera"; e.g.
			// "/sdcard/DCIM/a.jpg" is kept and "/sdcard/Download/b.png" is skipped.
			if (!path.toLowerCase().contains("dcim")
					&& !path.toLowerCase().contains("camera")) {
				continue;
			}
			photoPaths.add(path);
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return photoPaths;
	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {
		gv_myphotoAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With 120 paths: 0–48 are shown first; when the visible end reaches 49, items
				// 49–97 are added and mCount becomes 2; at 98, items 98–119 (22) are added and
				// mCount becomes 3. The next threshold, 147, can never be reached. With 49 or
				// fewer paths, tempCount is at least the list size, so the method returns without
				// touching the null arrayList.
				if ((firstVisibleItem + visibleItemCount) >= (mCount * mPageSize)
						&& (path_list != null)) {
					tempCount = mPageSize * mCount;
					if (tempCount < path_list.size()) {
						ArrayList<String> list = new ArrayList<String>();
						for (int i = tempCount; i < path_list.size(); i++) {
							if (i < (tempCount + mPageSize)) {
								list.add(path_list.get(i));
							} else {
								break;
							}
						}
						mCount++;
						// The new page goes into arrayList, the list handed to the adapter, before
						// the adapter is told to refresh.
						arrayList.addAll(list);
						gridImageAdapter.notifyDataSetChanged();
					} else {
						return;
					}

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 7:// 相机
				// Request 7 is the camera; when the adapter's target URI is null, it is rebuilt
				// from the adapter's save folder and timestamp string plus ".jpg".
				if (gridImageAdapter.mCameraImageUri == null) {
					gridImageAdapter.mCameraImageUri = Uri.fromFile(new File(
							AlbumGridViewAdapter.IMAGE_SAVE,
							AlbumGridViewAdapter.timeString + ".jpg"));
				}

				String cameraPath = getFilePath(gridImageAdapter.mCameraImageUri);
				Bitmap cameraBit = null;
				// One millisecond value both names the saved bitmap and builds the CAMERAPATH path
				// handed on, so the two must match where saveCamera writes.
				long timeMillis = System.currentTimeMillis();
				// For the registration screen the photo is shrunk to 100×100, returned through
				// setResult, and this screen finishes.
				if ("RgisterInfoActivity".equals(source)) {
					cameraBit = CameraUtils.compressImageOfPath(cameraPath, 100, 100);
					CameraUtils.saveCamera(cameraBit, timeMillis + "");
					Intent intent = new Intent(this,
							RgisterInfoActivity.class);
					intent.putExtra("RgisterInfoActivity", Constants.CAMERAPATH
							+ timeMillis + ".jpg");
					setResult(RESULT_OK, intent);
					finish();
				}else if ("MyInformationActivity".equals(source)) 
				{
					// For the profile screen the photo is shrunk to 100×100 and sent to the square
					// editor, while this screen stays open.
					Intent intent = new Intent(this,
							PhotoSquareEditActivity.class);
					cameraBit = CameraUtils.compressImageOfPath(cameraPath, 100, 100);
					CameraUtils.saveCamera(cameraBit, timeMillis + "");
					intent.putExtra("PhotoSquareEditActivity",Constants.CAMERAPATH+ timeMillis + ".jpg");
					startActivity(intent);
					
				}else {
					// Any other source gets a Constants.WIDTH square and the general photo editor.
					cameraBit = CameraUtils.compressImageOfPath(cameraPath,
							Constants.WIDTH, Constants.WIDTH);
					CameraUtils.saveCamera(cameraBit, timeMillis + "");
					Intent intent = new Intent(this, PhotoEditActivity.class);
					intent.putExtra("PhotoEditActivity", Constants.CAMERAPATH
							+ timeMillis + ".jpg");
					startActivity(intent);
				}
				// Once the saved file path has been handed on, the in-memory bitmap is recycled to
				// free its pixels.
				if (cameraBit != null) {
					cameraBit.recycle();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Shows the progress bar, runs the media query off the UI thread, then on the UI thread hides
	 * the bar, shows the total count and sets the grid adapter.
	 */
	class ImageAsyncTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb_.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Void... params) {
			ArrayList<String> path = getPhotoThumbnail();
			return path;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			pb_.setVisibility(View.GONE);
			if (result != null) {
				path_list = (ArrayList<String>) result;
				rightButton.setText(path_list.size() + "");
				// When there are more than 49 paths, only the first 49 are copied into arrayList;
				// otherwise the adapter receives path_list itself.
				if (path_list.size() > mPageSize) {
					arrayList = new ArrayList<String>();
					for (int i = 0; i < path_list.size(); i++) {
						if (i < mPageSize) {
							arrayList.add(path_list.get(i));
						} else {
							break;
						}
					}
					gridImageAdapter = new AlbumGridViewAdapter(source,
							MyPhotoAlbumActivity.this, arrayList);
					gv_myphotoAlbum.setAdapter(gridImageAdapter);
				} else {
					gridImageAdapter = new AlbumGridViewAdapter(source,
							MyPhotoAlbumActivity.this, path_list);
					gv_myphotoAlbum.setAdapter(gridImageAdapter);
				}
			}
		}
	}

	/**
	 * A "file" URI yields its path part; any other scheme is resolved through the content
	 * resolver, and a FileNotFoundException leaves the result null.
	 */
	private String getFilePath(Uri mUri) {
		String fileUri = null;
		try {
			// 得到Uri的scheme
			String scheme = mUri.getScheme();
			// 以file
			// 开头的
			if (scheme.equals("file")) {

				fileUri = mUri.getPath();
				// 以content 开头的，比如content://media 开头的情况
			} else {

				fileUri = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e1) {
		}
		return fileUri;
	}

	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		ContentResolver mContentResolver = getContentResolver();
		String imgPath;
		Cursor cursor = mContentResolver.query(mUri, null, null, null, null);
		cursor.moveToFirst();
		// Takes column 1 of the first row as the image file path.
		imgPath = cursor.getString(1); // 图片文件路径

		return imgPath;
	}

	/**
	 * Returns true only for EXIF orientation ROTATE_90; a missing tag defaults to NORMAL, and an
	 * IOException also yields false.
	 */
	private boolean isRotateImage(String filePath) {
		boolean rotateImage = false;

		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotateImage = true;
			} else {
				rotateImage = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotateImage;

	}
}
