/*
 * A dialog that inflates its layout in onCreate and stays open when touched outside. The theme is
 * passed in by the caller.
 */
package com.dranotix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.myandframe.R;

/**
 * 网络请求时显示的等待对话框
 */
public class MyDialogG extends Dialog {

	public MyDialogG(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialogg);
		// 等待时点击对话框外面不关闭
		setCanceledOnTouchOutside(false);
	}
}
