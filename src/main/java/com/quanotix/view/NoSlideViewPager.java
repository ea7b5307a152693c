/*
 * A ViewPager that ignores touch entirely and jumps straight to the requested page with no
 * animation.
 */
package com.quanotix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager（主页的tab），切换页面时不带滑动动画
 */
public class NoSlideViewPager extends ViewPager {

	public NoSlideViewPager(Context context) {
		super(context);
	}

	public NoSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Overriding the one-argument form sends every plain setCurrentItem call through the
	 * non-smooth path. The two-argument form can still request animation.
	 */
	@Override
	public void setCurrentItem(int item) {
		// 直接跳到目标页，不经过中间的页面
		super.setCurrentItem(item, false);
	}
}
