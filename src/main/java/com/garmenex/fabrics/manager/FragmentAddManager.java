package com.garmenex.fabrics.manager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dranotix.util.LogUtil;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.fragment.CourseFragment;
import com.garmenex.fabrics.fragment.DiaryFragment;
import com.garmenex.fabrics.fragment.MainFragment;
import com.garmenex.fabrics.fragment.MeFragment;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps one shared set of fragments and the FragmentManager of the activity that shows them in
 * static fields, until setClearFragment, another activity or a restart.
 */
public class FragmentAddManager {

	public static HashSet<Fragment> fragments = null;
	public static FragmentManager manager = null;

	public enum FragmentType {
		MainFragment, DiaryFragment, CourseFragment, MeFragment
	}

	public static void showFragment(Activity context, Fragment fragment,
			boolean isAdded) {
		if (fragments == null) {
			fragments = new HashSet<Fragment>();
		}
		if (manager == null) {
			// getFragment has dropped the manager of any other activity, so this is the manager of
			// context, which must be a FragmentActivity.
			manager = ((FragmentActivity) context).getSupportFragmentManager();
		}
		if (fragments != null && fragments.size() != 0) {
			LogUtil.i("showFragment", fragments.size() + "");
		}

		// hide
		if (fragments != null && fragments.size() != 0) {
			Iterator<Fragment> it = fragments.iterator();
			// Hides every fragment recorded so far, including the one about to be shown. The show
			// below undoes that in a separate transaction.
			for (int i = 0; i < fragments.size(); i++) {
				boolean hasNext = it.hasNext();
				if (hasNext) {
					Fragment next = it.next();
					manager.beginTransaction().hide(next)
							.commitAllowingStateLoss();
				}
			}
		}

		// The fragment is added with an empty tag, so it cannot be found by tag later.
		if (!isAdded) {
			manager.beginTransaction()
					.add(R.id.framelayout_main, fragment, "").show(fragment)
					.commitAllowingStateLoss();
		} else {
			manager.beginTransaction().show(fragment).commitAllowingStateLoss();
		}

		// The HashSet ignores a fragment already present, so repeated calls do not grow the set.
		fragments.add(fragment);

	}

	private static MainFragment mainFragment;
	private static DiaryFragment diaryFragment;
	private static CourseFragment courseFragment;
	private static MeFragment meFragment;

	public static void getFragment(Activity context, FragmentType fragmentType) {
		// 换了activity（重建或另一个activity）：旧activity的manager和fragment都不再用，这里不移除它们
		if (manager != ((FragmentActivity) context).getSupportFragmentManager()) {
			manager = null;
			if (fragments != null) {
				fragments.clear();
			}
			setClearFragment();
		}
		switch (fragmentType) {
		case MainFragment:
			if (mainFragment == null) {
				mainFragment = new MainFragment();
			}
			// isAdded decides between add and show. A fragment added before setClearFragment is
			// replaced by a new instance and added again.
			showFragment(context, mainFragment, mainFragment.isAdded());
			break;
		case DiaryFragment:
			if (diaryFragment == null) {
				diaryFragment = new DiaryFragment();
			}
			showFragment(context, diaryFragment, diaryFragment.isAdded());
			break;
		case CourseFragment:
			if (courseFragment == null) {
				courseFragment = new CourseFragment();
			}
			showFragment(context, courseFragment, courseFragment.isAdded());
			break;
		case MeFragment:
			// A new MeFragment is built on every call, so the page loads the current user's data
			// each time; the earlier instance is removed first instead of being kept hidden.
			if (meFragment != null && meFragment.isAdded()) {
				meFragment.getFragmentManager().beginTransaction().remove(meFragment).commitAllowingStateLoss();
				fragments.remove(meFragment);
			}
			meFragment = new MeFragment();
			showFragment(context, meFragment, meFragment.isAdded());
			break;
		default:
			break;
		}
	}
	/**
	 * Removes the recorded fragments that are still added and empties the set, then clears the
	 * cached instances, so the next show adds new ones without old ones beside them.
	 */
	public static void setClearFragment()
	{
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment.isAdded()) {
					fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
				}
			}
			fragments.clear();
		}
		mainFragment = null;
		diaryFragment = null;
		courseFragment = null;
		meFragment = null;
	}

}
