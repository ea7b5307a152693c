/*
 * Adapts a list of ValueSet entries to a RecyclerView. Each row is inflated from item_dialog_list
 * and shows the entry's type name. Row clicks go to the OnItemClickListener given at construction,
 * together with this adapter, so the receiver can look up the entry by position. A null list shows
 * zero rows, and a null listener leaves clicks unhandled.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.bean.ValueSet;
import com.quanotix.slh.R;

import java.util.List;

/**
 * 列表选择框的适配器：每行显示一个 ValueSet 的名称，点击交给 OnItemClickListener。
 */
public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ViewHolder> {

    /**
     * Receives the clicked row's current adapter position and the adapter that owns it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RecyclerView.Adapter adapter);
    }

    private Context mContext;
    /**
     * Kept by reference, not copied. Later changes to the caller's list show only after the
     * adapter is notified.
     */
    private List<ValueSet> mList;
    private OnItemClickListener mListener;

    public DialogListAdapter(Context context, List<ValueSet> list, OnItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getTypeName());
        // A fresh click listener is set on every bind, so a recycled row never keeps the previous
        // entry's handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after rows move. It can be RecyclerView.NO_POSITION (-1) while a layout
                    // update is pending.
                    mListener.onItemClick(holder.getAdapterPosition(), DialogListAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the dialog shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
