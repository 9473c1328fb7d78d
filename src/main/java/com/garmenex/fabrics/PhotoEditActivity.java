/*
 * Shows a photo, picked by file path, in a square TouchImageView and lets the user apply one of a
 * fixed set of image filters, change the canvas aspect ratio, rotate it, and pass the edited
 * result on to PhotoAddTxtAct. After the photo is decoded, a background task renders a small
 * preview for each filter and saves each preview to the SD folder under a timestamp name. The
 * filter grid then loads those files by position through listStrTimes. Tapping a grid cell either
 * restores the original bitmap or starts a task that filters the full-size photo and puts the
 * result on the canvas. filterArray, listStrTimes and the grid positions must stay in the same
 * index order.
 */
package com.garmenex.fabrics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.util.LogUtil;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.ImageFilter.BlackWhiteFilter;
import com.garmenex.fabrics.ImageFilter.FocusFilter;
import com.garmenex.fabrics.ImageFilter.GammaFilter;
import com.garmenex.fabrics.ImageFilter.Gradient;
import com.garmenex.fabrics.ImageFilter.IImageFilter;
import com.garmenex.fabrics.ImageFilter.Image;
import com.garmenex.fabrics.ImageFilter.PaintBorderFilter;
import com.garmenex.fabrics.ImageFilter.SceneFilter;
import com.garmenex.fabrics.ImageFilter.SepiaFilter;
import com.garmenex.fabrics.ImageFilter.VintageFilter;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.myView.TouchImageView;
import com.garmenex.fabrics.util.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditActivity extends BaseActivity {
	private final String TAG = "PhotoEditActivity";

	/**
	 * Each field tagged with MafIocView is bound to that layout id, and those naming click
	 * "setOnClick" send their taps to setOnClick below.
	 */
	@MafIocView(click = "setOnClick", id = R.id.iv_bottom_left)
	private ImageView iv_bottom_left;
	
	@MafIocView(id = R.id.tv_index)
	private TextView tv_index;
	@MafIocView(click = "setOnClick", id = R.id.iv_bottom_right)
	private ImageView iv_bottom_right;
	@MafIocView(id = R.id.gv_filter)
	private GridView gv_filter;
	@MafIocView(id = R.id.hs_filter)
	private HorizontalScrollView hs_filter;
	
	@MafIocView(click = "setOnClick", id = R.id.rel_setRotate)
	private RelativeLayout rel_setRotate;
	@MafIocView(id = R.id.rel_progressBar)
	private RelativeLayout rel_progressBar;
	@MafIocView(id = R.id.scroll_)
	private ScrollView scroll_;
	@MafIocView(click = "setOnClick", id = R.id.rel_setScale)
	private RelativeLayout rel_setScale;

	@MafIocView(id = R.id.tv_scale)
	private TextView tv_scale;
	/**
	 * Taken from Constants.WIDTH; every canvas size in this class is derived from it.
	 */
	private int secreenWidth;
	/**
	 * processLogic always leaves this equal to secreenWidth, so the first canvas is square.
	 */
	private int canverHeight;
	@MafIocView(id = R.id.progress_bar)
	private ProgressBar progress_bar;
	int falg;

	protected void loadViewLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		setContentView(R.layout.activity_photoedit);
		MafConstants.activityList.add(PhotoEditActivity.this); // 记录打开的Activity
		MyPhotoAlbumActivity.litTemp.add(PhotoEditActivity.this);
	}
 
	@Override
	protected void setViewLogic() {

	}

	protected void setListener() {

		// Disallowing interception on ACTION_DOWN stops the enclosing ScrollView from taking over
		// drags meant for the image, and ACTION_UP gives scrolling back. Returning false leaves
		// the event to TouchImageView's own handling.
		rel_edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scroll_.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					scroll_.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@MafIocView(id = R.id.rel_edit)
	private TouchImageView rel_edit;
	/**
	 * Timestamp file names of the saved previews; index i matches filterArray entry i, and the
	 * adapter builds each cell's file URI from it.
	 */
	private List<String> listStrTimes = new ArrayList<String>();
	/**
	 * Previews made by processFilter; they are recycled right after being written to storage, so
	 * the grid never reads them directly.
	 */
	private List<Bitmap> listBitmaps = new ArrayList<Bitmap>();
	@Override
	protected void processLogic() {
		rel_progressBar.setVisibility(View.VISIBLE);
		// The photo path arrives in an extra keyed by this class's simple name.
		path = getIntent().getStringExtra("PhotoEditActivity");

		try {
			mBitmap = BitmapFactory.decodeFile(path);
			// 不是图片的文件解出null，退回相册
			if (mBitmap == null) {
				ToastUtil.showShortToast("图片处理出错", this);
				finish();
				return;
			}
			this.bit_width = mBitmap.getWidth();
			this.bit_height = mBitmap.getHeight();
		} catch (OutOfMemoryError e) {
			// Running out of memory on a large photo closes the screen instead of crashing it.
			System.gc();
			PhotoEditActivity.this.finish();
			return;
		}
		secreenWidth = Constants.WIDTH;
		canverHeight = rel_edit.getHeight();

		LayoutParams laParams = null;
		// Whatever height the view reports here is replaced by the screen width, so a width of
		// 1080 gives a 1080 by 1080 canvas.
		if (canverHeight != secreenWidth) {
			canverHeight = secreenWidth;
		}
		laParams = new LayoutParams(canverHeight, canverHeight);

		rel_edit.setLayoutParams(laParams);
		LogUtil.i("s-c", secreenWidth + ":" + canverHeight);
		
		// The view gets the bitmap and the canvas size before setBitmapScale, which needs both to
		// fit the photo to the screen width.
		rel_edit.setValue(PhotoEditActivity.this, mBitmap);
		rel_edit.setScreenSize(secreenWidth, canverHeight);
		
		rel_edit.setBitmapScale();  //需要适配屏宽
		
		if (this.bit_width >= this.bit_height) {
		} else {

		}
		
		// the constructor fills filterArray
		new FilterInfo();
		// Previews are built off the UI thread; the grid is only wired up in onPostExecute, once
		// every preview has been saved.
		new processFilter(filterArray).execute();
	}
	 
	@Override
	protected void onStart() {
		super.onStart();

	}
	/**
	 * Pixel size of the decoded photo, set once in processLogic.
	 */
	public int bit_width = 0;
	public int bit_height = 0;
	/**
	 * Last Image made by processFilter; it is recycled after the previews are saved and checked
	 * again in onDestroy.
	 */
	private Image img = null;

	/**
	 * Handles taps from the four views bound with click = "setOnClick".
	 */
	public void setOnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bottom_left:
			PhotoEditActivity.this.finish();
			break;
		case R.id.rel_setScale:
			// countClick cycles 1, 2, 0 on successive taps. With a width of 1080 the first tap
			// gives 1080 by 1440, the second 1080 by 810, and the third wraps to 0 and restores
			// 1080 by 1080.
			countClick++;
			int reHight = 0;
			if (countClick >= 3) {
				countClick = 0;
			}
			if (countClick == 0) {
				reHight = secreenWidth;
				tv_scale.setBackgroundResource(R.drawable.fabulvjing_11_icon);
				LayoutParams laParams = new LayoutParams(secreenWidth, reHight);
				rel_edit.setLayoutParams(laParams);
			}
			if (countClick == 1) {
				reHight = secreenWidth * 4 / 3;
				tv_scale.setBackgroundResource(R.drawable.fabulvjing_34_icon);

				LayoutParams laParams = new LayoutParams(secreenWidth, reHight);
				rel_edit.setLayoutParams(laParams);

			}
			if (countClick == 2) {
				reHight = secreenWidth * 3 / 4;
				tv_scale.setBackgroundResource(R.drawable.fabulvjing_43_icon);
				LayoutParams laParams = new LayoutParams(secreenWidth, reHight);
				rel_edit.setLayoutParams(laParams);
			}
			// The view is told the new canvas size after its layout params change, so its drawing
			// matches the new frame.
			rel_edit.setScreenSize(secreenWidth, reHight);
			break;
		case R.id.rel_setRotate:
			// Rotation pivots around the current centre of the canvas view.
			int px = rel_edit.getWidth() / 2;
			int py = rel_edit.getHeight() / 2;
			rel_edit.rotate(px, py);
			break;
		case R.id.iv_bottom_right:
			// The path returned for the edited photo is forwarded under the extra key
			// "PhotoAddTxtAct".
			String localPath = rel_edit.creatNewPhoto();
			Intent intent = new Intent(PhotoEditActivity.this, PhotoAddTxtAct.class);
			intent.putExtra("PhotoAddTxtAct", localPath);
			startActivity(intent);
			break;
		}

	}

	private String path;
	/**
	 * Tap counter for the aspect-ratio button, kept in the range 0 to 2.
	 */
	private int countClick;
	/**
	 * Full-size decoded photo; every full-size filter task starts from it, and grid position 0
	 * restores it directly.
	 */
	private Bitmap mBitmap;

	/**
	 * Builds one small preview per filterArray entry in the background, then saves the previews
	 * and sets up the filter grid on the UI thread.
	 */
	class processFilter extends AsyncTask<Void, Void, List<Bitmap>> {
		private List<FilterInfo> filterArray;

		public processFilter(List<FilterInfo> filterIn) {
			this.filterArray = filterIn;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Each filter processes a fresh Image of the same thumbnail, so entry i shows filter i alone.
		 */
		@Override
		protected List<Bitmap> doInBackground(Void... arg0) {
			Bitmap thumbnail = null;
			// Both size arguments for the preview are 50, which keeps the work for each filter
			// small.
			float smallsize = 50.0F;
			try {

				thumbnail = CameraUtils.compressImageOfBitmap(mBitmap, smallsize, smallsize);
				img = new Image(thumbnail);

				for (int i = 0; i < filterArray.size(); i++) {
					// Entry 0 has no filter, so the plain thumbnail stands for the original photo.
					if (i == 0) {
						listBitmaps.add(thumbnail);
					} else {
						if (filterArray.get(i).filter != null) {
							img = filterArray.get(i).filter.process(new Image(thumbnail));
							img.copyPixelsFromBuffer();
						}
						listBitmaps.add(img.getImage());
					}
				}
				return listBitmaps;
			} catch (Exception e) {
				if (img != null && img.destImage.isRecycled()) {
					img.destImage.recycle();
					listBitmaps.clear();
					img.destImage = null;
					System.gc();
				}
			}
			// Any exception returns null, so onPostExecute skips building the grid but still
			// releases the bitmaps.
			return null;
		}

		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			if (result != null) {

				for (int i = 0; i < result.size(); i++) {
					long time = System.currentTimeMillis() + i;// 同一毫秒内保存的缩略图不重名
					// Each preview is written as time + ".jpg" under Constants.SDPATH, and the
					// same name goes into listStrTimes at the same index.
					CameraUtils.saveSD(result.get(i), Constants.SDPATH, time + "");
					listStrTimes.add(time + "");
					LogUtil.i("aaaaaaaaaaaaa", Constants.SDPATH + time + ".jpg");
				}
				rel_progressBar.setVisibility(View.GONE);
				ImageFilterAdapter adapter = new ImageFilterAdapter(PhotoEditActivity.this);
				gv_filter.setAdapter(adapter);

				// 计算宽度
				int w = gv_filter.getCount();
				// 给GridView设置宽度
				LinearLayout.LayoutParams gvparam = new LinearLayout.LayoutParams(Constants.WIDTH * w / 7,
						LayoutParams.WRAP_CONTENT); // 宽度和高度
				// With 8 entries and Constants.WIDTH = 1080, each column is 1080 / 7 = 154 pixels
				// and the grid is 1080 * 8 / 7 = 1234 pixels wide, so about seven cells fit across
				// the screen.
				gv_filter.setLayoutParams(gvparam); // 使用LinearLayout.LayoutParams设置参数到GridView

				gv_filter.setColumnWidth(Constants.WIDTH / 7);
				gv_filter.setStretchMode(GridView.NO_STRETCH);
				gv_filter.setNumColumns(w); // 设置列数量=列表集合数

				gv_filter.setSelector(PhotoEditActivity.this.getResources().getDrawable(R.drawable.fabulvjing_xuanzhong));
				gv_filter.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// getItem returns the filter itself, which is null at position 0.
						IImageFilter filter = (IImageFilter) adapter.getItem(position);
						TextView v_ = (TextView) view.findViewById(R.id.text_);
						tv_index.setText("效果  " +position);
						// Position 0 restores the original bitmap without a task; every other
						// position filters the full-size photo in a new processImageTask.
						if (position == 0) {
							rel_edit.bitmap = mBitmap;
							rel_edit.invalidate();
						} else {
							new processImageTask(PhotoEditActivity.this, filter, v_, position).execute();
						}
					}
				});

			}
			LogUtil.i("finally=", "finally");
			if (img != null) {
				LogUtil.i("finally2=", "finally2");
				img.recycle();
			}
			// The previews now live in files, so the last filtered Image and the preview bitmaps
			// are recycled here whether or not the grid was built.
			System.gc();

			if (listBitmaps != null && listBitmaps.size() != 0) {
				LogUtil.i("finally3=", "finally3");
				for (int i = 0; i < listBitmaps.size(); i++) {
					if (listBitmaps.get(i) != null) {
						listBitmaps.get(i).recycle();
					}
				}
				listBitmaps.clear();

			}
		}
	}

	@Override
	public void onDestroy() {
		// Frees the canvas, the last filter Image, the decoded photo and any remaining previews
		// before the base class runs its own teardown.
		rel_edit.recycel();
		if (img != null) {
			img.recycle();
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (listBitmaps != null && listBitmaps.size() != 0) {
			for (int i = 0; i < listBitmaps.size(); i++) {
				if (listBitmaps.get(i) != null) {
					listBitmaps.get(i).recycle();
				}
			}
			listBitmaps.clear();
		}
		super.onDestroy();
	}

	private Image photoImage = null;

	/**
	 * Applies one filter to the full-size photo in the background and shows the result on the
	 * canvas.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {
		private IImageFilter filter;
		private TextView v_;
		private int posi_;
		private Activity activity = null;

		/**
		 * Runs on the UI thread when a cell is tapped, so it can mark that cell's label red as
		 * busy before the work starts.
		 */
		public processImageTask(Activity a, IImageFilter f, TextView v, int posi) {
			this.filter = f;
			if (a != null) {
				this.activity = a;
			}
			this.posi_ = posi;
			if (v != null) {
				this.v_ = v;
				this.v_.setTextColor(Color.RED);
				this.v_.setText("转换中");
			}

			// photoImage is made anew from the picked photo for each task, so a filter never stacks on the
			// previous result.
			photoImage = new Image(mBitmap);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {

				// A null filter leaves photoImage as it is, so the plain photo comes back.
				if (this.filter != null) {
					photoImage = this.filter.process(photoImage);
					photoImage.copyPixelsFromBuffer();
				}

				bitmap = photoImage.getImage();

				return bitmap;

			} catch (Exception e) {
				// On failure the Image is recycled and null is returned, which leaves the canvas
				// showing its previous bitmap.
				if (photoImage != null) {
					photoImage.recycle();
					System.gc();
				}

				return bitmap;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			LogUtil.e("result", result + "");

			// The label is reset even when filtering failed, so the cell never stays marked busy.
			if (v_ != null) {
				this.v_.setTextColor(Color.BLACK);
				this.v_.setText("效果 " + posi_);
			}

			if (result != null) {
				super.onPostExecute(result);
				rel_edit.bitmap = result;
				rel_edit.invalidate();
			}
		}
	}

	/**
	 * Feeds the filter grid with one cell per filterArray entry, each showing the preview file
	 * saved for that position.
	 */
	public class ImageFilterAdapter extends BaseAdapter {
		private Context mContext;

		public ImageFilterAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return filterArray.size();
		}

		/**
		 * Returns the IImageFilter at a position, or null past the end.
		 */
		public Object getItem(int position) {
			if (position < filterArray.size())
				return filterArray.get(position).filter;
			else
				return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_item, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.image_);
				holder.text = (TextView) convertView.findViewById(R.id.text_);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LogUtil.i("gridview==", "h");
			// Needs an entry in listStrTimes for every position; this holds because the adapter is
			// created only after all previews are saved.
			SplashActivity.imageLoader.displayImage("file://" + Constants.SDPATH + listStrTimes.get(position) + ".jpg", holder.image,
					SplashActivity.options_pic_middle);

			return convertView;
		}
	}

	/**
	 * Ordered filter list; its index is the grid position, the preview file index and the number
	 * shown in tv_index.
	 */
	private List<FilterInfo> filterArray = new ArrayList<FilterInfo>();

	private class FilterInfo {
		public int filterID;
		public IImageFilter filter;

		/**
		 * Each call appends eight entries to the outer filterArray, the first with no filter; the
		 * FilterInfo built by the call itself is not kept.
		 */
		public FilterInfo() {
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, null));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new GammaFilter(65)));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new SceneFilter(80, Gradient.Scene3())));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new FocusFilter()));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new PaintBorderFilter(0xFF0000)));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new SepiaFilter()));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new BlackWhiteFilter()));
			filterArray.add(new FilterInfo(R.drawable.softglow_filter, new VintageFilter()));

		}

		/**
		 * Pairs a drawable id with a filter; a null filter marks the original photo.
		 */
		public FilterInfo(int resID, IImageFilter f) {
			this.filterID = resID;
			this.filter = f;
		}
	}

	/**
	 * Holds a cell's views so getView can reuse inflated cells through setTag.
	 */
	class ViewHolder {
		ImageView image;
		TextView text;
	}

}
