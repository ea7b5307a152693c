/*
 * Lists calendar bill entries from one list of CalenderBaseBean. When the constructor's type is 2
 * each element is read as a RepaymentSchedule, and otherwise as an InvestBillBean row. Both
 * branches fill the same four fields: date, bill number, amount and status. The status is coloured
 * green only when it equals "已回款" and red otherwise.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quanotix.bean.CalenderBaseBean;
import com.quanotix.bean.InvestBillBean;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarBillAdapter extends BaseAdapter implements ListAdapter {

    private List<CalenderBaseBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction, this decides how every element is cast, so the list's element types
     * must match it or the cast throws ClassCastException.
     */
    private int mCalendarType;

    public CalendarBillAdapter(List<CalenderBaseBean> list, int type, Context context) {
        this.list = list;
        this.context = context;
        this.mCalendarType = type;
        inflater = LayoutInflater.from(context);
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
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // View.inflate with a null root creates the row without layout params from a parent.
            view = View.inflate(context, R.layout.calendar_bill_item, null);
            holder = new ViewHolder();
            holder.tv_invest_date = (TextView) view.findViewById(R.id.tv_invest_date);
            holder.tv_invest_bill_no = (TextView) view.findViewById(R.id.tv_invest_bill_no);
            holder.tv_invest_money = (TextView) view.findViewById(R.id.tv_invest_money);
            holder.tv_invest_statue = (TextView) view.findViewById(R.id.tv_invest_statue);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Type 2 shows the repayment's pre-pay date exactly as the bean returns it, while the
        // other type formats its repayment time. In either case a null date shows "--".
        if (mCalendarType == 2) {
            final RepaymentSchedule repaymentSchedule = (RepaymentSchedule) list.get(position);
            if (repaymentSchedule != null) {
                if (repaymentSchedule.getPrePayDate() != null) {
                    holder.tv_invest_date.setText(repaymentSchedule.getPrePayDate());
                } else {
                    holder.tv_invest_date.setText("--");
                }
            }

            holder.tv_invest_bill_no.setText(repaymentSchedule.getRepaymentId());
            // Appending an empty string turns the result of T.parseDouble into the text shown.
            holder.tv_invest_money.setText(T.parseDouble(repaymentSchedule.getTotalAmount()) + "");
            holder.tv_invest_statue.setText(repaymentSchedule.getStatusMsg());
            // The match is exact, so any other status text, including null, is coloured red.
            if ("已回款".equals(repaymentSchedule.getStatusMsg())) {
                holder.tv_invest_statue.setTextColor(context.getResources().getColor(R.color
                        .green_49d94c));
            } else {
                holder.tv_invest_statue.setTextColor(context.getResources().getColor(R.color
                        .red_fb4747));
            }
        } else {
            final InvestBillBean.DataBean.RowsBean invest = (InvestBillBean.DataBean.RowsBean)
                    list.get(position);
            if (invest != null) {
                if (invest.getRepayment_time() != null) {
                    // Only the day is shown, as yyyy-MM-dd in the device's default time zone,
                    // after the value is rebuilt as a Date from its millisecond time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(invest.getRepayment_time()
                            .getTime()));
                    holder.tv_invest_date.setText(date);
                } else {
                    holder.tv_invest_date.setText("--");
                }
            }
            holder.tv_invest_bill_no.setText(invest.getBill_no());
            holder.tv_invest_money.setText(T.parseDouble(invest.getTotalReceiveAmount()) + "");
            holder.tv_invest_statue.setText(invest.getStatusName());
            if ("已回款".equals(invest.getStatusName())) {
                holder.tv_invest_statue.setTextColor(context.getResources().getColor(R.color
                        .green_49d94c));
            } else {
                holder.tv_invest_statue.setTextColor(context.getResources().getColor(R.color
                        .red_fb4747));
            }
        }


        return view;
    }

    /**
     * Holder for the four text views, created once for each inflated row and reused through the
     * view's tag.
     */
    private class ViewHolder {
        TextView tv_invest_date, tv_invest_bill_no, tv_invest_money, tv_invest_statue;
    }

}
