/*
 * Backs a ListView of join records, one row per InvestJoinBean.ListBean, showing name, amount and
 * join time. Rows reuse convertView, and a ViewHolder stored in its tag means the child views are
 * looked up only once per inflated row. setDate swaps in a new list and refreshes the view. A null
 * list shows no rows.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.InvestJoinBean;
import com.quanotix.slh.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 标的加入记录：每行是出借人、金额和加入时间
 */
public class JoinRecordAdpter extends BaseAdapter {

    private List<InvestJoinBean.ListBean> list;
    private LayoutInflater inflater;

    public JoinRecordAdpter(List<InvestJoinBean.ListBean> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 换成新一页的记录并刷新
     */
    public void setDate(List<InvestJoinBean.ListBean> list) {
        // The new list replaces the old one rather than being appended, so the caller passes every
        // record to be shown.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list, which setDate may also pass in.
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
        // A null convertView means no row is available to recycle. The new row gets its holder in
        // the tag, so the else branch can read it back later.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_join_record, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvestJoinBean.ListBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        // Formats to two decimals with the 元 unit, e.g. 1234.5 shows as 1234.50元.
        holder.tv_amount.setText(String.format("%.2f元", bean.getInvest_amount()));
        // A null time shows as "--". Otherwise the time is formatted as date plus hours, minutes
        // and seconds in the device time zone.
        if (bean.getTime() != null) {
            holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bean.getTime()));
        } else {
            holder.tv_time.setText("--");
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_amount;
        TextView tv_time;
    }
}
