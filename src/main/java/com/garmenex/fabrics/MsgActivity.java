package com.garmenex.fabrics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.fragment.MsgCommentFragment;
import com.garmenex.fabrics.fragment.MsgNoticeFragment;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.MessageCountVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message centre with two pager tabs, comments and notices. A sliding cursor image marks the
 * active tab.
 */
public class MsgActivity extends BaseActivity {

	private ImageView cursor;

	@MafIocView(id = R.id.pager)
	private ViewPager mPager;

	@MafIocView(id = R.id.rg_head)
	private RadioGroup rg_head;

	@MafIocView(id = R.id.rb_comment)
	private RadioButton rb_comment;

	@MafIocView(id = R.id.rb_notice)
	private RadioButton rb_notice;

	@MafIocView(id = R.id.tv_back)
	private TextView tv_back;

	private MsgCommentFragment commentFragment;
	private MsgNoticeFragment noticeFragment;

	private int offSet;
	private int currIndex;
	private Matrix matrix = new Matrix();

	private int bmWidth;
	private Animation animation;

	private UserDetailInfoVo userInfo;
	private String userId;
	public static int index;

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_msg);
		MafConstants.activityList.add(this);// 把此activity放入到收集器中,等到要退出时全部干掉
	}

	@Override
	protected void setViewLogic() {

		// The cursor view is looked up by hand rather than injected, and the pager offsets are
		// derived from its width.
		cursor = (ImageView) this.findViewById(R.id.msg_cursor);
		initeCursor();
	}

	@Override
	protected void setListener() {
		// 切换RadioButton时翻到对应页面
		rg_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@SuppressLint("ResourceAsColor")
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

				switch (arg1) {
				case R.id.rb_comment:
					mPager.setCurrentItem(0);
					break;
				case R.id.rb_notice:
					mPager.setCurrentItem(1);
					break;
				}
			}
		});

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Tab页面滑动监听事件
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {

				switch (arg0) {
				case 0:
					rb_comment.setChecked(true);
					if (currIndex == 0) {
						// The start X values derive from the cursor layout. For example, with
						// offSet 240 and bmWidth 60, switching from tab 1 to tab 0 starts at
						// 240*2+60*2=600.
						animation = new TranslateAnimation(offSet * 2 + bmWidth,
								0, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(offSet * 2 + bmWidth
								* 2, 0, 0, 0);
					}

					// 使用Handler延迟加载优化
					new android.os.Handler().postDelayed(new Runnable() {
						public void run() {
							commentFragment.getInfo_();
						}
					}, 200);
					break;
				case 1:
					rb_notice.setChecked(true);

					if (currIndex == 0) {
						animation = new TranslateAnimation(0,
								offSet * 2 + bmWidth, 0, 0);

					} else if (currIndex == 1) {
						animation = new TranslateAnimation(offSet * 2 + bmWidth
								* 2, offSet * 3 + bmWidth, 0, 0);

					}

					// 使用Handler延迟加载优化
					new android.os.Handler().postDelayed(new Runnable() {
						public void run() {
							noticeFragment.getInfo_();
						}
					}, 200);
					break;
				default:
					break;
				}
				// Updated only after the animation is chosen, because the start position depends
				// on the previous tab.
				currIndex = arg0;
				animation.setDuration(150);// 速度
				// Keeps the cursor at its end position. Without this it would snap back.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				cursor.startAnimation(animation);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	// 初始化cursor
	private void initeCursor() {

		// 获取单个cursor宽度（等同于设置显示movie动画下面的动态游标宽度）
		bmWidth = cursor.getWidth();
		// 获取手机的当前分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 计算偏移位置
		offSet = (dm.widthPixels - bmWidth * 2) / 4;
		matrix.setTranslate(offSet, 0);// 移动
		cursor.setImageMatrix(matrix);// 填充
		currIndex = 0;

	}

	// FragmentPagerAdapter是一种比较简单的Fragment实现滑动，更适合于一些静态的内容
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		public CharSequence getPageTitle(int position) {

			return null;
		}

		public int getCount() {
			return 2;
		}

		public Fragment getItem(int arg0) {

			Fragment fragment = null;
			switch (arg0) {
			case 0:
					// The fragments are cached in the activity fields so that the delayed getInfo_
					// calls reach the same instances the pager shows.
					if (commentFragment == null) {
						commentFragment = new MsgCommentFragment();
					}
					fragment = commentFragment;
				break;
			case 1:
				LogUtil.i("dafdasfsda", "fdadfsaf");
				if (noticeFragment == null) {
					noticeFragment = new MsgNoticeFragment();
				}
				fragment = noticeFragment;
				break;

				
			}
			return fragment;
		}

	}

	@Override
	protected void processLogic() {
		
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}else{
			userId="-1";
		}
	
		// 初始化FragmentPagerAdapter
		mPager.setOffscreenPageLimit(2);
		rb_comment.setChecked(true);
		mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		getQueryMessageCount();

		// The first tab's data is loaded after 300 ms. The fragment is created here if the pager
		// has not built it yet.
		new android.os.Handler().postDelayed(new Runnable() {
			public void run() {

				if (commentFragment == null) {
					commentFragment = new MsgCommentFragment();
				}
				commentFragment.getInfo_();
			}
		}, 300);

	}

	// 未读消息
	private void getQueryMessageCount() {
		
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> messageCountRequest = httpParamMethod.getQueryMessageCount(userId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(MsgActivity.this,CommonVo.class, null, NetUtil.POST_STRING, true) {
					@Override
					public void onPostDataExecute(List<Object> result) {
						if (result != null && result.size() != 0) {
							CommonVo commonVo = (CommonVo) result.get(0);

							// Counts are shown only for code "2001" with non-null data.
							if (commonVo.getCode().equals("2001")) {

								if (commonVo.getData() != null) {

									MessageCountVo messageCountVo = JSON.parseObject(commonVo.getData().toString(),MessageCountVo.class);

									int commentCount = messageCountVo.getMessageCommentCount();
									int articleCount = messageCountVo.getArticleCount();
									// 未读
									if (commentCount > 99) {
										rb_comment.setText("评论 " + "99+");
									} else if (commentCount > 0) {
										rb_comment.setText("评论 "
												+ messageCountVo.getMessageCommentCount());
									} else {
										rb_comment.setText("评论");
									}
									if (articleCount > 99) {
										rb_notice.setText("通知 " + "99+");
									} else if (articleCount > 0) {
										rb_notice.setText("通知 "
												+ messageCountVo.getArticleCount());
									} else {
										rb_notice.setText("通知");
									}
								}
							}
						}
					}
				};
		task.execute(messageCountRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		getQueryMessageCount();

			new android.os.Handler().postDelayed(new Runnable() {
				public void run() {

					// index is static and set outside this class. It selects which list to reload
					// after the child screen returns.
					if (index == 1) { // 评论返回操作
						if (commentFragment == null) {
							commentFragment = new MsgCommentFragment();
						}
						// Clearing the list and setting lastNo to -1 makes getInfo_ reload from
						// the start instead of appending.
						commentFragment.arrayList.clear();
						commentFragment.lastNo = -1;
						commentFragment.getInfo_();
					} else if (index == 2) { // 返回通知标识符
						if (noticeFragment == null) {
							noticeFragment = new MsgNoticeFragment();
						}
						noticeFragment.arrayList.clear();
						noticeFragment.lastNo = -1;
						noticeFragment.getInfo_();
						mPager.setCurrentItem(1);
					}

				}
			}, 300);

		
	}
	
	
	
	

}
