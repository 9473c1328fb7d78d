/*
 * Shows the images of one post in a swipeable pager. Picture names and a start index arrive in the
 * intent, and processLogic turns each name into a full URL for UrlPagerAdapter. The title shows
 * the current page as a 1-based "n/total" counter, kept current by the adapter's item-change
 * callback. onResume and onPause report the screen to the analytics agent.
 */
package com.garmenex.fabrics;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.view.ioc.ViewInject;
import com.dranotix.view.ioc.ViewInjectUtils;
import com.umeng.analytics.MobclickAgent;
import com.garmenex.fabrics.gallerywidget.BasePagerAdapter;
import com.garmenex.fabrics.gallerywidget.GalleryViewPager;
import com.garmenex.fabrics.gallerywidget.UrlPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个帖子图片浏览
 * 
 */
public class PostPhotoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.btn_top_back)
	private Button topbar_back;
	@ViewInject(R.id.tv_topbar)
	private TextView tv_topbar;
	private Bitmap mBitmap;
	// 保存路径
	private String mPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM).getPath()
			+ File.separator + "zcwcImg" + File.separator;
	@ViewInject(R.id.viewer)
	private GalleryViewPager mViewPager;
	private String[] imageUrls;
	private int pos;

	@Override
	public void onClick(View v) {
		// The network check runs before the switch, so without a network any click, including
		// back, only shows the toast.
		boolean hasNetwork = NetWorkUtils.hasNetwork(PostPhotoActivity.this);
		if (!hasNetwork) {
			Toast.makeText(PostPhotoActivity.this, "下载图片失败，请稍后！！！", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {

		case R.id.btn_top_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.gallery_item);
		MafConstants.activityList.add(this);
		ViewInjectUtils.inject(this, "activity");
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		// Defaults to -1 when the intent has no position extra.
		pos = getIntent().getIntExtra("position", -1);
	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {
		topbar_back.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		List<String> list = new ArrayList<String>();
		for (String photo : imageUrls) {
			// Each entry is a file name appended to a fixed image host prefix to form the page
			// URL.
			list.add("http://img.gallery.example/" + photo);
		}
		UrlPagerAdapter adapter = new UrlPagerAdapter(PostPhotoActivity.this,
				list, pos);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(pos);
		// pos turns 1-based for the counter: opening at index 0 of 3 images shows "1/3", and
		// moving to index 2 shows "3/3".
		pos++;
		tv_topbar.setText(pos + "/" + imageUrls.length);
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				int p = currentPosition + 1;
				tv_topbar.setText(p + "/" + imageUrls.length);
				pos = p;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below to mark when this screen is visible.
		MobclickAgent.onResume(PostPhotoActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(PostPhotoActivity.this);
	}
}
