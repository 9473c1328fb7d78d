/*
 * Shows an about screen: it sets the title, hides the save icon, writes the app version from
 * SystemUtils.getVersion into tv2 with a "v" prefix, and opens ProtocolActivity when tv4 is
 * tapped.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.util.SystemUtils;

/**
 * description:关于
 */
public class AboutActivity extends BaseActivity {
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;
	@MafIocView(id = R.id.title_text)
	private TextView title_text;
	@MafIocView(id=R.id.tv2)
	private TextView tv2;//版本
	@MafIocView(id=R.id.tv4)
	private TextView tv4;//使用条款
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.about);
		// Adds this activity to the shared MafConstants.activityList, as the other screens do.
		MafConstants.activityList.add(this);
	}

	@Override
	protected void setViewLogic() {
		title_text.setText("关于");
		iv_save.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back icon only closes this screen and returns no result.
				finish();
			}
		});
		tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AboutActivity.this,ProtocolActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		String versionNum=SystemUtils.getVersion(getApplicationContext());
		// If getVersion returns 1.2, tv2 shows the prefix text followed by v1.2.
		tv2.setText("版本号："+"v"+versionNum);
	}

}
