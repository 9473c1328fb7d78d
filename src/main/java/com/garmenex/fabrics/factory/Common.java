/*
 * Posts a like or unlike for one tutorial and, on success, updates that list item and refreshes
 * its adapter; also shows the like count text and sets the like and share icons. Both CourseAction
 * methods are implemented here, and they share no state.
 */
package com.garmenex.fabrics.factory;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.TutoNextRpVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Common implements CourseAction {
	
	
	@Override
	public void zan(final BaseAdapter adapter,final Context context,final TutoNextRpVo tutoNextRpVo,
			String tutoId,String UserId,String classifyId,final int pari) {
		
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		// The request carries the tutorial, user and category ids plus pari; it is posted on a
		// background task and its reply is parsed as CommonVo.
		ArrayList<HashMap<String, Object>> coursepariRequest = httpParamMethod.TutoPariRequest(tutoId,UserId,pari,classifyId);
		
		StringArrayAsyncTask task = new StringArrayAsyncTask(context, CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result does nothing, so the item keeps its old count and mark.
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					
					if (commonVo.getCode().equals("2001")) {//点赞成功
						
						// pari 0 adds one and marks the item liked, 1 subtracts one and clears the
						// mark; e.g. count 5 with pari 0 becomes 6. Other values change nothing.
						switch (pari) {
						case 0://点赞
							
							int pariCountUp = tutoNextRpVo.getPariCount()+1;
							tutoNextRpVo.setIsBePari(1);
							tutoNextRpVo.setPariCount(pariCountUp);
							adapter.notifyDataSetChanged();
							
							break;
						case 1://取消点赞
							
							int pariCountDown = tutoNextRpVo.getPariCount()-1;
							tutoNextRpVo.setIsBePari(0);
							tutoNextRpVo.setPariCount(pariCountDown);
							adapter.notifyDataSetChanged();
							
							break;

						default:
							break;
						}
						
					}else if (commonVo.getCode().equals("4021")) {//教程不存在
						// Any code other than these two is ignored.
						Toast.makeText(context, "教程不存在", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		};
		task.execute(coursepariRequest);
		
	}
	
	
   @Override
	public void setSrc(Integer zanState, boolean isShared,String zanNum, 
			TextView tvZan, ImageView ivZan, ImageView ivShare) {
    	
    	tvZan.setText(zanNum);
    	
		// zanState 0 or 1 picks the like icon; other values leave the current image as it is.
		switch (zanState) {
		case 0://未点赞
			ivZan.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
			break;
		case 1://已点赞
			ivZan.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
			break;

		default:
			break;
		}
		
		if (isShared) {
			ivShare.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_wo_icon_);
		}else {
			ivShare.setImageResource(R.drawable.jiaocheng_fenxiang_icon);
		}
		
	}
}
