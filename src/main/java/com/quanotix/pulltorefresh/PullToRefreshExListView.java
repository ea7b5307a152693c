/*
 * Adapts the pull-to-refresh base to an ActionSlideExpandableListView and reuses the ListView edge
 * tests from PullToRefreshListView. A scroll listener calls onScrolledToEnd whenever scrolling
 * stops, and the base decides whether that should load more.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

/**
 * 可下拉刷新、上拉加载的可展开列表（ActionSlideExpandableListView）
 */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> {

    public PullToRefreshExListView(Context context) {
        super(context);
    }

    public PullToRefreshExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Built without attrs, so XML attributes apply only to the outer layout.
        ActionSlideExpandableListView listView = new ActionSlideExpandableListView(context);
        // This is the list's only scroll listener; replacing it later would stop load-on-scroll.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every idle stop, not only at the bottom; isReadyForPullUp decides
                // through onScrolledToEnd.
                if (scrollState == SCROLL_STATE_IDLE) {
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
        // The static helpers accept this list because it extends ListView.
        return PullToRefreshListView.isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.isLastItemVisible(getRefreshableView());
    }
}
