/*
 * Hosts three fragments in one container and switches between them with a three-item tab strip.
 * loadViewLayout adds all three fragments in one transaction and shows only the first.
 * setViewLogic takes the tab TextViews from ll_title and their underline ImageViews from ll_line
 * by child index. Each tab click calls isShow to show one fragment and hide the other two, then
 * setView to colour the chosen tab and reset the rest. The bottom-left icon closes the screen and
 * the bottom-right icon is made invisible.
 */
package com.garmenex.fabrics;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.fragment.ActionIntroduceFragment;
import com.garmenex.fabrics.fragment.HotProduceFragment;
import com.garmenex.fabrics.fragment.NewProduceFragment;

/**
 * description:活动
 */
public class ActionIntroduceAct extends BaseActivity{
	@MafIocView(click = "setOnClick", id = R.id.iv_bottom_left)
	private ImageView iv_bottom_left;
	@MafIocView( click = "setOnClick", id = R.id.iv_bottom_right )
	private ImageView iv_bottom_right;
	@MafIocView(id=R.id.ll_title)
	private LinearLayout ll_title;
	@MafIocView(id=R.id.ll_line)
	private LinearLayout ll_line;
	/**
	 * Both arrays hold three entries: index i is the i-th child of ll_title and of ll_line, so a
	 * tab and its underline share an index.
	 */
	private TextView[] mTextView;
	private ImageView[] mImageView;
	
	FragmentManager manager;
	ActionIntroduceFragment actionIntroduceFragment;
	NewProduceFragment newProduceFragment;
	HotProduceFragment hotProduceFragment;
	
	String actId="";

	/** 设置点击事件 */
	public void setOnClick(View view) {
		switch (view.getId()) {
		case R.id.iv_bottom_left:
			finish();
			break;
		default:
			break;
		}
	}
	@SuppressLint("Recycle")
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.act_action_introduce);
		MafConstants.activityList.add(this);
		actionIntroduceFragment=new ActionIntroduceFragment();
		newProduceFragment=new NewProduceFragment();
		hotProduceFragment=new HotProduceFragment();
		manager=getSupportFragmentManager();
		// All three fragments are added to fram_content once. Later switching only shows or hides
		// them, so a hidden fragment is not recreated.
		manager.beginTransaction().add(R.id.fram_content,actionIntroduceFragment)
		.add(R.id.fram_content,newProduceFragment)
		.add(R.id.fram_content,hotProduceFragment)
		.commit();
		isShow(actionIntroduceFragment,newProduceFragment,hotProduceFragment);
		iv_bottom_right.setVisibility(View.INVISIBLE);
	}

	/** 显示第一个fragment，隐藏其余两个 */
	private void isShow(Fragment ...fragment){
		manager.beginTransaction().show(fragment[0]).hide(fragment[1]).hide(fragment[2]).commit();
	}

	@Override
	protected void setViewLogic() {
		mTextView=new TextView[3];
		mImageView=new ImageView[3];
		for (int i = 0; i < mTextView.length; i++) {
			mTextView[i]=(TextView)ll_title.getChildAt(i);
			mImageView[i]=(ImageView)ll_line.getChildAt(i);
			mImageView[i].setBackgroundColor(Color.WHITE);
			mTextView[i].setTextColor(Color.GRAY);
			mTextView[i].setEnabled(true);
			// The tag stores the tab's index, which the click handler casts back to Integer to
			// choose the case.
			mTextView[i].setTag(i);
			mTextView[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch ((Integer)v.getTag()) {
					case 0:
						isShow(actionIntroduceFragment,newProduceFragment,hotProduceFragment);
						setView(0,1,2);
						break;
					case 1:
						isShow(newProduceFragment,actionIntroduceFragment,hotProduceFragment);
						setView(1,0,2);
						break;
					case 2:
						isShow(hotProduceFragment,actionIntroduceFragment,newProduceFragment);
						// For tab 2, index 2 is highlighted; the order of the two indices being
						// reset does not matter.
						setView(2,1,0);
						break;
					default:
						break;
					}
				}
			});
		}
		// Tab 0 starts selected, which matches the fragment shown first in loadViewLayout.
		mImageView[0].setBackgroundColor(getResources().getColor(R.color.action_title_color));
		mTextView[0].setTextColor(getResources().getColor(R.color.action_title_color));
	}
	
	/** 第一个下标为选中项，其余两个恢复默认颜色 */
	private void setView(int ...i){
		mImageView[i[0]].setBackgroundColor(getResources().getColor(R.color.action_title_color));
		mTextView[i[0]].setTextColor(getResources().getColor(R.color.action_title_color));
		mImageView[i[1]].setBackgroundColor(Color.WHITE);
		mTextView[i[1]].setTextColor(Color.GRAY);
		mImageView[i[2]].setBackgroundColor(Color.WHITE);
		mTextView[i[2]].setTextColor(Color.GRAY);
	}
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

}
