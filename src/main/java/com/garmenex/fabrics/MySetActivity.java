/*
 * Settings screen that shows how much space the caches use, clears them, logs out, and opens the
 * profile, invite, feedback and about screens. The shown size is the internal cache directory,
 * plus the external cache directory when storage is mounted, plus the SD cache directory from
 * Constants, formatted by FormetFileSize. Clearing empties the shared image loader's caches and
 * the top-level files of the internal and external cache directories, then shows a dialog for 500
 * ms before setting the label to "0.00B". Logout saves a user with id "-1", opens the login screen
 * and finishes every registered activity except MainActivity.
 */
package com.garmenex.fabrics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.view.dialog.MyDialogG;
import com.dranotix.view.ioc.MafIocView;
import com.umeng.fb.FeedbackAgent;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.io.File;
import java.text.DecimalFormat;

public class MySetActivity extends BaseActivity {
	
	/*返回控制*/
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	/**
	 * Hidden in setViewLogic; this screen has nothing to save.
	 */
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;
	/*邀请好友*/
	@MafIocView(id = R.id.set_Invite_Friends)
	private RelativeLayout set_invite_friends;
	/*清除缓存*/
	@MafIocView(id = R.id.set_wipe_cache)
	private RelativeLayout set_wipe_cache;
	/*联系我们*/
	@MafIocView(id = R.id.set_feedback)
	private RelativeLayout set_feedback;
	/*个人资料*/
	@MafIocView(id = R.id.set_personal_data)
	private RelativeLayout set_personal_data;
	/*关于我们*/
	@MafIocView(id = R.id.set_about)
	private RelativeLayout set_about;
	/*注销*/
	@MafIocView(id = R.id.set_logout)
	private TextView set_logout;
	/*清除缓存的大小*/
	@MafIocView(id = R.id.set_wipe_cache_size)
	private TextView set_wipe_cache_size;
	/**
	 * 	用户反馈
	 */
	private FeedbackAgent agent;
	/**
	 * Created on the first cache clear and reused by later clears.
	 */
	private MyDialogG myDialog;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_set);
		MafConstants.activityList.add(this);
	}

	@Override
	protected void setViewLogic() {
		iv_save.setVisibility(View.GONE);
		// 显示缓存数据空间
		File cacheDirectory_sd = new File(Constants.SDPATH_CACHE);

		// Any exception while sizing, including one thrown by getFileSize, is printed and leaves
		// the label at its layout default.
		try {
			long fileSize = getFileSize(getApplicationContext().getCacheDir());
			// The external cache directory is counted only when external storage reports
			// MEDIA_MOUNTED.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				long externalSize = getFileSize(getApplicationContext()
						.getExternalCacheDir());
				fileSize = fileSize + externalSize;
			}
			long sdCacheSize = getFileSize(cacheDirectory_sd);
			fileSize = fileSize + sdCacheSize;

			set_wipe_cache_size.setText(FormetFileSize(fileSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListener() {
		/*返回*/
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySetActivity.this.finish();
			}
		});
			//注销按钮
		set_logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				new AlertDialog.Builder(MySetActivity.this)
				.setTitle("提示")
				.setMessage("确定注销!")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								// 返回正常模式
								UserDetailInfoVo userDetailInfoVo = new UserDetailInfoVo();
								// An id of "-1" marks the signed-out user that replaces the stored
								// one.
								userDetailInfoVo.setUserId("-1");
								SplashActivity.setUserInfo(userDetailInfoVo, false);
								Intent intent = new Intent();
								// Tells the login screen that it was opened from settings.
								intent.putExtra("LoginActivity",
										"MySetActivity");
								intent.setClass(
										MySetActivity.this,
										LoginActivity.class);
								startActivity(intent);
								// The login screen is started first; then every activity in the
								// shared list whose class name differs from MainActivity's is
								// finished, this screen included.
								for (Activity activity : MafConstants.activityList) {
									if (!activity
											.getClass()
											.toString()
											.equals(MainActivity.class
													.toString())) {
										activity.finish();
									}
								}

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();

			}
		});
		/*个人资料*/
		set_personal_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(MySetActivity.this,MyInformationActivity.class);
				MySetActivity.this.startActivity(intent);
			}
		});
		
		/*邀请好友*/
		set_invite_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(MySetActivity.this,InviteFriendActivity.class);
				MySetActivity.this.startActivity(intent);
			}
		});
		/*联系我们*/
		set_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(MySetActivity.this,FeedBackActivity.class);
				MySetActivity.this.startActivity(intent);
			}
		});
		/*关于我们*/
		set_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(MySetActivity.this,AboutActivity.class);
				MySetActivity.this.startActivity(intent);
			}
		});
		set_wipe_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties both the disc and memory caches of the shared image loader before the
				// cache directories are cleared.
				SplashActivity.imageLoader.clearDiscCache();
				SplashActivity.imageLoader.clearMemoryCache();
				// Removes only direct children of the cache directory; under java.io.File, a
				// subdirectory is removed only if it is already empty.
				deleteFilesByDirectory(getApplicationContext().getCacheDir());
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
       				deleteFilesByDirectory(getApplicationContext().getExternalCacheDir());
       			}
				// The task itself does nothing but sleep 500 ms so the dialog stays visible; the
				// label is then set to "0.00B" whatever the deletions achieved.
				new AsyncTask<String, Integer, String>() {
    			    //onPreExecute方法用于在执行后台任务前做一些UI操作  
    				@Override
    				protected void onPreExecute() {
    					if (myDialog==null) {
    						myDialog = new MyDialogG(
									MySetActivity.this, R.style.MyDialog);
						}
						myDialog.show();
    				};
    			    //doInBackground方法内部执行后台任务,不可在此方法内修改UI  
    				@Override  
    				protected String doInBackground(String... paths) {
    			        try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
    			        return null;
    			    };  
    			  
    			  //onPostExecute方法用于在执行完后台任务后更新UI,显示结果  
    				@Override  
    				public void onPostExecute(String result) {
    					if (myDialog != null) {
            				myDialog.dismiss();
            			}
    					set_wipe_cache_size.setText("0.00B");
    			    };
			 }.execute("");
			}
		});
	}

	@Override
	protected void processLogic() {

	}
	
	// 非递归删除
	private void deleteFilesByDirectory(File directory) {
		// A null, missing or non-directory argument is skipped without error.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
	
	/**
	 * Recursively adds the lengths of all files, and directories themselves add nothing. A
	 * non-directory or unreadable path makes listFiles return null, and the loop then throws
	 * NullPointerException, which setViewLogic catches.
	 */
	public long  getFileSize(File f) throws Exception
    {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                size = size + getFileSize(flist[i]);
            }
            else    
            {
                size = size + flist[i].length();
            }
        }
        return size;
    }
    

    /**
     * Divides by powers of 1024 and formats with two decimals: 500 gives "500.00B", 1536 gives
     * "1.50K", 3145728 gives "3.00M". Zero is handled separately because "#.00" would print it
     * without a leading zero.
     */
    public String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0.00B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
