/*
 * A vertical ScrollView holding a column of fixed-height text rows, with OFFSET blank rows before
 * and after the real items, so the first and last items can sit in the middle of a three-row
 * window. Scroll offset maps directly to an item index: item i is centered when scrollY equals i *
 * itemHeight. onScrollChanged updates the highlight live. After the finger lifts, scrollerTask
 * polls every 50 ms until scrolling stops, then snaps to the nearest item and reports it.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动的文字列表，停下时中间一项为选中项；点击某项也会选中它
 */
public class WheelView extends ScrollView {

	/**
	 * 用户选中一项后回调，selectedIndex 为该项在列表中的下标
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	/** 选中项上下各显示的项数 */
	private static final int OFFSET = 1;

	private LinearLayout views;
	private List<String> items = new ArrayList<>();
	/**
	 * Row height in pixels (40dp), fixed in init; every conversion between offset and index
	 * multiplies or divides by it.
	 */
	private int itemHeight;
	/**
	 * This is an index into items, not into the child rows; the child row is selectedIndex +
	 * OFFSET.
	 */
	private int selectedIndex;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * The last scrollY seen, which scrollerTask compares against to detect that a fling has
	 * stopped.
	 */
	private int lastScrollY;
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			// 滚动停止后对齐到最近的一项并回调
			if (lastScrollY != getScrollY()) {
				// Still moving, so the task remembers this position and checks again in 50 ms.
				lastScrollY = getScrollY();
				postDelayed(scrollerTask, 50);
				return;
			}
			// Rounds to the nearest item. For example, with itemHeight 120 and scrollY 190 the
			// ratio is 1.58, giving index 2. The clamp turns an empty list into index 0, and
			// select then skips the callback.
			int index = Math.round(getScrollY() / (float) itemHeight);
			select(Math.max(0, Math.min(index, items.size() - 1)));
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		// 40dp rounded to pixels; for example, density 3 gives 120.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	/**
	 * 设置列表内容
	 */
	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		views.removeAllViews();
		// Leading blank rows let item 0 rest in the center row when scrollY is 0.
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createItem(""));
		}
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			TextView tv = createItem(items.get(i));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			views.addView(tv);
		}
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createItem(""));
		}
		// The selection resets to the first item, but the scroll offset is left as it is.
		selectedIndex = 0;
		refreshItemView();
	}

	/**
	 * 设置选中项（不回调监听）
	 */
	public void setSeletion(int position) {
		selectedIndex = position;
		refreshItemView();
		final int y = position * itemHeight;
		// The scroll is posted so it runs after layout. Before layout the rows have no height, and
		// ScrollView would clamp the offset to 0.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, y);
				// Matching lastScrollY to the target means a pending scrollerTask sees no
				// movement.
				lastScrollY = y;
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.onWheelViewListener = listener;
	}

	private TextView createItem(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		return tv;
	}

	private void select(int index) {
		selectedIndex = index;
		refreshItemView();
		// The animation starts here, while lastScrollY is set to the target at once.
		smoothScrollTo(0, index * itemHeight);
		lastScrollY = index * itemHeight;
		// The callback fires only for an index inside items, which also covers an empty list.
		if (onWheelViewListener != null && index >= 0 && index < items.size()) {
			onWheelViewListener.onSelected(index, items.get(index));
		}
	}

	/**
	 * 选中项黑色大字，其它灰色
	 */
	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			// Child row i shows item i - OFFSET, so a blank padding row can never match a valid
			// selectedIndex.
			if (i - OFFSET == selectedIndex) {
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setTextSize(17);
			} else {
				tv.setTextColor(Color.parseColor("#999999"));
				tv.setTextSize(15);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Uses the same rounding as scrollerTask but only changes the highlight, with no callback.
		// Indexes outside the item range are ignored.
		int index = Math.round(t / (float) itemHeight);
		if (index != selectedIndex && index >= 0 && index < items.size()) {
			selectedIndex = index;
			refreshItemView();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_UP starts the settle check. A fling keeps scrolling after the finger lifts,
		// and the 50 ms polling waits it out.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastScrollY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * EXACTLY ignores the parent's height spec. With OFFSET 1 and 120px rows, the view is 360px
	 * tall.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定显示 OFFSET * 2 + 1 项
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
	}
}
