/*
 * Backs a photo-picker grid whose first cell is a camera tile and whose other cells show the image
 * files in dataList, so cell n (n ≥ 1) is dataList[n - 1]. Tapping the camera tile either opens
 * CameraActivity (when source is "") or starts the system capture intent with an output file under
 * IMAGE_SAVE. Tapping a photo first shrinks it if it is large, then hands its path to one of three
 * screens chosen by source. The context must be an Activity, since it is cast to one for display
 * metrics, startActivityForResult, setResult and finish.
 */
package com.garmenex.fabrics.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dranotix.util.LogUtil;
import com.dranotix.util.MafImageManager;
import com.garmenex.fabrics.CameraActivity;
import com.garmenex.fabrics.PhotoEditActivity;
import com.garmenex.fabrics.PhotoSquareEditActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.RgisterInfoActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.CameraUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AlbumGridViewAdapter extends BaseAdapter {

	/**
	 * Public DCIM folder, plus "/Camera", where the system camera is asked to write the captured
	 * photo.
	 */
	public static final String IMAGE_SAVE = Environment
			.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).toString() + "/Camera";

	private ArrayList<String> dataList;
	private Context mContext;
	Bitmap bitM;
	private DisplayMetrics dm;
	/**
	 * Set on each camera-tile tap so the hosting activity can find the captured file when request
	 * code 7 returns.
	 */
	public Uri mCameraImageUri;
	/**
	 * Static, so it holds the last stamp made by getTime across every adapter instance.
	 */
	public static String timeString;
	/**
	 * Compared against "", "MyInformationActivity" and "RgisterInfoActivity" to pick what a tap
	 * does.
	 */
	private String source;
	Bitmap compressImageOfPath = null;

	/**
	 * Leaves dataList, mContext and source unset, so getCount and getView need the other
	 * constructor.
	 */
	public AlbumGridViewAdapter() {
	}

	public AlbumGridViewAdapter(String source, Context context,
			ArrayList<String> dataList) {
		this.source = source;
		this.mContext = context;
		this.dataList = dataList;
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void setList(ArrayList<String> path_list) {
		this.dataList = path_list;
	}

	public String getTime() {
		// The pattern gives date, dash, then time to the second, so two captures in the same
		// second get the same file name.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
		timeString = df.format(new Date());
		return timeString;
	}

	@Override
	public int getCount() {
		// One extra cell for the camera tile, so an empty list still shows one cell.
		return dataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Items are read from dataList directly in getView, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.select_albun_item, parent, false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so each branch sets its own image and click listener to replace
		// whatever an earlier position left.
		if (position == 0) {
			viewHolder.imageView
					.setImageResource(R.drawable.xiangce_xiangji_icon);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("".equals(source)) {// 发日记用自己的相机页，头像仍用系统相机
						mContext.startActivity(new Intent(mContext, CameraActivity.class));
						return;
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					mCameraImageUri = Uri.fromFile(new File(IMAGE_SAVE,getTime() + ".jpg"));
					// The chosen URI makes the camera write to that file; the activity gets the
					// result under request code 7.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,mCameraImageUri);
					((Activity) mContext).startActivityForResult(intent, 7);
				}
			});

		} else {
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long currentTimeMillis ;
					// Offset by one for the camera tile; position is the index fixed when the cell
					// was bound.
					String selectedImagePath = dataList.get(position - 1);
					// 进行照片压缩
					File file =  new File(selectedImagePath);
					LogUtil.i("-=-==-=-=-",file.length()+"");
					// The same millisecond value names the saved copy and builds the new path
					// below.
					currentTimeMillis = System.currentTimeMillis();
					try {
						// Files of 300000 bytes or more are always shrunk within WIDTH by WIDTH
						// without decoding; smaller files are shrunk only when both width and
						// height exceed the limits.
						if(file.length() >=300000){
							compressImageOfPath = CameraUtils.compressImageOfPath(selectedImagePath,Constants.WIDTH,Constants.WIDTH);
							CameraUtils.saveSD(compressImageOfPath, Constants.SDPATH, currentTimeMillis+"");
							selectedImagePath = Constants.SDPATH + currentTimeMillis + ".jpg";
						}else{
							// The full bitmap is decoded here only to read its size; a file that is no
							// image decodes to null and is passed on as it is.
							bitM = BitmapFactory.decodeFile(selectedImagePath);
							if(bitM != null && bitM.getWidth() > Constants.WIDTH && bitM.getHeight() > Constants.HEIGHT){
								compressImageOfPath = CameraUtils.compressImageOfPath(selectedImagePath,Constants.WIDTH,Constants.WIDTH);
								CameraUtils.saveSD(compressImageOfPath, Constants.SDPATH, currentTimeMillis+"");
								selectedImagePath = Constants.SDPATH + currentTimeMillis + ".jpg";
							}
						}
					} catch (OutOfMemoryError e) {
						
					}
					
					// The path goes to a square editor, back to the registration caller as the
					// result, or to the general photo editor.
					if (source.equals("MyInformationActivity")) {
						Intent intent = new Intent(mContext,
								PhotoSquareEditActivity.class);
						intent.putExtra("PhotoSquareEditActivity",
								selectedImagePath);
						mContext.startActivity(intent);
					} else if ("RgisterInfoActivity".equals(source)) {
						Intent intent = new Intent(mContext,
								RgisterInfoActivity.class);
						intent.putExtra("RgisterInfoActivity",
								selectedImagePath);
						((Activity)mContext).setResult(Activity.RESULT_OK, intent);
						((Activity)mContext).finish();
					}else {
						Intent intent = new Intent(mContext,
								PhotoEditActivity.class);
						intent.putExtra("PhotoEditActivity", selectedImagePath);
						mContext.startActivity(intent);
					}
					// The next screen receives only a path, so both bitmaps can be freed once it
					// has been started.
					if(bitM != null ){
						bitM.recycle();
					}
					if(compressImageOfPath != null ){
						compressImageOfPath.recycle();
					}
				}
			});
			// Loads a 100 by 100 thumbnail, showing the placeholder until it arrives.
			MafImageManager
					.from(mContext.getApplicationContext())
					.displayImage(viewHolder.imageView,
							dataList.get(position-1), R.drawable.default_small_bg,
							100, 100);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
	}

}
