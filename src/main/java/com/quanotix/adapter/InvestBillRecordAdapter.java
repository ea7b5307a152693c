/*
 * Shows investment bill rows, each with a bill number, a status whose background depends on its
 * text, a total receive amount and a repayment date. The rows come from a list of InvestBillBean
 * rows that reflashData replaces. getView reuses rows through a ViewHolderGroup stored in the view
 * tag and binds every field inside one try block. The status string alone decides which background
 * drawable is used.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.InvestBillBean;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvestBillRecordAdapter extends BaseAdapter {
    //投资到期账单列表适配器

    private List<InvestBillBean.DataBean.RowsBean> datas;
    /**
     * Used to inflate each new row.
     */
    private Context context;

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the list asks getCount again
     * and rebinds visible rows. The new list must be non-null because getCount calls size on it.
     */
    public void reflashData(List<InvestBillBean.DataBean.RowsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public InvestBillRecordAdapter(List<InvestBillBean.DataBean.RowsBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolderGroup groupHolder;
        if (view == null) {
            // Inflates with the parent so the row's layout params come from it, but with
            // attachToRoot false because the list view adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.invest_bill_record_item, viewGroup, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.tv_invest_code = (TextView) view.findViewById(R.id.tv_invest_code);
            groupHolder.tv_invest_statue = (TextView) view.findViewById(R.id.tv_invest_statue);
            groupHolder.tv_invest_count = (TextView) view.findViewById(R.id.tv_invest_count);
            groupHolder.tv_invest_date = (TextView) view.findViewById(R.id.tv_invest_date);
            view.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) view.getTag();
        }

        // Any exception while binding is printed and the row is still returned. Fields set before
        // the failure keep the new values, and a recycled row keeps the previous item's values in
        // the rest.
        try {
            groupHolder.tv_invest_code.setText(datas.get(position).getBill_no());
            groupHolder.tv_invest_statue.setText(datas.get(position).getStatusName());
            // Calling equals on the literal means a null status falls through to the last branch
            // without throwing. "未回款" uses finace_btn_search, "未到期" uses greed, and anything else
            // uses grad.
            if ("未回款".equals(datas.get(position).getStatusName())) {
                groupHolder.tv_invest_statue.setBackgroundResource(R.drawable.finace_btn_search);
            } else if ("未到期".equals(datas.get(position).getStatusName())) {
                groupHolder.tv_invest_statue.setBackgroundResource(R.drawable.greed);
            } else {
                groupHolder.tv_invest_statue.setBackgroundResource(R.drawable.grad);
            }

            groupHolder.tv_invest_count.setText(T.parseDouble(datas.get(position).getTotalReceiveAmount()));
            // A null repayment time shows "--". Otherwise its getTime() milliseconds are formatted
            // as yyyy-MM-dd in the device's default time zone.
            if (datas.get(position).getRepayment_time() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(datas.get(position).getRepayment_time().getTime()));
                groupHolder.tv_invest_date.setText(date);
            } else {
                groupHolder.tv_invest_date.setText("--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Static, and it holds only the four views looked up once per inflated row.
     */
    private static class ViewHolderGroup {
        private TextView tv_invest_code;
        private TextView tv_invest_statue;
        private TextView tv_invest_count;
        private TextView tv_invest_date;
    }
}
