/*
 * Backs the personal message ListView, one row per PersonalMessageBean.PageBean, showing its title
 * and creation time. Each row carries a ViewHolder in its tag, so the two TextViews are looked up
 * only once per inflated row. The list is fixed at construction, and a null list shows zero rows.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.PersonalMessageBean;
import com.quanotix.slh.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 个人消息列表：每行是消息标题和发送时间
 */
public class MessagePersonalAdapter extends BaseAdapter {

    private List<PersonalMessageBean.PageBean> list;
    private LayoutInflater inflater;

    public MessagePersonalAdapter(List<PersonalMessageBean.PageBean> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the ListView draws nothing instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a row with no convertView is inflated. A recycled row already holds its ViewHolder
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_message_item, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonalMessageBean.PageBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        // A null createTime shows as "--". Otherwise createTime's getTime value is wrapped in a
        // new Date and formatted as yyyy-MM-dd HH:mm:ss in the device time zone.
        if (bean.getCreateTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.tv_date.setText(sdf.format(new Date(bean.getCreateTime().getTime())));
        } else {
            holder.tv_date.setText("--");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_date;
    }
}
