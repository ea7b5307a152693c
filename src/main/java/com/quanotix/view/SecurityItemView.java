/*
 * Builds one horizontal row in code: a title on the left that takes the leftover width, a gray
 * detail text, and a '>' arrow on the right. The title is read once in the constructor, so a
 * content description set later does not change it. setRightText and setRightImgVisible adjust the
 * right side afterwards, and a null text shows as empty.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 账户安全里的一行：左边标题（取布局里的 android:contentDescription），右边说明文字和箭头
 */
public class SecurityItemView extends LinearLayout {

	private TextView tv_left;
	private TextView tv_right;
	/**
	 * Despite the name, this is a TextView showing the '>' character.
	 */
	private TextView iv_right;

	public SecurityItemView(Context context) {
		this(context, null);
	}

	public SecurityItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		int pad = dp(15);
		setPadding(pad, pad, pad, pad);

		tv_left = new TextView(context);
		tv_left.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// super(context, attrs) has already applied the XML contentDescription. The value is null
		// when that attribute is absent, which gives an empty title.
		CharSequence title = getContentDescription();
		tv_left.setText(title == null ? "" : title);
		// Width 0 with weight 1 makes the title absorb the remaining space, which pushes the
		// detail text and arrow to the right edge.
		addView(tv_left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		tv_right = new TextView(context);
		tv_right.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(tv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		iv_right = new TextView(context);
		iv_right.setText(">");
		iv_right.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		iv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dp(8);
		addView(iv_right, lp);
	}

	private int dp(int value) {
		// Converts dp to pixels rounded to the nearest pixel. For example, 15dp at density 1.5
		// gives 22.5 + 0.5 = 23 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设置右边的说明文字
	 */
	public void setRightText(String text) {
		tv_right.setText(text == null ? "" : text);
	}

	/**
	 * 右边箭头是否显示
	 */
	public void setRightImgVisible(boolean visible) {
		iv_right.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
