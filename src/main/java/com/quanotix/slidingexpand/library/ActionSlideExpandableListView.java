/*
 * A ListView whose three-argument setAdapter wraps the caller's adapter, so that tapping a row's
 * key view shows that row's target view and hides every other row's target. The wrapper keeps a
 * single open position and applies it to each row in getView. After a tap it calls
 * notifyDataSetChanged, so rows already on screen are rebound and collapse. All data calls are
 * forwarded to the wrapped adapter, which it also observes; the open position is reset when it no
 * longer exists or the data is invalidated.
 */
package com.quanotix.slidingexpand.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可展开的ListView：点击每行的key视图，展开或收起同一行的target视图，同一时间只展开一行。
 */
public class ActionSlideExpandableListView extends ListView {

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param adapter  列表的数据
     * @param keyId    每行中点击后展开/收起的视图id
     * @param targetId 每行中被展开/收起的视图id
     */
    public void setAdapter(ListAdapter adapter, int keyId, int targetId) {
        // Only this overload installs the wrapper; the inherited one-argument setAdapter sets an
        // adapter without expansion.
        super.setAdapter(new SlideExpandableAdapter(adapter, keyId, targetId));
    }

    /**
     * 包装原adapter，给每行的key视图设置点击事件并按展开的位置设置target的显示
     */
    private static class SlideExpandableAdapter extends BaseAdapter {
        private final ListAdapter wrapped;
        private final int keyId;
        private final int targetId;
        /** 当前展开的行，-1 表示没有 */
        private int openPosition = -1;

        SlideExpandableAdapter(ListAdapter wrapped, int keyId, int targetId) {
            this.wrapped = wrapped;
            this.keyId = keyId;
            this.targetId = targetId;
            // 原adapter的数据变化时同步刷新，并收起展开的行
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Example: row 5 is open and the data shrinks to 5 items (positions 0 to 4),
                    // so it resets to -1. If the data grows instead, position 5 stays open,
                    // whatever item it now holds.
                    if (openPosition >= SlideExpandableAdapter.this.wrapped.getCount()) {
                        openPosition = -1;
                    }
                    // Passes the change on to the ListView, which rebinds the visible rows.
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    // Invalidated data leaves no position to keep open.
                    openPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The wrapped adapter builds or recycles the row. The target's visibility is set again
            // just below, so open state never carries over from a recycled row.
            View view = wrapped.getView(position, convertView, parent);
            View key = view.findViewById(keyId);
            final View target = view.findViewById(targetId);
            if (target != null) {
                target.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            }
            if (key != null) {
                // A new listener is set on every bind, capturing this row's position and target,
                // so a recycled key view always acts for the row it currently shows.
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the open row closes it; tapping any other row makes it the only
                        // open one. Example: row 2 open, tap 5 → 5; tap 5 again → -1.
                        boolean open = openPosition != position;
                        openPosition = open ? position : -1;
                        if (target != null) {
                            // The tapped row changes at once, before the rebind reaches it.
                            target.setVisibility(open ? View.VISIBLE : View.GONE);
                        }
                        // 其他行重新绑定时收起
                        notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }
}
