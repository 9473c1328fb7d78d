package com.garmenex.fabrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.intent.MafStartActicity;
import com.dranotix.util.LogUtil;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.view.ioc.MafIocView;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.dialog.SendOkDialog;
import com.garmenex.fabrics.manager.FragmentAddManager;
import com.garmenex.fabrics.manager.FragmentAddManager.FragmentType;
import com.garmenex.fabrics.vo.CommonVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom-tab host screen. It swaps the five tabs' fragments through FragmentAddManager and handles
 * double-back exit and the forced-update check.
 */
public class MainActivity extends BaseActivity {

	private RelativeLayout[] mRadioButton;

	@MafIocView(id = R.id.iv_shouye_so)
	private ImageView iv_shouye_so;

	@MafIocView(id = R.id.iv_shouye_riji)
	private ImageView iv_shouye_riji;

	@MafIocView(id = R.id.iv_shouye_paizhao)
	private ImageView iv_shouye_paizhao;

	@MafIocView(id = R.id.iv_shouye_jiaocheng)
	private ImageView iv_shouye_jiaocheng;

	@MafIocView(id = R.id.iv_shouye_wo)
	private ImageView iv_shouye_wo;

	@MafIocView(id = R.id.tv_shouye_so)
	private TextView tv_shouye_so;

	@MafIocView(id = R.id.tv_shouye_riji)
	private TextView tv_shouye_riji;

	@MafIocView(id = R.id.tv_shouye_jiaocheng)
	private TextView tv_shouye_jiaocheng;

	@MafIocView(id = R.id.tv_shouye_wo)
	private TextView tv_shouye_wo;

	@MafIocView(id = R.id.radiogroup_main)
	private LinearLayout radiogroup_main;

	/**
	 * Unselected icons, index-aligned with the five tab children. Index 2 uses the same drawable
	 * in both arrays, so the photo tab never shows a selected state.
	 */
	private int[] imagesUp = {R.drawable.shouye_daohang_shouye_n_icon,
			R.drawable.shouye_daohang_riji_n_icon,
			R.drawable.shouye_daohang_paizhao_icon,
			R.drawable.shouye_daohang_jiaocheng_n_icon,
			R.drawable.shouye_daohang_wo_n_icon };

	/**
	 * Selected icons. Each entry must stay at the same index as its counterpart in imagesUp.
	 */
	private int[] imagesDown = {R.drawable.shouye_daohang_shouye_y_icon,
			R.drawable.shouye_daohang_riji_y_icon,
			R.drawable.shouye_daohang_paizhao_icon,
			R.drawable.shouye_daohang_jiaocheng_y_icon,
			R.drawable.shouye_daohang_wo_y_icon };

