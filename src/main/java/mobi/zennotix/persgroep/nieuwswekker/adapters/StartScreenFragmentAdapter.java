/*
 * Supplies the pages of the start screen pager. The HLN target gets two pages and any other target
 * gets one. Page 0 is the welcome fragment for the current target, and page 1 exists only under
 * HLN.
 */
package mobi.zennotix.persgroep.nieuwswekker.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mobi.zennotix.persgroep.nieuwswekker.fragments.ADWelcomeFragment;
import mobi.zennotix.persgroep.nieuwswekker.fragments.HLNWelcomeFragment;
import mobi.zennotix.persgroep.nieuwswekker.utils.PreferencesHelper;

public class StartScreenFragmentAdapter extends FragmentPagerAdapter {

	private int count;
	private Context context;
	
	public StartScreenFragmentAdapter(FragmentManager inFragmentManager, Context inContext) {
		super(inFragmentManager);
		context = inContext;
		if (PreferencesHelper.isTargetHLN(context)) {
			count = 2;
		} else {
			count = 1;
		}
			
	}

	/**
	 * Returns the correct fragment
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (position == 0) {
			if (PreferencesHelper.isTargetAD(context)) {
				 fragment = new ADWelcomeFragment();
			} else {
				fragment = new HLNWelcomeFragment();
			}
		} else if (position == 1) {
			// The second page is a bare Fragment with no layout of its own. Positions other than 0
			// and 1 return null; the pager never asks for them, because getCount is at most 2.
			fragment = new Fragment();
		}
		return fragment;
	}
	

	@Override
	public int getCount() {
		return count;
	}

}
