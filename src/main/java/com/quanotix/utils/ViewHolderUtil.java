/*
 * Caches child-view lookups for each row view in a SparseArray kept as that view's tag. Repeated
 * get calls for the same id then skip findViewById.
 */
package com.quanotix.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 ViewHolder 工具：子 View 查找一次后缓存在 convertView 的 tag 里
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row view's tag must be unused or already this SparseArray. Any other tag makes this
        // cast throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A child that is not found is stored as null and searched for again on the next call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
