/*
 * Implements PagerAdapter over fragments from an add-once list. All attach, add and detach steps
 * of one pager update are batched into a single FragmentTransaction. instantiateItem first looks
 * for a fragment already registered under getTagPrefix plus the position and reattaches it;
 * otherwise it adds the list's fragment under that tag. destroyItem only detaches, so a page's
 * fragment outlives leaving the screen. finishUpdate commits the batch at once, and setPrimaryItem
 * marks the current page's fragment visible and the previous one hidden.
 */
package com.quanotix.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 分页适配器基类：子类在 initFragments 里按页序 addFragment。
 * 每页的 fragment 以 getTagPrefix() + 页号 为 tag 加入，离开时只 detach，再回来时按 tag 找回。
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The transaction shared by instantiateItem and destroyItem until finishUpdate commits it. It
     * is null when no update is in progress.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The fragment last made visible by setPrimaryItem. Any other fragment that is instantiated
     * starts hidden.
     */
    private Fragment mCurrentPrimaryItem = null;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 添加各页的 fragment
     */
    public abstract void initFragments();

    /**
     * fragment tag 的前缀
     */
    protected abstract String getTagPrefix();

    /**
     * 页数
     */
    protected abstract int getFragmentCount();

    protected void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    public Fragment getItem(int position) {
        // Used only when no fragment with the page's tag is registered yet. After that, the
        // FragmentManager's instance is attached instead.
        return mFragments.get(position);
    }

    protected String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    @Override
    public int getCount() {
        // The count comes from the subclass, not from the list. It must not exceed the number of
        // addFragment calls, or getItem throws IndexOutOfBoundsException for the extra positions.
        return getFragmentCount();
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // For example, prefix "home_" at position 2 gives tag home_2. Pagers sharing one
        // FragmentManager need different prefixes, or they would find each other's pages.
        String tag = getTagPrefix() + position;
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }
        if (fragment != mCurrentPrimaryItem) {
            // Pages built off-screen start hidden, so only the primary page reports itself
            // visible.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching destroys the fragment's view but keeps it in the manager under its tag, so
        // instantiateItem can attach it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNowAllowingStateLoss runs the batch at once, so the fragment views exist when
            // isViewFromObject compares them. It does not throw if the activity state has already
            // been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the pager's child view is the fragment's root view, which exists
        // only after the transaction has run.
        return ((Fragment) object).getView() == view;
    }
}
