/*
 * Displays repayment schedule entries as an expandable list in which every group header summarizes
 * one entry and its single child row shows that entry's details plus a pay button. Group and child
 * views both read the element at groupPosition directly from datas, so getChild returns null and
 * every id is 0. The pay button reports the group index through the onPayOnclick listener stored
 * by setOnclick. The listener field is read at click time, so it may be set before or after the
 * rows are bound. Binding errors are caught and printed, which leaves that row partly filled
 * rather than crashing the list.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.util.List;

public class MyPayListExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Stored as passed to the constructor; a null list counts as zero groups in getGroupCount and
     * getGroup.
     */
    private List<RepaymentSchedule> datas;

    private Context context;

    /**
     * May stay null, in which case a pay tap only records the analytics click.
     */
    private onPayOnclick onclick;

    public void setOnclick(onPayOnclick onclick) {
        this.onclick = onclick;
    }

    public MyPayListExpandAdapter(List<RepaymentSchedule> _Datas, Context context) {
        this.datas = _Datas;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group, whatever its position, has exactly one child: the details panel for the
        // same schedule entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas != null ? datas.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child data is taken from datas inside getChildView, so no child object is exposed here.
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
        // Ids are the constant 0, so they cannot be declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder = null;
        // View holder reuse: the lookups run only when a new row is inflated, and recycled rows
        // get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_deail_already_plan_head_item, parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            groupHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            groupHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        try {
            // Set on every bind because a recycled header keeps whatever arrow it last showed.
            groupHolder.iv_arrow.setImageResource(isExpanded ? R.drawable.area_up : R.drawable.area_down);
            groupHolder.tv_position.setText(datas.get(groupPosition).getRepaymentId());
            // The total is formatted through T.parseDouble and the yuan suffix is appended.
            groupHolder.tv_count.setText(T.parseDouble(datas.get(groupPosition).getTotalAmount()) + "元");
            groupHolder.tv_state.setText(datas.get(groupPosition).getStatusMsg());
            boolean isAllow = datas.get(groupPosition).isAllowRepayment();
            int state = datas.get(groupPosition).getRepaymentStatus();
            // Codes -1, 1, 2, 4 and 7 are the ones getStatueStr labels as pending or partly
            // repaid; they get the highlight colour only when isAllowRepayment is also true. For
            // example, state 7 with repayment not allowed is shown grey. Every path sets a colour
            // so that a recycled header never keeps an earlier row's colour.
            if (state == -1 || state == 1 || state == 2 || state == 4 || state == 7) {
                if (isAllow) {
                    groupHolder.tv_state.setTextColor(context.getResources().getColor(R.color.security_btn_color));
                } else {
                    groupHolder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray_light));
                }
            } else {
                groupHolder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray_light));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Maps a status code to its label; codes not listed fall into the default pending label. For
     * example, 3 gives the repaid label, 8 gives the in-processing label and 9 gives the pending
     * label.
     */
    public static String getStatueStr(int state) {
        String str;
        switch (state) {
        case -1:
        case 1:
        case 2:
        case 4:
            str = "待还款";
            break;
        case 7:
            str = "部分已还款";
            break;
        case 0:
        case 3:
            str = "已还款";
            break;
        case 5:
        case 6:
        case 8:
            str = "还款处理中";
            break;
        default:
            str = "待还款";
            break;
        }
        return str;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem itemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_deail_already_plan_child_item, parent, false);
            itemHolder = new ViewHolderItem();
            itemHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            itemHolder.tv_prepay_amount = (TextView) convertView.findViewById(R.id.tv_prepay_amount);
            itemHolder.tv_prepay_interest = (TextView) convertView.findViewById(R.id.tv_prepay_interest);
            itemHolder.tv_is_overdue = (TextView) convertView.findViewById(R.id.tv_is_overdue);
            itemHolder.tv_pre_pay_date = (TextView) convertView.findViewById(R.id.tv_pre_pay_date);
            itemHolder.tv_actual_pay_date = (TextView) convertView.findViewById(R.id.tv_actual_pay_date);
            itemHolder.bt_pay = (Button) convertView.findViewById(R.id.bt_pay);
            itemHolder.tv_over_day = (TextView) convertView.findViewById(R.id.tv_over_day);
            itemHolder.tv_over_money = (TextView) convertView.findViewById(R.id.tv_over_money);
            itemHolder.tv_over_tip = (TextView) convertView.findViewById(R.id.tv_over_tip);
            itemHolder.tv_prepay_shiji_amount = (TextView) convertView.findViewById(R.id.tv_prepay_shiji_amount);
            itemHolder.tv_prepay_shiji_rate = (TextView) convertView.findViewById(R.id.tv_prepay_shiji_rate);
            itemHolder.ll_act_pay = (LinearLayout) convertView.findViewById(R.id.ll_act_pay);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolderItem) convertView.getTag();
        }
        try {
            // Hidden on every bind, whatever the entry holds.
            itemHolder.ll_act_pay.setVisibility(View.GONE);
            itemHolder.tv_period.setText(datas.get(groupPosition).getApplySerialNo());
            itemHolder.tv_actual_pay_date.setText(datas.get(groupPosition).getActualPayDate());
            itemHolder.tv_is_overdue.setText(datas.get(groupPosition).getIsOverdue() ? "是" : "否");
            itemHolder.tv_prepay_amount.setText(T.parseDouble(datas.get(groupPosition).getPrepayAmount()).toString());
            itemHolder.tv_prepay_interest.setText(T.parseDouble(datas.get(groupPosition).getPrepayInterest()).toString());
            itemHolder.tv_pre_pay_date.setText(datas.get(groupPosition).getPrePayDate());
            // A null overdue-day value shows an empty field; otherwise the number is shown with
            // the day suffix, for example 5 gives "5天".
            itemHolder.tv_over_day.setText(datas.get(groupPosition).getOverdueDay() == null ? "" : datas.get(groupPosition).getOverdueDay() + "天");

            itemHolder.tv_over_money.setText(T.parseDouble(datas.get(groupPosition).getPrepayOverdueInterest()) + "元");
            itemHolder.tv_over_tip.setText(T.parseDouble(datas.get(groupPosition).getCollectFee()) + "元");
            itemHolder.tv_prepay_shiji_amount.setText(T.parseDouble(datas.get(groupPosition).getActualPayAmount()) + "元");
            itemHolder.tv_prepay_shiji_rate.setText(T.parseDouble(datas.get(groupPosition).getActualPayInterest()) + "元");

            boolean isAllow = datas.get(groupPosition).isAllowRepayment();
            int state = datas.get(groupPosition).getRepaymentStatus();
            boolean isOverdue = datas.get(groupPosition).getOverdue();

            // The same state set as in the header decides whether the button is shown. The label
            // is then chosen: an overdue entry gets the overdue-repay text; otherwise state 7 gets
            // the repay-again text and the other states get the plain repay text.
            if (state == -1 || state == 1 || state == 2 || state == 4 || state == 7) {
                if (isAllow) {
                    if (isOverdue) {
                        itemHolder.bt_pay.setText("逾期还款");
                    } else {
                        itemHolder.bt_pay.setText(state == 7 ? "再次去还款" : "去还款");
                    }
                    itemHolder.bt_pay.setVisibility(View.VISIBLE);
                    // A new listener is attached on each bind and captures the current
                    // groupPosition, so a recycled button always reports the group it was last
                    // bound to.
                    itemHolder.bt_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (onclick != null) {
                                onclick.onPayOnclick(groupPosition);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Hiding on both of the other paths keeps a recycled child from showing a
                    // button left over from another entry.
                    itemHolder.bt_pay.setVisibility(View.GONE);
                }
            } else {
                itemHolder.bt_pay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; their only interaction is the pay button.
        return false;
    }

    /**
     * 组
     */
    private static class ViewHolderGroup {
        private ImageView iv_arrow;

        private TextView tv_position;
        private TextView tv_state;
        private TextView tv_count;
    }

    /**
     * 子
     */
    private static class ViewHolderItem {
        private TextView tv_period;
        private TextView tv_prepay_amount;
        private TextView tv_prepay_shiji_amount;
        private TextView tv_prepay_interest;
        private TextView tv_prepay_shiji_rate;
        private TextView tv_is_overdue;
        private TextView tv_pre_pay_date;
        private TextView tv_actual_pay_date;
        private TextView tv_over_day;
        private TextView tv_over_money;
        private TextView tv_over_tip;
        private LinearLayout ll_act_pay;
        private Button bt_pay;
    }

    /**
     * Receives the group index, which is the index into the adapter's list.
     */
    public interface onPayOnclick {
        void onPayOnclick(int position);
    }
}
