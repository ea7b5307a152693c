/*
 * Shows a repayment schedule in an ExpandableListView. Each RepaymentSchedule is one group row
 * with its period, total amount and status message, and each group has exactly one child row
 * holding that period's bill details. getGroupView and getChildView both read straight from the
 * datas list by group position, inflate or recycle their layout, and keep views in a holder tag.
 * Binding sits inside try blocks, so an exception from a getter prints a stack trace and leaves
 * the row partly filled instead of stopping the list.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;

import java.util.List;

public class LoanDetailAlreadyPlanAdapter extends BaseExpandableListAdapter{

    private List<RepaymentSchedule> datas;
    private Context context;
    /**
     * Keeps the caller's list itself; a null list yields no groups.
     */
    public LoanDetailAlreadyPlanAdapter(List<RepaymentSchedule> datas, Context context) {
        this.datas =datas;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return datas!= null? datas.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one detail child, whatever its data.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas!= null? datas.get(groupPosition): null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children carry no item object; getChildView reads the group's RepaymentSchedule
        // directly.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds returns false, so the list cannot track rows by id across
        // data changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_deail_already_plan_head_item,parent,false);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolderGroup.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            viewHolderGroup.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolderGroup.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolderGroup);
        }else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        try {
            // The arrow drawable follows isExpanded on each bind, so a recycled group view never
            // keeps another group's arrow.
            viewHolderGroup.iv_arrow.setImageResource(isExpanded?R.drawable.area_up : R.drawable.area_down);
            // The period number is wrapped in fixed prefix and suffix text, and the total amount
            // gets a currency-unit suffix, as the amounts in the child row do.
            viewHolderGroup.tv_position.setText("第"+datas.get(groupPosition).getPeriod()+"期");
            viewHolderGroup.tv_count.setText(T.parseDouble(datas.get(groupPosition).getTotalAmount()) + "元");
            viewHolderGroup.tv_state.setText(datas.get(groupPosition).getStatusMsg());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Maps a numeric status to a label. 0 and 3 give the repaid text, 5, 6 and 8 give the
     * processing text, and 7 gives the partly repaid text. -1, 1, 2, 4 and any unlisted value,
     * such as 9, end with the pending text set before the switch.
     */
    public static String getStatueStr(int statue){
        String statueStr = "待还款";
        switch (statue) {
            case -1:
                statueStr = "待还款";
                break;
            case 0:
                statueStr = "已还款";
                break;
            case 1:
                statueStr = "待还款";
                break;
            case 2:
                statueStr = "待还款";
                break;
            case 3:
                statueStr = "已还款";

                break;
            case 4:
                statueStr = "待还款";
                break;
            case 5:
                statueStr = "还款处理中";
                break;
            case 6:
                statueStr = "还款处理中";

                break;
            case 7:
                statueStr = "部分已还款";
                break;
            case 8:
                statueStr = "还款处理中";
                break;
        }
        return statueStr;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolderItem= null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_deail_already_plan_child_item,parent,false);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolderItem.tv_bill_num = (TextView) convertView.findViewById(R.id.tv_bill_num);
            viewHolderItem.tv_prepay_amount = (TextView) convertView.findViewById(R.id.tv_prepay_amount);
            viewHolderItem.tv_prepay_interest = (TextView) convertView.findViewById(R.id.tv_prepay_interest);
            viewHolderItem.tv_is_overdue = (TextView) convertView.findViewById(R.id.tv_is_overdue);
            viewHolderItem.tv_pre_pay_date = (TextView) convertView.findViewById(R.id.tv_pre_pay_date);
            viewHolderItem.tv_actual_pay_date = (TextView) convertView.findViewById(R.id.tv_actual_pay_date);
            viewHolderItem.tv_prepay_shiji_amount = (TextView) convertView.findViewById(R.id.tv_prepay_shiji_amount);
            viewHolderItem.tv_prepay_shiji_rate = (TextView) convertView.findViewById(R.id.tv_prepay_shiji_rate);
            viewHolderItem.tv_over_day = (TextView) convertView.findViewById(R.id.tv_over_day);
            viewHolderItem.tv_over_money = (TextView) convertView.findViewById(R.id.tv_over_money);
            viewHolderItem.tv_over_tip = (TextView) convertView.findViewById(R.id.tv_over_tip);
            viewHolderItem.tv_end_pay_date = (TextView) convertView.findViewById(R.id.tv_end_pay_date);
            viewHolderItem.ll_act_pay = (LinearLayout) convertView.findViewById(R.id.ll_act_pay);


            convertView.setTag(viewHolderItem);
        }else {
             viewHolderItem = (ViewHolderItem) convertView.getTag();

        }

        // Every field is written on each bind, so a recycled child view does not keep values from
        // another group.
        try {
            viewHolderItem.tv_bill_num.setText("账单编号");
            viewHolderItem.tv_period.setText(datas.get(groupPosition).getBillId());
            viewHolderItem.tv_actual_pay_date.setText(datas.get(groupPosition).getActualPayDate());
            // Overdue reads as no whenever getOverdueDay is null, without calling getIsOverdue;
            // otherwise getIsOverdue decides.
            viewHolderItem.tv_is_overdue.setText(datas.get(groupPosition).getOverdueDay() == null ? "否": (datas.get(groupPosition).getIsOverdue()? "是": "否"));
            viewHolderItem.tv_prepay_amount.setText(T.parseDouble(datas.get(groupPosition).getPrepayAmount()) + "元");
            viewHolderItem.tv_prepay_interest.setText(T.parseDouble(datas.get(groupPosition).getPrepayInterest()) + "元");
            // A null overdue-day count shows as 0 days rather than the text null.
            viewHolderItem.tv_over_day.setText(datas.get(groupPosition).getOverdueDay() == null? "0天" :  (datas.get(groupPosition).getOverdueDay() + "天"));
            viewHolderItem.tv_over_money.setText(T.parseDouble(datas.get(groupPosition).getPrepayOverdueInterest()) + "元");
            viewHolderItem.tv_over_tip.setText(T.parseDouble(datas.get(groupPosition).getCollectFee()) + "元");
            viewHolderItem.tv_prepay_shiji_amount.setText(T.parseDouble(datas.get(groupPosition).getActualPayAmount()) + "元");
            viewHolderItem.tv_prepay_shiji_rate.setText(T.parseDouble(datas.get(groupPosition).getActualPayInterest()) + "元");
            viewHolderItem.tv_pre_pay_date.setText(datas.get(groupPosition).getPrePayDate());

            // The actual-payment block is hidden when the actual pay date is null or
            // QMUtil.isEmpty reports it empty, and shown again otherwise. This keeps a recycled
            // child view from carrying over another period's visibility.
            if (datas.get(groupPosition).getActualPayDate() == null || QMUtil.isEmpty(datas.get(groupPosition).getActualPayDate())){
                viewHolderItem.ll_act_pay.setVisibility(View.GONE);
                }else {
                viewHolderItem.ll_act_pay.setVisibility(View.VISIBLE);
                viewHolderItem.tv_end_pay_date.setText(datas.get(groupPosition).getActualPayDate());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as not selectable, so they only display details.
        return false;
    }
    /**
     * Holders are static nested classes, so they hold no reference to the adapter.
     */
    private static class ViewHolderGroup{
        private ImageView  iv_arrow;
        private TextView tv_position;
        private TextView tv_count;
        private TextView tv_state;

    }
    private static class ViewHolderItem{
        private TextView tv_period;
        private TextView tv_bill_num;
        private TextView tv_prepay_amount;
        private TextView tv_prepay_interest;
        private TextView tv_is_overdue;
        private TextView tv_pre_pay_date;
        private TextView tv_actual_pay_date;
        private TextView tv_prepay_shiji_amount;
        private TextView tv_prepay_shiji_rate;
        private TextView tv_over_day;
        private TextView tv_over_money;
        private TextView tv_over_tip;
        private LinearLayout ll_act_pay;
        private TextView tv_end_pay_date;


    }
}
