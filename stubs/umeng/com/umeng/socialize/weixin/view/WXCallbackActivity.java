// Stand-in for the Umeng SDK part com.umeng.socialize.weixin (WeChat callback screen), which is
// not served by any registry. WeChat never calls back here (sharing opens no other app), so the
// screen only closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
