/*
 * A text view that reports itself as always focused and turns off both fading edges in each
 * constructor, so scrolling text behaves as though it had focus.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

/**
 * 字体滚动
 */
public class FocusedTextView extends TextView {

	public FocusedTextView(Context content) {
		super(content);
		initView();
	}

	public FocusedTextView(Context mContext, AttributeSet attrs, int defStyle) {
		super(mContext, attrs, defStyle);
		initView();
	}

	public FocusedTextView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		initView();
	}

	private void initView() {
		super.setVerticalFadingEdgeEnabled(false);
		super.setHorizontalFadingEdgeEnabled(false);
	}

	/**
	 * TextView runs a marquee for a focused view, so returning true keeps it running without real
	 * focus.
	 */
	@Override
	@ViewDebug.ExportedProperty(category = "focus")
	public boolean isFocused() {
		return true;
	}
}
