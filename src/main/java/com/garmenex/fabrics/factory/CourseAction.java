/*
 * Contract for tutorial like actions: sending a like or unlike for a list item, and showing the
 * like count with the like and share icons.
 */
package com.garmenex.fabrics.factory;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.fabrics.vo.TutoNextRpVo;

public interface CourseAction {

	void zan(BaseAdapter adapter,Context context,TutoNextRpVo tutoNextRpVo,String tutoId,String UserId,String classifyId,int pari);
	void setSrc(Integer zanState,boolean isShared,String zanNum,TextView tvZan,ImageView ivZan,ImageView ivShare);
	


}
