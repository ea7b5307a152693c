/*
 * Fills a grid cell for each content entry with the entry's title and its image, and reuses views
 * through a tag-held holder. Tapping any image opens ImageBrowseActivity with the whole entry list
 * passed under "images". The context must be an Activity, because the constructor casts it to get
 * the inflater.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class NoteDetailGridImgAdapter extends BaseAdapter {
    private List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> urls;
    private Context context;
    private LayoutInflater inflater;

    public NoteDetailGridImgAdapter(List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> list, Context context) {
        this.urls = list;
        this.context = context;
        // Passing a Context that is not an Activity throws ClassCastException here.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return urls != null ? urls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; the cell content comes from urls by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_note_img_detail, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.tv_item_name = ((TextView) convertView.findViewById(R.id.tv_item_name));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_name.setText(urls.get(position).getTitle());
        // Utils.getImageUrl builds the URL from the entry's content, and ImageManager loads it
        // into the cell with the news-head display options.
        ImageManager.getInstance().displayImage(Utils.getImageUrl(urls.get(position).getContent()), holder.imageView, ImageManager.getNewsHeadOptions());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageBrowseActivity.class);
                Bundle picBundle = new Bundle();
                // The cast succeeds only if the concrete List implementation is Serializable;
                // otherwise the tap throws ClassCastException.
                picBundle.putSerializable("images", (Serializable) urls);
                intent.putExtras(picBundle);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView tv_item_name;
    }
}
