/*
 * Shows the user agreement screen, whose text comes from the activity_protocol layout.
 * setViewLogic sets the title and hides the save icon, which has no use on this read-only page.
 * The back icon closes the activity.
 */
package com.garmenex.fabrics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.view.ioc.MafIocView;

public class ProtocolActivity extends BaseActivity {

	@MafIocView(id = R.id.title_text)
	private TextView title_text;
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	@MafIocView(id = R.id.iv_save)
	private ImageView iv_save;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_protocol);
	}

	@Override
	protected void setViewLogic() {
		title_text.setText("用户协议");
		iv_save.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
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
