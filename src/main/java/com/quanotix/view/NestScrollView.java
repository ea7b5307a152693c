/*
 * Lets a ScrollView intercept only gestures that are mostly vertical and leaves horizontal swipes
 * to its children. Distances accumulate over the MOVE events since the last DOWN, which resets
 * them.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 嵌套使用的ScrollView：只拦截竖直方向的滑动，横向滑动留给子View
 */
public class NestScrollView extends ScrollView {
	private float xDistance, yDistance, xLast, yLast;

	public NestScrollView(Context context) {
		super(context);
	}

	public NestScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// Once total horizontal travel exceeds vertical travel, the gesture is not
			// intercepted, so a child such as a horizontal pager keeps it. A tie falls through to
			// ScrollView's own rule.
			if (xDistance > yDistance) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
