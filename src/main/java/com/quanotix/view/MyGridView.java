/*
 * Measures a GridView at the full height of all its rows, so an enclosing ScrollView or ListView
 * scrolls the whole grid instead of the grid scrolling inside a clipped box.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView/ListView中的GridView，高度为全部条目的高度
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，按内容全部展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
		// AT_MOST with this huge bound lets GridView report the summed height of every row.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
