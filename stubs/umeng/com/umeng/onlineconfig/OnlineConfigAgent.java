// Stand-in for the Umeng SDK part com.umeng.onlineconfig (online parameters), which is not served by
// any registry: only the members the app calls. It holds the parameters in memory; none is set unless
// a caller puts one in, so a lookup answers "" as the online service does for an unset parameter.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	/** 在线参数 */
	public final Map<String, String> params = new HashMap<String, String>();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public String getConfigParams(Context context, String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}
}
