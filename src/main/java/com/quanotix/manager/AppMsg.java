/*
 * Builds a white, centred TextView whose background comes from a Style. show() adds it to a parent
 * view of the activity and posts its removal after mDuration milliseconds. setParent and
 * setLayoutGravity are read only inside show(), so they must be called before it. Each instance
 * owns a single TextView.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面内的消息条：把一行文字加到页面上，显示一段时间后移除。
 * 父布局找不到时放到页面内容区（android.R.id.content）。
 */
public class AppMsg {

	/** 消息条样式：背景色 */
	public static class Style {
		private final int background;

		public Style(int background) {
			this.background = background;
		}
	}

	/**
	 * Dark grey background with a high alpha; the other colours come from callers creating their
	 * own Style.
	 */
	public static final Style STYLE_INFO = new Style(0xE0333333);

	private final Activity mActivity;
	private final TextView mView;
	private int mParentId;
	private int mLayoutGravity = Gravity.TOP;
	private int mDuration = 3000;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		mActivity = activity;
		mView = new TextView(activity);
		mView.setText(text);
		mView.setTextColor(0xFFFFFFFF);
		mView.setTextSize(14);
		mView.setGravity(Gravity.CENTER);
		// 10 dp of padding converted to pixels; at density 2.0 this is 20 px on each side.
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		mView.setPadding(pad, pad, pad, pad);
		mView.setBackgroundColor(style.background);
	}

	public static AppMsg makeText(Activity context, CharSequence text, Style style) {
		return new AppMsg(context, text, style);
	}

	public static AppMsg makeText(Activity context, int resId, Style style) {
		return new AppMsg(context, context.getResources().getText(resId), style);
	}

	/** 承载消息条的父布局 id */
	public void setParent(int parentId) {
		mParentId = parentId;
	}

	public void setLayoutGravity(int gravity) {
		mLayoutGravity = gravity;
	}

	/** 显示时长（毫秒） */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void show() {
		ViewGroup parent = null;
		// A parent id of 0 means none was set, so the lookup is skipped. An id that is missing, or
		// that names a view which is not a ViewGroup, also falls back to the content area.
		View v = mParentId != 0 ? mActivity.findViewById(mParentId) : null;
		if (v instanceof ViewGroup) {
			parent = (ViewGroup) v;
		} else {
			parent = (ViewGroup) mActivity.findViewById(android.R.id.content);
		}
		// If neither view is found, nothing is shown and no removal is scheduled.
		if (parent == null) {
			return;
		}
		// Only FrameLayout params carry a gravity, so mLayoutGravity takes effect only for a
		// FrameLayout parent. Other parents place the bar by their own rules.
		if (parent instanceof FrameLayout) {
			parent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, mLayoutGravity));
		} else {
			parent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Removes the bar from whatever parent it has when the delay ends. If the bar is
				// already detached, the parent is null and nothing happens.
				ViewGroup p = (ViewGroup) mView.getParent();
				if (p != null) {
					p.removeView(mView);
				}
			}
		}, mDuration);
	}
}
