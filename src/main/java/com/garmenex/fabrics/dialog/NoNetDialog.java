/*
 * A dialog in the MyDialog style that shows the dialog_no_net layout. A click on its tv_ok view
 * dismisses it.
 */
package com.garmenex.fabrics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garmenex.fabrics.R;

/**
 * 无网络提示，点“确定”关闭
 */
public class NoNetDialog extends Dialog implements View.OnClickListener {

	public NoNetDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不带标题
		setContentView(R.layout.dialog_no_net);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
