/*
 * A panel shown when there is no network, inflated into this LinearLayout. Tapping its retry view
 * calls the callback that was last passed to onRefreshNet, if one was set.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garmenex.fabrics.R;

/**
 * 没有网络时显示的面板，点击"重新加载"回调onRefresh
 */
public class NoNetView extends LinearLayout {

	/** 重新加载的回调 */
	public interface onRefreshNet {
		void onRefresh();
	}

	private onRefreshNet refreshNet;

	public NoNetView(Context context) {
		super(context);
		init(context);
	}

	public NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// attachToRoot true adds the layout's views directly as children of this panel, which is
		// why findViewById below can find the retry view.
		LayoutInflater.from(context).inflate(R.layout.views_no_net, this, true);
		// 面板盖住下面的界面，点击不往下传
		setClickable(true);
		findViewById(R.id.views_no_net_retry).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive before a callback is set do nothing.
				if (refreshNet != null) {
					refreshNet.onRefresh();
				}
			}
		});
	}

	/** 设置重新加载的回调 */
	public void onRefreshNet(onRefreshNet refreshNet) {
		this.refreshNet = refreshNet;
	}
}
