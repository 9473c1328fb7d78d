// Stand-in for the Umeng SDK part com.umeng.fb (user feedback), which is not served by any
// registry: only the members the app calls. The real SDK opens its own conversation screen; this
// stand-in opens nothing and only counts the calls, so that a test can see them.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	/** sync的次数 */
	public static int syncCount = 0;
	/** startFeedbackActivity的次数 */
	public static int startCount = 0;

	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void sync() {
		syncCount++;
	}

	public void startFeedbackActivity() {
		startCount++;
		Log.i("FeedbackAgent", "startFeedbackActivity from " + mContext.getClass().getName());
	}
}
