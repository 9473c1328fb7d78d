/*
 * An empty BaseFragment: loadViewLayout returns null, so it supplies no view, and its other
 * overrides do nothing.
 */
package com.garmenex.fabrics.fragment;

import android.view.View;

import com.dranotix.activity.fragment.BaseFragment;

public class TxtTempFragment_One extends BaseFragment {

	@Override
	protected View loadViewLayout() {
		return null;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
	}

}