	public static String tag;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_main);

		// Registered so that exit() can finish every collected activity at once.
		MafConstants.activityList.add(this);// 把此activity放入到收集器中,等到要退出时全部干掉

		isForecdUpdata();
		
	}

	@Override
	protected void setViewLogic() {

		// Assumes radiogroup_main has at least five children, ordered the same way as the icon
		// arrays and the positions used in setCourseBtn.
		mRadioButton = new RelativeLayout[5];
		for (int i = 0; i < mRadioButton.length; i++) {
			mRadioButton[i] = (RelativeLayout) radiogroup_main
					.getChildAt(i);
			mRadioButton[i].setEnabled(true);
			// The tag carries the tab index, so one listener body can serve all five tabs.
			mRadioButton[i].setTag(i);
			mRadioButton[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					if (i == 0) {
						setCourseBtn(0, imagesDown[0], imagesUp[1],
								imagesUp[2], imagesUp[3], imagesUp[4],
								FragmentType.MainFragment);
					} else if (i == 1) {
						setCourseBtn(1, imagesUp[0], imagesDown[1],
								imagesUp[2], imagesUp[3], imagesUp[4],
								FragmentType.DiaryFragment);
					} else if (i == 2) {
						// The photo tab opens a separate activity instead of a fragment, so the
						// current tab's highlight stays unchanged.
						if (isLogin(MainActivity.this)) {
							MafStartActicity.jumpActivity(MainActivity.this,MyPhotoAlbumActivity.class);
						}
					} else if (i == 3) {
						setCourseBtn(3, imagesUp[0], imagesUp[1], imagesUp[2],
								imagesDown[3], imagesUp[4],
								FragmentType.CourseFragment);
					} else if (i == 4) {
						// The "me" tab needs a login. When there is none, isLogin has already
						// started LoginActivity and the current tab stays selected.
						if (isLogin(MainActivity.this)) {
							setCourseBtn(4, imagesUp[0], imagesUp[1],
									imagesUp[2], imagesUp[3], imagesDown[4],
									FragmentType.MeFragment);
						}
					}
				}
			});
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

		tag = getIntent().getStringExtra("TagDiary");
		// When launched with the diary extra, the fragment manager state is dropped before the
		// diary tab is shown. Without this, fragments from the previous instance would be reused.
		if (tag != null && tag.equals("TagDiary")) {
			FragmentAddManager.manager = null;
			FragmentAddManager.fragments.clear();
			FragmentAddManager.setClearFragment();
			setCourseBtn(1, imagesUp[0], imagesDown[1], imagesUp[2],
					imagesUp[3], imagesUp[4], FragmentType.DiaryFragment);
		} else {
			setCourseBtn(0, imagesDown[0], imagesUp[1], imagesUp[2],
					imagesUp[3], imagesUp[4], FragmentType.MainFragment);
		}

		// PhotoPreview
		PhotoPreviewSend.onBack(new PhotoPreviewSend.onMyItemListener() {

			@Override
			public void onSendOk(int type) {
				// Only type 2 sends the user back to the diary tab and shows the confirmation
				// dialog.
				if (type == 2) {
					showDiary();
					new SendOkDialog(MainActivity.this).show();
				}
			}
		});

		LoginActivity.onItem(new LoginActivity.onBackMainAct() {

			@Override
			public void onBcak(int i) {
				// Only code 2 resets the fragments and returns to the home tab.
				if(i==2){
					FragmentAddManager.setClearFragment();
					setCourseBtn(0, imagesDown[0], imagesUp[1], imagesUp[2],
							imagesUp[3], imagesUp[4], FragmentType.MainFragment);
				}
			}
		});
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

	}

	/**
	 * Resets every icon and label, then highlights only the chosen one. position must be 0 to 4.
	 * Position 2 has no label, so the switch has no case for it.
	 */
	private void setCourseBtn(int position, int soRes, int riRes,
			int paizhaoRes, int jiaochengRes, int woRes,
			FragmentType fragmentType) {
		iv_shouye_so.setImageResource(soRes);
		iv_shouye_riji.setImageResource(riRes);
		iv_shouye_paizhao.setImageResource(paizhaoRes);
		iv_shouye_jiaocheng.setImageResource(jiaochengRes);
		iv_shouye_wo.setImageResource(woRes);

		tv_shouye_so.setTextColor(getResources()
				.getColor(R.color.shouye_black));
		tv_shouye_riji.setTextColor(getResources().getColor(
				R.color.shouye_black));
		tv_shouye_jiaocheng.setTextColor(getResources().getColor(
				R.color.shouye_black));
		tv_shouye_wo.setTextColor(getResources()
				.getColor(R.color.shouye_black));

		for (int j = 0; j < mRadioButton.length; j++) {
			mRadioButton[j].setEnabled(true);
		}

		// Disabling the selected tab stops repeated clicks from reloading the same fragment.
		mRadioButton[position].setEnabled(false);
		FragmentAddManager.getFragment(MainActivity.this, fragmentType);

		switch (position) {
		case 0:
			tv_shouye_so.setTextColor(getResources().getColor(
					R.color.shouye_orange));
			break;

		case 1:
			tv_shouye_riji.setTextColor(getResources().getColor(
					R.color.shouye_orange));
			break;

		case 3:
			tv_shouye_jiaocheng.setTextColor(getResources().getColor(
					R.color.shouye_orange));
			break;
		case 4:
			tv_shouye_wo.setTextColor(getResources().getColor(
					R.color.shouye_orange));
			break;
		}
	}

	// 显示日记
	public void showDiary() {
		setCourseBtn(1, imagesUp[0], imagesDown[1], imagesUp[2], imagesUp[3],
				imagesUp[4], FragmentType.DiaryFragment);
	}

	// 定义一个变量，来标识是否退出
	private static boolean isExit = false;

	@Override
	public void onDestroy() {
		deleZcwcSdImage();
		// FragmentAddManager holds static state, so it is cleared here to avoid keeping references
		// to this destroyed activity.
		FragmentAddManager.manager = null;
		FragmentAddManager.fragments.clear();
		// isExit is static and would otherwise survive into the next instance.
		isExit = false;
		super.onDestroy();
	}

	public void deleZcwcSdImage() {
		File file = new File(Constants.SDPATH);
		// list() returns null when the path is not a directory or cannot be read.
		String[] names = file.list();
		if (names == null) {
			return;
		}
		for (String f : names) {
			// contains() matches ".jpg" anywhere in the name, not just at the end. The path join
			// assumes SDPATH ends with a separator.
			if (f.contains(".jpg")) {
				File del = new File(Constants.SDPATH + f);
				del.delete();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is always consumed here, so the default finish never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void exit() {
		// A second back press within the 2000 ms window exits the app. Otherwise the flag is armed
		// and the handler clears it later.
		if (isExit) {
			deleZcwcSdImage();

			// Goes to the home screen first, then finishes all collected activities, releases the
			// image loader, and kills the process.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			for (int i = 0; i < MafConstants.activityList.size(); i++) {
				MafConstants.activityList.get(i).finish();
			}
			SplashActivity.imageLoader.clearMemoryCache();// 清除内存中的图片缓存
			SplashActivity.imageLoader.stop();// 退出Activity时停止线程，清除线程池
			System.exit(0);
		} else {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			Message msg = Message.obtain();
			msg.what = 0;
			mHandler.sendMessageDelayed(msg, 2000);

		}
	}

	/**
	 * Static handler that clears the exit flag when the delayed message with what 0 arrives.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 正常操作
				isExit = false;
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Besides returning the stored login flag, this starts LoginActivity when the user is not
	 * logged in.
	 */
	public static boolean isLogin(Activity act) {
		boolean isLogin = PreferencesUtils.getBooleanPreference(
				"isLogin", false);
		if (!isLogin) { // 没有登录
			MafStartActicity.jumpActivity(act, LoginActivity.class);
		}
		return isLogin;
	}

	// 强制更新
	public void umengForcedUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		String upgrade_mode = OnlineConfigAgent.getInstance()
				.getConfigParams(this, "upgrade_mode");
		// Forced update runs only when the online parameter is non-empty. The split result is not
		// used.
		if (!TextUtils.isEmpty(upgrade_mode)) {
			String[] um = upgrade_mode.split(";");
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.forceUpdate(this);

			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
				@Override
				public void onClick(int status) {
					// Status 5 keeps the activity open. Any other dialog button closes it, which
					// blocks use until the user updates.
					switch (status) {
					case 5:
						break;
					default:
						MainActivity.this.finish();
						break;
					}
				}
			});

		}
	}

	// 开关
	public void isForecdUpdata() {
		// Asks the server whether updates are forced.
		ArrayList<HashMap<String, Object>> forcedUpdata = SplashActivity.httpParamMethod.isForcedUpdata();
		StringArrayAsyncTask task=new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, false) {
			
			@Override
			public void onPostDataExecute(List<Object> result) {
				if(result!=null && result.size()!=0){
					CommonVo commonVo=(CommonVo) result.get(0);
					String data= commonVo.getData().toString();
					LogUtil.i("==========", data);
					// Only the exact string "true" triggers a forced update. Any other value falls
					// back to a normal update check.
					if(data.equals("true")){
						umengForcedUpdate(); // 强制更新
					}else{
						UmengUpdateAgent.update(getApplicationContext()); //维持原样
					}
					
				}
			}
		};
		task.execute(forcedUpdata);
		
	}
	
	
	

}
