/*
 * Lists investment records as rows showing a title, an amount, two dates and a status label.
 * getView inflates or recycles one row layout, keeps its text views in a ViewHolder tag and binds
 * the record at the position. It then sets the status and time-title labels from mType, which
 * holds one value for the whole list and can be changed with setType.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quanotix.bean.InvestListBean;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvestRecordAdapter extends BaseAdapter implements ListAdapter {
    private List<InvestListBean.DataBean.RowsBean> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Picks the status text for every row. Values 1, 2 and 3 each give their own status with a
     * shared time title; any other value, including 0 or a negative number, gives the ended status
     * and a different time title.
     */
    private int mType;

    public InvestRecordAdapter(List<InvestListBean.DataBean.RowsBean> list, int type, Context context) {
        this.list = list;
        this.mType = type;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their labels until they
     * are bound again.
     */
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows rather than failing.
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
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.account_invest_record_item, null);
            holder = new ViewHolder();
            holder.tv_invest_title = (TextView) view.findViewById(R.id.tv_invest_title);
            holder.tv_invest_code = (TextView) view.findViewById(R.id.tv_invest_code);
            holder.tv_invest_count = (TextView) view.findViewById(R.id.tv_invest_count);
            holder.tv_invest_date = (TextView) view.findViewById(R.id.tv_invest_date);
            holder.tv_invest_limit = (TextView) view.findViewById(R.id.tv_invest_limit);

            holder.tv_time_title = (TextView) view.findViewById(R.id.tv_time_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        InvestListBean.DataBean.RowsBean invest = list.get(position);
        if (invest != null) {
            holder.tv_invest_title.setText(invest.getTitle());
            holder.tv_invest_count.setText("" + T.parseDouble(invest.getInvest_amount()));
            // Each date is written as yyyy-MM-dd from its millisecond value, or as "--" when
            // missing. Setting the text in both branches keeps a recycled row from showing the
            // previous record's date.
            if (invest.getTime() != null){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(invest.getTime().getTime()));
                holder.tv_invest_date.setText(date);
            }else {
                holder.tv_invest_date.setText("--");
            }

            if (invest.getLast_time() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(invest.getLast_time().getTime()));
                holder.tv_invest_limit.setText(date);
            } else {
                holder.tv_invest_limit.setText("--");
            }

        }
        // Runs even when the record is null, so the labels follow mType on every row.
        if (mType == 1) {
            holder.tv_time_title.setText("到期时间");
            holder.tv_invest_code.setText("收益中");
        } else if (mType == 2) {
            holder.tv_time_title.setText("到期时间");
            holder.tv_invest_code.setText("投标中");
        }else if (mType == 3) {
            holder.tv_time_title.setText("到期时间");
            holder.tv_invest_code.setText("转让中");
        } else {
            holder.tv_invest_code.setText("已结束");
            holder.tv_time_title.setText("结束时间");
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_invest_title;
        TextView tv_invest_code;
        TextView tv_invest_count;
        TextView tv_invest_date;
        TextView tv_invest_limit;
        TextView tv_time_title;
    }
}
