/*
 * Drives an expandable list of repay-plan records for an investment detail, built the same way as
 * the return-plan adapter. Each record is a group header with exactly one child detail row, and
 * both read the same list entry. The header shows the bill number rather than a period number. The
 * child derives its overdue flag from the overdue day count and shows "--" for missing money
 * values and missing dates. Date fields must pass both a null check and QMUtil.isEmpty before they
 * are formatted. Binding errors are printed and the view is still returned.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.bean.InvestDetailPlanBackBean;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvestDetailAlreadyRepayPlanAdapter extends BaseExpandableListAdapter {

    /**
     * May be null. getGroupCount then returns 0 and getGroup returns null.
     */
    private List<InvestDetailPlanBackBean.DataBean.List2Bean.PageBean> datas;
    private Context context;

    /**
     * Replaces the list and calls notifyDataSetChanged so the expandable list rebuilds its groups.
     */
    public void reflashData(List<InvestDetailPlanBackBean.DataBean.List2Bean.PageBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public InvestDetailAlreadyRepayPlanAdapter(List<InvestDetailPlanBackBean.DataBean.List2Bean.PageBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A single child per group holds that record's details.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas != null ? datas.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ViewHolderGroup groupHolder;
        if (view == null) {
            // Shares the header layout with the return-plan adapter.
            view = LayoutInflater.from(context).inflate(R.layout.loan_deail_already_plan_head_item, viewGroup, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            groupHolder.tv_position = (TextView) view.findViewById(R.id.tv_position);
            groupHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            groupHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) view.getTag();
        }
        try {
            // The arrow is set on every bind because header views are recycled across expanded and
            // collapsed groups.
            groupHolder.iv_arrow.setImageResource(isExpanded ? R.drawable.area_up : R.drawable.area_down);
            // The header shows the record's bill number where the return-plan adapter shows "第N期".
            groupHolder.tv_position.setText(datas.get(groupPosition).getBill_no());
            groupHolder.tv_count.setText(T.parseDouble(datas.get(groupPosition).getTotalReceiveAmount()) + "元");
            groupHolder.tv_state.setText(datas.get(groupPosition).getStatusName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ViewHolderItem itemHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.invest_deail_already_repay_plan_child_item, viewGroup, false);
            itemHolder = new ViewHolderItem();
            itemHolder.tv_period = (TextView) view.findViewById(R.id.tv_period);
            itemHolder.tv_prepay_amount = (TextView) view.findViewById(R.id.tv_prepay_amount);
            itemHolder.tv_prepay_interest = (TextView) view.findViewById(R.id.tv_prepay_interest);
            itemHolder.tv_is_overdue = (TextView) view.findViewById(R.id.tv_is_overdue);
            itemHolder.tv_pre_pay_date = (TextView) view.findViewById(R.id.tv_pre_pay_date);
            itemHolder.tv_over_day = (TextView) view.findViewById(R.id.tv_over_day);
            itemHolder.tv_end_pay_date = (TextView) view.findViewById(R.id.tv_end_pay_date);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolderItem) view.getTag();
        }
        try {

            // Concatenating with "" turns the value into a String for setText, whatever its type.
            itemHolder.tv_period.setText(datas.get(groupPosition).getOrign_bill_no() + "");
            // The overdue flag comes from the count: 0 gives "否" and 3 gives "是".
            itemHolder.tv_is_overdue.setText(datas.get(groupPosition).getOverdueNum() > 0 ? "是" : "否");
            // A null corpus or interest shows "--" so the remaining fields are still filled in.
            itemHolder.tv_prepay_amount.setText(datas.get(groupPosition).getReceive_corpus() == null ? "--" : T.parseDouble(datas.get(groupPosition).getReceive_corpus().doubleValue()) + "元");
            // The interest is a boxed value, and doubleValue is called only after the null check,
            // so a missing interest shows "--".
            itemHolder.tv_prepay_interest.setText(datas.get(groupPosition).getReceive_interest() == null ? "--" : T.parseDouble(datas.get(groupPosition).getReceive_interest().doubleValue()) + "元");
            // The same overdue count is shown as days, for example "3天".
            itemHolder.tv_over_day.setText(datas.get(groupPosition).getOverdueNum() + "天");

            // The null check comes first so that QMUtil.isEmpty is only reached with a non-null
            // time. Either failing shows "--".
            if (datas.get(groupPosition).getReal_compensatory_time() != null && !QMUtil.isEmpty(datas.get(groupPosition).getReal_compensatory_time())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(datas.get(groupPosition).getReal_compensatory_time().getTime()));
                itemHolder.tv_end_pay_date.setText(date);
            } else {
                itemHolder.tv_end_pay_date.setText("--");
            }

            //如果日期为空，对用户不体现
            if (datas.get(groupPosition).getCompensatory_time() != null && !QMUtil.isEmpty(datas.get(groupPosition).getCompensatory_time())) {
                // A compensatory time that passed both checks is shown as yyyy-MM-dd in the
                // device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(datas.get(groupPosition).getCompensatory_time().getTime()));
                itemHolder.tv_pre_pay_date.setText(date);
            } else {
                itemHolder.tv_pre_pay_date.setText("--");
            }
        } catch (Exception e) {
            // Prints the exception, and any fields not yet set keep their earlier text on a
            // recycled view.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can't be selected, so taps on the detail panel produce no child click.
        return false;
    }

    private static class ViewHolderGroup {
        private ImageView iv_arrow;
        private TextView tv_position;
        private TextView tv_count;
        private TextView tv_state;
    }

    private static class ViewHolderItem {
        /**
         * Holds seven views, with no bill-number label, fine or receive-amount fields, unlike the
         * return-plan child.
         */
        private TextView tv_period, tv_prepay_amount, tv_prepay_interest, tv_is_overdue, tv_pre_pay_date, tv_over_day, tv_end_pay_date;

    }
}
