/*
 * Gives pull-to-refresh list wrappers one common look and returns the inner list. The wrapper gets
 * the app background, and the list gets a white background and the item selector. Pull loading is
 * turned on and scroll loading off.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

public class ListViewUtils {
	public static ListView getListView(PullToRefreshListView prev,
			boolean divider, Context ct) {
		Resources res = ct.getResources();
		ListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		// The divider drawable and height are set only when divider is true; otherwise the list's
		// current divider is left unchanged.
		if (divider) {
			list.setDivider(res.getDrawable(R.color.divider));
			list.setDividerHeight(res.getDimensionPixelSize(R.dimen.thinDivider));
		}
		return list;
	}

	public static ActionSlideExpandableListView getExListView(
			PullToRefreshExListView prev, boolean divider, Context ct) {
		Resources res = ct.getResources();
		ActionSlideExpandableListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		// The expandable variant draws its divider in the wrapper's background colour at the
		// divi_height size, unlike the thinDivider line used in getListView.
		if (divider) {
			list.setDivider(res.getDrawable(R.color.app_bg));
			list.setDividerHeight(res.getDimensionPixelSize(R.dimen.divi_height));
		}
		return list;
	}
}
