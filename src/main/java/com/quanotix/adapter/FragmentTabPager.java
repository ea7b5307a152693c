/*
 * Supplies the four main tabs to a fragment pager. initFragments adds the home, product list, loan
 * and mine fragments in the same order as TITLES, so TITLES[i] titles fragment i. getFragmentCount
 * returns TITLES.length, so adding a tab means extending both.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;

import com.quanotix.base.BaseFragmentPagerAdapter;
import com.quanotix.fragment.FirstIndexFragment;
import com.quanotix.fragment.LoanFragment;
import com.quanotix.fragment.MineFragment;
import com.quanotix.fragment.ProductListNewFragment;
import com.quanotix.slh.R;

public class FragmentTabPager extends BaseFragmentPagerAdapter {
	public static final int[] TITLES = {
			R.string.tab_home, R.string.tab_list,R.string.tab_loan, R.string.tab_me
    };

	Context mContext;

	/**
	 * Resolves a theme attribute to the resource id it refers to, following references. A fresh
	 * TypedValue's resourceId stays 0 if nothing resolves.
	 */
	private int getResource(int attr) {
		TypedValue typedValue = new TypedValue();
		mContext.getTheme().resolveAttribute(attr, typedValue, true);
		return typedValue.resourceId;
	}

	public FragmentTabPager(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	@Override
	public void initFragments() {
		addFragment(new FirstIndexFragment());
		addFragment(new ProductListNewFragment());
		addFragment(new LoanFragment());
		addFragment(new MineFragment());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return getString(TITLES[position]);
	}

	@Override
	protected String getTagPrefix() {
		return "FragmentTabPager:";
	}

	@Override
	protected int getFragmentCount() {
		return TITLES.length;
	}
}
