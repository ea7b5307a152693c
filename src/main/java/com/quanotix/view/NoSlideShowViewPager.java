/*
 * A ViewPager that ignores all touch, so pages change only through setCurrentItem calls, which
 * keep ViewPager's default smooth-scroll animation.
 */
package com.quanotix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的ViewPager，通过tab切换页面时仍显示滑动动画
 */
public class NoSlideShowViewPager extends ViewPager {

	public NoSlideShowViewPager(Context context) {
		super(context);
	}

	public NoSlideShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both hooks means no drag ever starts and no touch event is
		// consumed.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
