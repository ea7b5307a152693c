/*
 * A tab bar that builds one equally wide item per text, each a vertical stack of icon and label.
 * Selection is held in each item's selected state, which drives both the icon selectors and the
 * label colors. A tap selects that item and then calls the listener with its index, while
 * setItemClick changes the selection from code without a callback. initViewData must run before
 * any tab exists, and it selects the first tab.
 */
package com.quanotix.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主页底部的tab栏：每个tab是一个图标（state_selected的selector）加一行文字。
 * 点击tab时选中它并回调OnTabClickListener，由页面决定是否切换ViewPager。
 */
public class TabBar extends LinearLayout {
	private static final int COLOR_SELECTED = Color.parseColor("#E53935");
	private static final int COLOR_NORMAL = Color.parseColor("#9E9E9E");

	private OnTabClickListener mListener;

	/**
	 * tab点击的回调
	 */
	public interface OnTabClickListener {
		void OnTabClickListener(int tabIndex);
	}

	public TabBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 生成各个tab
	 *
	 * @param texts tab的文字
	 * @param icons tab的图标（selector），与texts一一对应
	 */
	public void initViewData(String[] texts, int[] icons) {
		// Clearing the old items means a second call rebuilds the bar instead of appending to it.
		removeAllViews();
		Context context = getContext();
		float density = getResources().getDisplayMetrics().density;
		// The first matching state wins: selected items use COLOR_SELECTED, and the empty state
		// set matches every other item.
		ColorStateList textColor = new ColorStateList(new int[][]{
				new int[]{android.R.attr.state_selected}, new int[]{}},
				new int[]{COLOR_SELECTED, COLOR_NORMAL});
		for (int i = 0; i < texts.length; i++) {
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(VERTICAL);
			item.setGravity(Gravity.CENTER);
			int padding = (int) (6 * density);
			item.setPadding(0, padding, 0, padding);

			ImageView icon = new ImageView(context);
			// A null icon array, or one shorter than texts, leaves those items with an empty
			// ImageView.
			if (icons != null && i < icons.length) {
				icon.setImageResource(icons[i]);
			}
			item.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView text = new TextView(context);
			text.setText(texts[i]);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text.setTextColor(textColor);
			text.setGravity(Gravity.CENTER);
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.topMargin = (int) (2 * density);
			item.addView(text, textParams);

			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bar selects first and notifies second, so it already shows the new tab
					// when the listener runs.
					setItemClick(index);
					if (mListener != null) {
						mListener.OnTabClickListener(index);
					}
				}
			});
			// Width 0 with weight 1 splits the bar's width equally among the items.
			addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// With an empty texts array there are no children, so nothing gets selected.
		setItemClick(0);
	}

	/**
	 * 选中第index个tab（只改变选中状态，不回调监听）
	 */
	public void setItemClick(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			// ViewGroup passes the selected state down to the icon and label, so their selectors
			// update. An index outside the range deselects every tab.
			getChildAt(i).setSelected(i == index);
		}
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		mListener = listener;
	}
}
