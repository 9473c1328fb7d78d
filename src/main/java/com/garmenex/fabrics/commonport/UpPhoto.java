/*
 * Uploads a picture file as a POST_FILE request and hands the picture string the server returns to
 * a single static listener. getPath must register that listener before the reply to dealHeadPic
 * arrives, because the success branch calls it directly. A later getPath call replaces the earlier
 * listener for all uploads.
 */
package com.garmenex.fabrics.commonport;

import android.content.Context;

import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.ToastUtil;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpPhoto {

	public static onBackHeadPic mOnBackHeadPic;
	public static void dealHeadPic(final Context context , final String picfile,final String headPhoto,final boolean isShowDialog){
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod.upPhoto(picfile,headPhoto);					
		
		StringArrayAsyncTask task = new StringArrayAsyncTask(context,CommonVo.class,null,NetUtil.POST_FILE,isShowDialog) {
			
			@Override
			public void onPostDataExecute(List<Object> result) {
				
				// Only bit 0 is ever set, and only by the null-or-empty check below.
				int num = 0;// 非0表示没有返回结果
				if(result == null || result.size() == 0) {				
					num |= 1 << 0;					
				} 
				
				if(num == 0){
					
					CommonVo commonVo = (CommonVo)result.get(0);
					if ("2001".equals(commonVo.getCode())) {
						 // The data is cast to String, so a "2001" reply must carry its picture as
						 // a string.
						 String headPic = (String) commonVo.getData();
						 mOnBackHeadPic.onback(headPic);
						 
					} else {
						ToastUtil.showLongToast(commonVo.getMsg(), context);
					}
				}
			}
		};

		task.execute(request);
	}
	public static void getPath(onBackHeadPic pic ) {
		mOnBackHeadPic = pic;
	}
	public  interface onBackHeadPic{
		 void onback(String str);
	}

}
