/*
 * Launch screen that checks connectivity, sets up the shared image loader and display options,
 * then either opens the guide screen or plays a fade, scale and fade animation chain that starts
 * the main screen. loadViewLayout calls noNet. Once a network is present, isHasNet posts a message
 * to mHandler, so the chosen branch runs on a later pass of the UI thread's message queue, after
 * the image loader has been initialized. The main branch checks the login in a background task and
 * stores either the returned user or a guest with id "-1" through setUserInfo. The static fields
 * here, imageLoader and the option sets among them, are also used by screens such as
 * TagDiaryListActivity.
 */
package com.garmenex.fabrics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.intent.MafStartActicity;
import com.dranotix.util.ByteToStringUtil;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.garmenex.fabrics.commonport.ClassifyTuto;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.socialize.SocializeConfigDemo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	/**
	 * Message codes for mHandler: 1000 starts the main flow and 1001 the guide flow.
	 */
	private static final int SWITCH_MAINACTIVITY = 1000;
	private static final int SWITCH_GUIDACTIVITY = 1001;
	/**
	 * Assigned and configured in InitUserPreferece, so it stays null until that method has run.
	 */
	public static UMSocialService mController = null;// 友盟分享
	/**
	 * Shared builder of request parameter lists; verifyLogin takes its login request from here.
	 */
	public static HttpParamMethod httpParamMethod = new HttpParamMethod();
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	@MafIocView(id = R.id.splash_)
	private RelativeLayout rel_splash;
	
	private String userCreatedDate;
	private Animation animFadeIn;//逐渐显示
	private Animation animFadeInScale;//缩小放大
	private Animation animFadeOut;//逐渐消失
	public static ImageLoader imageLoader;
	/**
	 * Image option sets shared across screens: each shows one placeholder drawable while loading,
	 * for an empty URI and on failure. Each caches in memory and on disc and decodes as RGB_565,
	 * which uses two bytes per pixel instead of four.
	 */
	public static DisplayImageOptions options_head = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head)
			.showImageForEmptyUri(R.drawable.head)
			.showImageOnFail(R.drawable.head).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Same as the other sets, except that each loaded image fades in over 500 ms.
	 */
	public static DisplayImageOptions options_pic_big = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_big_bg)
	.showImageForEmptyUri(R.drawable.default_big_bg)
	.showImageOnFail(R.drawable.default_big_bg).cacheInMemory(true)
	.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(500)).bitmapConfig(Bitmap.Config.RGB_565).build();
	public static DisplayImageOptions options_pic_small = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_small_bg)
	.showImageForEmptyUri(R.drawable.default_small_bg)
	.showImageOnFail(R.drawable.default_small_bg).cacheInMemory(true)
	.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public static DisplayImageOptions options_pic_middle = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_middle_bg)
	.showImageForEmptyUri(R.drawable.default_middle_bg)
	.showImageOnFail(R.drawable.default_middle_bg).cacheInMemory(true)
	.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public static DisplayImageOptions options_pic_horizontal = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_middle_horizontal)
	.showImageForEmptyUri(R.drawable.default_middle_horizontal)
	.showImageOnFail(R.drawable.default_middle_horizontal).cacheInMemory(true)
	.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	String D_YS;
	String SY_JS;
	String SY_DAREN;
	String RIJI;


	/**
	 * Created as a field on the main thread, so messages posted by isHasNet are handled there
	 * after loadViewLayout has returned. The guide branch loads classify data with the stored
	 * classifyTutoTime, opens GuideActivity and finishes this screen. The main branch runs the
	 * same steps as startmain.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_GUIDACTIVITY:
				ClassifyTuto.queryClassify(PreferencesUtils.getStringPreference("classifyTutoTime", ""), SplashActivity.this);
				Intent mIntent = new Intent();
				mIntent.setClass(SplashActivity.this, GuideActivity.class);
				startActivity(mIntent);
				SplashActivity.this.finish();
				break;
			case SWITCH_MAINACTIVITY:
				verifyLogin();
				initAnimation();
				rel_splash = (RelativeLayout) findViewById(R.id.splash_);
				rel_splash.startAnimation(animFadeIn);
				InitstartAnimation();
				InitUserPreferece();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs one check now and registers the no-network view's refresh callback, so each refresh
	 * checks again; while the device stays offline the view remains visible.
	 */
	public void noNet() {

		isHasNet();// 判断网络
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {

			@Override
			public void onRefresh() {
				LogUtil.i("onRefresh=", "SplashActivity");
				isHasNet();

			}
		});
	}

	/**
	 * Only when a network is present does it fill the screen-size constants, decide between first
	 * entry and normal start, and post the matching message. Offline it shows a toast and the
	 * no-network view and does nothing else.
	 */
	private void isHasNet() {

		if (!NetWorkUtils.hasNetwork(SplashActivity.this)) {
			ToastUtil.showLongToast("请链接网络！", SplashActivity.this);
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
			InitUserPreferece();
			boolean mFirst = isFirstEnter(this, this.getClass().getName());
			if (mFirst) {
				mHandler.sendEmptyMessage(SWITCH_GUIDACTIVITY);
			} else {
				mHandler.sendEmptyMessage(SWITCH_MAINACTIVITY);
			}

		}
	}

	@Override
	protected void loadViewLayout() {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		MafConstants.activityList.add(this);
		noNet();// 网络状态刷新，

		// Disc cache directory for the image loader, created here when it is not already a
		// directory, since UnlimitedDiscCache writes its files into it.
		File fie_cache = new File(Constants.SDPATH_CACHE);
		if (!fie_cache.isDirectory()) {// 如果缓存文件夹不存在
			fie_cache.mkdir();// 创建文件夹
		}
		// Limits: 3 loader threads in FIFO order and a 2 MiB LRU memory cache. Disc files are
		// re-encoded as JPEG at quality 75 within 480x800, with names from hash codes. Downloads
		// use a 3000 ms connect timeout and an 8000 ms read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG,
						75, null).threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(fie_cache))
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.discCacheSize(30 * 1024 * 1024).discCacheFileCount(100)
				.imageDownloader(new BaseImageDownloader(this, 3000, 8000))
				.build();
		// TagDiaryListActivity calls displayImage on this static instance, so it must be
		// initialized here before such screens show images.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	
	/**
	 * Returns false for a null context or an empty class name. Otherwise it returns true unless
	 * the guide flag in my_pref equals "false" ignoring case, so a missing flag, read as the empty
	 * default, counts as a first entry.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null
				|| "".equalsIgnoreCase(className))
			return false;
		String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_WORLD_READABLE).getString(KEY_GUIDE_ACTIVITY, "");// 取得引导页标记
		if (mResultStr.equalsIgnoreCase("false"))
			return false;
		else
			return true;
	}

	/** 开启启动 **/
	public void startmain() {
		// Same sequence as the SWITCH_MAINACTIVITY branch. initAnimation must load the animations
		// before InitstartAnimation attaches listeners to them, or those fields are still null.
		verifyLogin();
		initAnimation();
		rel_splash = (RelativeLayout) findViewById(R.id.splash_);
		rel_splash.startAnimation(animFadeIn);
		InitstartAnimation();
		InitUserPreferece();
	}

	/** 开启动画效果 **/
	private void InitstartAnimation() {
		// Chains the three animations: fade in (500 ms), then scale (1000 ms), then fade out (500
		// ms). The main screen is started when the fade out begins, about 1500 ms after the first
		// animation starts, rather than when it ends.
		animFadeIn.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				rel_splash.startAnimation(animFadeInScale);
			}
		});
		animFadeInScale.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				rel_splash.startAnimation(animFadeOut);
			}
		});
		animFadeOut.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				MafStartActicity.jumpActivity(SplashActivity.this,
						MainActivity.class);
				System.gc();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	private void InitUserPreferece() {
		
		// Screen size in pixels feeds the image size suffixes below, using integer division. For
		// example, a 1080x1920 screen gives D_YS ".h1080x640.jpg" and SY_JS ".h720x640.jpg"
		// (1080/3*2). It gives SY_DAREN ".h540x274.jpg" and RIJI ".h540x480.jpg".
		Constants.WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
		Constants.HEIGHT =this.getWindowManager().getDefaultDisplay().getHeight();
		LogUtil.i("Constants", Constants.WIDTH+"");
		LogUtil.i("Constants", Constants.HEIGHT+"");
		Constants.D_YS=".h"+Constants.WIDTH+"x"+Constants.HEIGHT/3+".jpg";
		Constants.SY_JS=".h"+Constants.WIDTH/3*2+"x"+Constants.HEIGHT/3+".jpg";
		Constants.SY_DAREN=".h"+Constants.WIDTH/2+"x"+(Constants.HEIGHT/7)+".jpg";
		Constants.RIJI=".h"+Constants.WIDTH/2+"x"+Constants.HEIGHT/4+".jpg";
		
		
		// The share service is fetched and configured again on every call, replacing the static
		// instance.
		mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		mController.setGlobalConfig(SocializeConfigDemo
				.getSocialConfig(SplashActivity.this));

		// With no logged-in flag stored, a guest user with id "-1" is saved, so later reads of
		// userInfo find an object.
		if (!PreferencesUtils.getBooleanPreference("isLogin", false)) {
			UserDetailInfoVo userDetailInfoVo = new UserDetailInfoVo();
			userDetailInfoVo.setUserId("-1");
			setUserInfo(userDetailInfoVo, false);
		}

	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	/** 初始动画 **/
	public void initAnimation() {
		// The durations set here override whatever the animation resources declare.
		animFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		animFadeIn.setDuration(500);
		animFadeInScale = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_in_scale);
		animFadeInScale.setDuration(1000);
		animFadeOut = AnimationUtils.loadAnimation(this,
				R.anim.welcome_fade_out);
		animFadeOut.setDuration(500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the login check built by httpParamMethod as a background task. On completion it always
	 * reloads classify data with the stored classifyTutoTime. A non-empty result with code "2001"
	 * saves the returned data as a logged-in user, and any other code saves the guest id "-1". A
	 * null or empty result leaves the stored user info unchanged.
	 */
	protected void verifyLogin() {
		ArrayList<HashMap<String, Object>> verifyLogin = httpParamMethod.verifyLogin();
		StringArrayAsyncTask task = new StringArrayAsyncTask(this,
				CommonVo.class, null, NetUtil.POST_STRING, false) {

			@Override
			public void onPostDataExecute(List<Object> res) {
				userCreatedDate = PreferencesUtils.getStringPreference(
						"classifyTutoTime", "");
				ClassifyTuto.queryClassify(userCreatedDate, SplashActivity.this);
				if (res != null && res.size() != 0) {

					CommonVo common = (CommonVo) res.get(0);
					if ("2001".equals(common.getCode())) {
						setUserInfo(JSON.parseObject(common.getData()
								.toString(), UserDetailInfoVo.class), true);
					} else {
						try {
							UserDetailInfoVo userDetailInfoVo = new UserDetailInfoVo();
							userDetailInfoVo.setUserId("-1");
							setUserInfo(userDetailInfoVo, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		task.execute(verifyLogin);
		this.putAsyncTask(task);
	}

	// 将用户信息序列化为十六进制字符串保存
	public static void setUserInfo(UserDetailInfoVo userDetailInfoVo,
			boolean isLogin) {

		// Serializes the object with Java serialization and stores it as a hex string under
		// userInfo, together with the isLogin flag, so UserDetailInfoVo must be Serializable. If
		// writeObject throws, the exception is logged and neither preference is written, because
		// both writes come after it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(userDetailInfoVo);
			String hex = ByteToStringUtil.bytesToHexString(baos.toByteArray());
			baos.toByteArray();
			PreferencesUtils.setStringPreferences("userInfo", hex);
			PreferencesUtils.setBooleanPreferences("isLogin", isLogin);
			oos.close();
			baos.close();
		} catch (IOException e) {
			LogUtil.i("setUserInfo=", e.toString());
			e.printStackTrace();
		}

	}

}
