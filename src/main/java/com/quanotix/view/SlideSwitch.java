/*
 * Draws a pill-shaped on/off switch whose only state is isOpen. A click goes through performClick,
 * which flips the state, redraws and notifies the listener. setToggleStatus changes the state and
 * redraws without notifying, so code can sync the switch without triggering its own callback. The
 * default size is 50 by 28 dp, adjusted by the parent's measure spec.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，只有用户点击时才回调 OnToggleListener
 */
public class SlideSwitch extends View {

	/**
	 * 开关状态变化的监听
	 */
	public interface OnToggleListener {
		void onToggleStatus(boolean isOpen);
	}

	private static final int COLOR_OPEN = Color.rgb(0xFC, 0x5B, 0x3D);
	private static final int COLOR_CLOSE = Color.rgb(0xDD, 0xDD, 0xDD);

	private boolean isOpen = false;
	private OnToggleListener mOnToggleListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be clickable so that View's touch handling calls performClick on a tap.
		setClickable(true);
	}

	public void setOnToggleListener(OnToggleListener listener) {
		mOnToggleListener = listener;
	}

	/**
	 * 设置开关状态（不回调监听）
	 */
	public void setToggleStatus(boolean open) {
		isOpen = open;
		invalidate();
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener call, so the listener receives the new value.
		isOpen = !isOpen;
		invalidate();
		if (mOnToggleListener != null) {
			mOnToggleListener.onToggleStatus(isOpen);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the dp default under UNSPECIFIED, caps it under AT_MOST and takes the
		// given size under EXACTLY.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSE);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob's center sits one radius in from the right edge when open and from the left
		// when closed. Its radius is 2px less than the track's, so a thin rim of track color
		// shows. For example, at 100x56 px r is 28, the open knob is at x=72 and its radius is 26.
		float cx = isOpen ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, mPaint);
	}
}
