/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Each page's tab
 * title sits at the same index in the titles list.
 */
package com.quanotix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器，页标题取自 titles（与 fragments 一一对应）
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none is already added for that
        // position.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // Page count follows fragments, so titles must be at least as long, or getPageTitle throws
        // IndexOutOfBoundsException.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
