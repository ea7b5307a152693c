/*
 * Lists information-disclosure messages, with each row showing a title and a time string. A small
 * circle drawable before the title marks by its color whether the message has been read. getView
 * inflates or recycles the row and caches its two text views in a ChildListViewItem tag before
 * binding.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.InfomationDisclosureBean;
import com.quanotix.slh.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<InfomationDisclosureBean.ContentListBean> list;
    private Context context;
    private LayoutInflater inflater;

    public MessageAdapter(List<InfomationDisclosureBean.ContentListBean> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list reads as zero rows.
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
        ChildListViewItem childListViewItem = null;
        if (convertView == null) {
            childListViewItem = new ChildListViewItem();
            convertView = inflater.inflate(
                    R.layout.fragment_message_item, null, false);
            childListViewItem.mMoneyTV = (TextView) convertView.findViewById(R.id.tv_message_title);
            childListViewItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(childListViewItem);
        } else {
            childListViewItem = (ChildListViewItem) convertView.getTag();
        }
        // Unlike getCount, this expects a non-null list and a non-null item at the position.
        InfomationDisclosureBean.ContentListBean invest = list.get(position);
        childListViewItem.mMoneyTV.setText(invest.getTitle());
        childListViewItem.tv_date.setText(invest.getTime());
        // Both branches replace the left drawable, so a recycled row never keeps another message's
        // read marker.
        boolean isRead = invest.isReadedFlag();
        //是否已读 true表示已读，false未读
        if (isRead){
            Drawable drawable =context.getResources().getDrawable(R.drawable.circle_cornor_white);
            // Bounds must be set because setCompoundDrawables draws at the drawable's existing
            // bounds, which start empty; the minimum width and height give the drawable its
            // natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            childListViewItem.mMoneyTV.setCompoundDrawables( drawable, null, null, null);
        }else {
            Drawable drawable =context.getResources().getDrawable(R.drawable.circle_cornor_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            childListViewItem.mMoneyTV.setCompoundDrawables( drawable, null, null, null);
        }
        return convertView;
    }

    public class ChildListViewItem {
        TextView mMoneyTV;
        TextView tv_date;
    }
}
