/*
 * Two POST calls on a tutorial comment, both built from SplashActivity.httpParamMethod and handled
 * the same way. An empty reply is ignored, code "2001" shows a fixed success message, and any
 * other code shows the server's msg. They differ only in the request sent and in how the message
 * appears: a ToastUtil long toast or a short platform Toast.
 */
package com.garmenex.fabrics.commonport;

import android.app.Activity;
import android.widget.Toast;

import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.ToastUtil;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TutoLikeOrDelete {
	/**
	 * Sends the comment id and user id; act serves as both the task's context and the toast's
	 * context, so it is declared final for use inside the callback.
	 */
	public static void tutoCommentPari(String tutoCommentId, final String UserId,final Activity act )
	 {

		ArrayList<HashMap<String, Object>> request = SplashActivity.httpParamMethod.TutoCommentPari(tutoCommentId,UserId);

		StringArrayAsyncTask task = new StringArrayAsyncTask(act, CommonVo.class, null,
				NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {
					return;
				}
				CommonVo commonVo = (CommonVo) result.get(0);

				if (commonVo.getCode().equals("2001")) {
					ToastUtil.showLongToast("点赞成功", act);
				
				} else {
					ToastUtil.showLongToast(commonVo.getMsg(), act);
				}

			}
		};
		task.execute(request);

	}
	public static void deleteComment(String tutoCommentId, final String UserId,final Activity act )
	 {

		ArrayList<HashMap<String, Object>> request = SplashActivity.httpParamMethod.deleteComment(tutoCommentId,UserId);

		StringArrayAsyncTask task = new StringArrayAsyncTask(act, CommonVo.class, null,
				NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {
					return;
				}
				CommonVo commonVo = (CommonVo) result.get(0);

				if (commonVo.getCode().equals("2001")) {
					
					Toast.makeText(act, "评论已删除", Toast.LENGTH_SHORT).show();
				} else {
					
					Toast.makeText(act, commonVo.getMsg(), Toast.LENGTH_SHORT).show();
				}

			}
		};
		task.execute(request);

	}
}
