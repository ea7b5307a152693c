/*
 * Paints the same pill-and-knob switch on a CompoundButton, so checked state, toggling on click
 * and OnCheckedChangeListener all come from the base class. This class adds only drawing, a
 * 50x28dp default size and an explicit redraw after setChecked.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮（设置页推送开关），点击切换选中状态，通过 OnCheckedChangeListener 回调
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = Color.rgb(0xFC, 0x5B, 0x3D);
	private static final int COLOR_OFF = Color.rgb(0xDD, 0xDD, 0xDD);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// A transparent background leaves only the drawn pill visible.
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The redraw moves the knob at once, whether the change came from a click
		// (CompoundButton's toggle goes through setChecked) or from code.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob sits one radius from the right edge when checked and from the left otherwise.
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, mPaint);
	}
}
