/*
 * Shows the fans_activity layout and adds itself to MafConstants.activityList; it sets no views,
 * listeners or data.
 */
package com.garmenex.fabrics;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;

public class FansActivity extends BaseActivity{

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.fans_activity);
		MafConstants.activityList.add(this);
	}

	@Override
	protected void setViewLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		
	}

}
