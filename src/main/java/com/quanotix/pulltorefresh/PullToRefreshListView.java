/*
 * The plain ListView version of the pull-to-refresh base, plus the static edge tests that both
 * list subclasses use to tell the base when a pull may start. A list counts as at its top or
 * bottom when it has no adapter or no items. It also counts when the first or last row lies fully
 * inside the list's padding.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Built without attrs, so XML attributes apply only to the outer layout.
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Runs on every idle stop; the base checks the bottom edge before loading.
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(getRefreshableView());
    }

    /** 列表为空或第一项完全显示 */
    static boolean isFirstItemVisible(ListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            // A list with no adapter, or with an empty one, allows both pulls.
            return true;
        }
        // Before layout there are no children even when data exists, so the test fails until rows
        // are laid out.
        if (list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0) {
            // Example: with paddingTop 8, a first row whose top is at 8 passes; scrolled 3px so
            // its top is at 5, it fails.
            return list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return false;
    }

    /** 列表为空或最后一项完全显示 */
    static boolean isLastItemVisible(ListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        // Example: 20 items give a lastIndex of 19, which must be the last visible position.
        int lastIndex = list.getAdapter().getCount() - 1;
        if (list.getLastVisiblePosition() >= lastIndex && list.getChildCount() > 0) {
            View last = list.getChildAt(list.getChildCount() - 1);
            // Compares against the inner bottom, e.g. height 800 with paddingBottom 0: a row
            // bottom of 800 passes, 803 fails.
            return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return false;
    }
}
