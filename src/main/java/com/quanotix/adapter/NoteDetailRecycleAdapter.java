/*
 * Binds a content entry's title and image into each RecyclerView item. Tapping an image opens
 * ImageBrowseActivity with the full entry list under "images" and the tapped index under
 * "position". The constructor casts the context to Activity, so an Activity is required.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.ImageBrowseActivity;
import com.quanotix.bean.InvestProjectBean;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.slh.R;

import java.io.Serializable;
import java.util.List;

public class NoteDetailRecycleAdapter extends RecyclerView.Adapter<NoteDetailRecycleAdapter.ViewHolder> {
    private List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> urls;
    private Context context;
    private LayoutInflater inflater;

    public NoteDetailRecycleAdapter(List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> list, Context context) {
        this.urls = list;
        this.context = context;
        // A context that is not an Activity throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the layout manager supplies the item's layout
        // params.
        View v = View.inflate(context, R.layout.item_grid_note_img_detail, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_item_name.setText(urls.get(position).getTitle());
        ImageManager.getInstance().displayImage(Utils.getImageUrl(urls.get(position).getContent()), holder.imageView, ImageManager.getNewsHeadOptions());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageBrowseActivity.class);
                Bundle picBundle = new Bundle();
                picBundle.putSerializable("images", (Serializable) urls);
                // Lets the browser start at the tapped image; for example, a tap on the third item
                // sends 2.
                picBundle.putInt("position",position);
                intent.putExtras(picBundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // Every id is 0; stable ids are not enabled, so RecyclerView does not rely on them.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return urls != null ? urls.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_item_name;

        /**
         * The child views are looked up once per holder instead of on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
