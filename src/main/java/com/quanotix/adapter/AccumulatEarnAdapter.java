/*
 * Shows monthly income rows, each with the receive date, the formatted income and a progress bar
 * that compares that month's income with a shared maximum. The maximum arrives as a string and is
 * applied to every bar. reflash swaps both the list and the maximum before asking the list to
 * redraw.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotix.bean.AccumulatEarnBean;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.util.List;

public class AccumulatEarnAdapter extends BaseAdapter implements ListAdapter {

    private List<AccumulatEarnBean.MonthIncomeListBean> list;
    private Context context;
    private LayoutInflater inflater;
    private String mMaxIncome;

    public AccumulatEarnAdapter(String maxIncome, List<AccumulatEarnBean.MonthIncomeListBean> monthIncomeList, Context context) {
        this.list = monthIncomeList;
        this.context = context;
        this.mMaxIncome=maxIncome;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and the maximum together, so the bars are scaled against the maximum that
     * came with the new data.
     */
    public void reflash(final List<AccumulatEarnBean.MonthIncomeListBean> monthIncomeList,final String maxIncome){
        this.list = monthIncomeList;
        this.mMaxIncome=maxIncome;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        final ChildListViewItem childListViewItem;
        if (convertView == null) {
            childListViewItem = new ChildListViewItem();
            convertView = inflater.inflate(R.layout.accumulat_earn_item, null, false);
            childListViewItem.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            childListViewItem.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            childListViewItem.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(childListViewItem);
        } else {
            childListViewItem = (ChildListViewItem) convertView.getTag();
        }
        childListViewItem.tv_time.setText(list.get(position).getRealReceiveDate());
        childListViewItem.tv_money.setText(T.parseDouble(list.get(position).getSumIncome()));
        //最大值设置
        if (!mMaxIncome.isEmpty()) {
            // The maximum is parsed as a double and truncated toward zero, so "1234.56" gives a
            // bar max of 1234. A non-numeric string throws NumberFormatException, and an empty
            // string leaves the bar's previous max in place.
            int max=(int)(Double.valueOf(mMaxIncome)).intValue();
            childListViewItem.progress.setMax(max);
        }
        // Progress is the month's income truncated to an int, so 789.9 fills 789 of the max.
        // ProgressBar clamps any value outside the range 0 to max.
        int num = (int) new Double(list.get(position).getSumIncome()).intValue();
        childListViewItem.progress.setProgress(num);
        return convertView;
    }

    /**
     * Holder that caches the row's views, reused through the view's tag.
     */
    public class ChildListViewItem {
        TextView tv_time,tv_money;
        ProgressBar progress;
    }
}
