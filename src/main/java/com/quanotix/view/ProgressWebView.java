/*
 * A WebView with a 3dp horizontal progress bar pinned to its top edge. The constructor adds the
 * bar as a child and installs an inner WebChromeClient. That client shows the bar while progress
 * is below 100 and hides it at 100. onScrollChanged moves the bar's absolute position to the
 * current scroll offset, so the bar stays at the visible top instead of scrolling away with the
 * page.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 带顶部细进度条的 WebView。进度由自带的 WebChromeClient 更新，调用方另设 WebChromeClient 后进度条不再显示
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// ClipDrawable reveals the solid color from the left in proportion to its level, which
		// ProgressBar sets from the progress value.
		progressbar.setProgressDrawable(new ClipDrawable(new ColorDrawable(Color.rgb(0xFC, 0x5B, 0x3D)),
				Gravity.LEFT, ClipDrawable.HORIZONTAL));
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// WebView's LayoutParams carry absolute x and y, and starting at 0,0 places the bar at the
		// top-left of the content.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		progressbar.setVisibility(View.GONE);
		addView(progressbar);
		setWebChromeClient(new ProgressChromeClient());
	}

	/**
	 * 加载中显示进度，加载完隐藏
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// A value of 100 or more hides the bar. Any lower value makes the bar visible if it
			// was hidden and updates its fill.
			if (newProgress >= 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Setting x and y to the scroll offset keeps the bar over the viewport. For example, after
		// scrolling down 500px, y becomes 500.
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
