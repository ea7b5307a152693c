/*
 * Wraps one inflated row view and stores itself in that view's tag, so a recycled convertView
 * leads straight back to its holder. getView finds a child by id on first use and caches it in a
 * SparseArray keyed by id. setText builds on getView and returns the holder for chaining.
 */
package com.quanotix.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用 ViewHolder：保存在 convertView 的 tag 里，子 View 按 id 查找一次后缓存
 */
public class CommonViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag link. A convertView without it would give null or a
        // ClassCastException there.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建，否则取出它保存的 ViewHolder
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: the caller's T must match the real view type, or a
        // ClassCastException occurs where the result is used.
        return (T) view;
    }

    /**
     * 给 TextView 设置文字
     */
    public CommonViewHolder setText(int viewId, String text) {
        // Throws ClassCastException if viewId is not a TextView, and NullPointerException if the
        // row has no view with that id.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
