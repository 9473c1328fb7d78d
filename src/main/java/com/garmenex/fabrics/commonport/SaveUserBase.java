/*
 * Sends two id arrays (tutoClassId and classifyId) and a user id to the server as a POST and
 * ignores the reply. The request parameters come from the shared SplashActivity.httpParamMethod,
 * and the reply callback deliberately does nothing.
 */
package com.garmenex.fabrics.commonport;

import android.app.Activity;

import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveUserBase {

	public static void saveUserBasePool(final Activity activity,String[] tutoClassId, String userId, String[] classifyId)
			 {

		ArrayList<HashMap<String, Object>> request = SplashActivity.httpParamMethod.saveUserBasePool(tutoClassId,userId,classifyId);

		StringArrayAsyncTask task = new StringArrayAsyncTask(activity, CommonVo.class, null,
				NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// 保存结果无需处理
			}
		};
		task.execute(request);

	}
}
