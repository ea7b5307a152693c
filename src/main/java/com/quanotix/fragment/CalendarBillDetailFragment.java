/*
 * Shows the detail of one calendar bill, which is either an investment receipt row or a repayment
 * schedule. The bill comes in through the constructor and is stored in the arguments. onCreateView
 * reads it back and inflates the layout. onActivityCreated then looks up every view through fa and
 * fills them, choosing labels and visible rows by the bill's runtime type. For a repayment
 * schedule, initData also sets the submit button's text from the repayment state. onClick branches
 * on that same text, either calling finish on fa or opening PayEnsureActivity with the schedule.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.PayEnsureActivity;
import com.quanotix.bean.CalenderBaseBean;
import com.quanotix.bean.InvestBillBean;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.slh.R;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 账单详情
 */

@SuppressLint("ValidFragment")
public class CalendarBillDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Holds either an InvestBillBean.DataBean.RowsBean or a RepaymentSchedule. initData and
     * onClick cast any bill that is not a RowsBean to RepaymentSchedule, so only these two types
     * can be passed in.
     */
    private CalenderBaseBean invest;
    private View view;
    private LinearLayout ll_bill_statue,ll_bill_no,ll_cui,ll_money,ll_pay_money,ll_pay_interest,ll_bill_type;
    private TextView tv_statue, tv_period, tv_no, tv_last_date, tv_prepay_amount, tv_prepay_interest, tv_is_overdue, tv_over_day, tv_over_money, tv_over_tip,
            tv_pre_pay_date, tv_end_pay_date, tv_bill_no, tv_submit, tv_prepay_title, tv_interest_title, tv_over_title ,tv_end_pay_title ,tv_prepay_shiji_amount,tv_prepay_shiji_rate ,tv_type;
    private TextView tv_cui_money;


    public CalendarBillDetailFragment() {
    }

    /**
     * Takes the bill and keeps it in the arguments, so a fragment the system recreates through the
     * empty constructor still has invest.
     */
    public CalendarBillDetailFragment(CalenderBaseBean investBillBean) {
        this.invest = investBillBean;
        Bundle args = new Bundle();
        args.putSerializable("invest", investBillBean);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reassigning from the arguments here gives the same bill on both paths: an instance built
        // by the one-argument constructor and one rebuilt through the empty constructor.
        invest = (CalenderBaseBean) getArguments().getSerializable("invest");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.invest_deail_already_back_plan_child_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, since initData writes to the fields it fills. Views are found
        // through fa rather than the fragment's own root, so the lookups run only here, after the
        // inflated layout belongs to the host's view hierarchy.
        initView();
        initData();
    }


    private void initView() {
        ll_bill_statue = (LinearLayout) fa.findViewById(R.id.ll_bill_statue);
        ll_bill_no = (LinearLayout) fa.findViewById(R.id.ll_bill_no);
        tv_statue = (TextView) fa.findViewById(R.id.tv_statue);
        tv_period = (TextView) fa.findViewById(R.id.tv_period);
        tv_no = (TextView) fa.findViewById(R.id.tv_no);
        tv_last_date = (TextView) fa.findViewById(R.id.tv_last_date);
        tv_prepay_amount = (TextView) fa.findViewById(R.id.tv_prepay_amount);
        tv_prepay_interest = (TextView) fa.findViewById(R.id.tv_prepay_interest);
        tv_is_overdue = (TextView) fa.findViewById(R.id.tv_is_overdue);
        tv_over_day = (TextView) fa.findViewById(R.id.tv_over_day);
        tv_over_money = (TextView) fa.findViewById(R.id.tv_over_money);
        tv_over_tip = (TextView) fa.findViewById(R.id.tv_over_tip);
        tv_pre_pay_date = (TextView) fa.findViewById(R.id.tv_pre_pay_date);
        tv_end_pay_date = (TextView) fa.findViewById(R.id.tv_end_pay_date);
        tv_bill_no = (TextView) fa.findViewById(R.id.tv_bill_no);
        view = fa.findViewById(R.id.view);
        tv_submit = (TextView) fa.findViewById(R.id.tv_submit);

        tv_prepay_title = (TextView) fa.findViewById(R.id.tv_prepay_title);
        tv_interest_title = (TextView) fa.findViewById(R.id.tv_interest_title);
        tv_over_title = (TextView) fa.findViewById(R.id.tv_over_title);

        ll_cui = (LinearLayout) fa.findViewById(R.id.ll_cui);
        tv_end_pay_title = (TextView) fa.findViewById(R.id.tv_end_pay_title);
        ll_money = (LinearLayout) fa.findViewById(R.id.ll_money);
        ll_pay_money = (LinearLayout) fa.findViewById(R.id.ll_pay_money);
        ll_pay_interest = (LinearLayout) fa.findViewById(R.id.ll_pay_interest);
        tv_prepay_shiji_amount = (TextView) fa.findViewById(R.id.tv_prepay_shiji_amount);
        tv_prepay_shiji_rate = (TextView) fa.findViewById(R.id.tv_prepay_shiji_rate);
        tv_cui_money = (TextView) fa.findViewById(R.id.tv_cui_money);
        ll_bill_type = (LinearLayout) fa.findViewById(R.id.ll_bill_type);
        tv_type = (TextView) fa.findViewById(R.id.tv_type);
        // The fragment is the listener, and onClick decides what to do from the text that initData
        // later puts on this button.
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // These rows are shown for both bill kinds and the divider view is hidden. The branches
        // below then adjust only the rows that differ.
        ll_bill_statue.setVisibility(View.VISIBLE);
        ll_bill_no.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        tv_submit.setVisibility(View.VISIBLE);
        // The runtime type picks the layout. RowsBean takes the receipt wording, and its button is
        // always "返回", so clicking it only finishes.
        if (invest instanceof InvestBillBean.DataBean.RowsBean) {
            InvestBillBean.DataBean.RowsBean investBean = (InvestBillBean.DataBean.RowsBean) invest;
            ll_bill_type.setVisibility(View.VISIBLE);
            tv_last_date.setText("应收日期");
            tv_submit.setText("返回");
            tv_period.setText(investBean.getBill_no());
            tv_prepay_amount.setText(T.parseDouble(investBean.getReceive_corpus()) + "元");
            tv_prepay_interest.setText(T.parseDouble(investBean.getReceive_interest()) + "元");
            // The overdue flag is derived from the day count: 3 days shows "是", 0 shows "否".
            tv_is_overdue.setText(investBean.getOverdue_day() > 0?"是":"否");
            tv_over_day.setText(investBean.getOverdue_day() + "天");
            tv_over_money.setText(investBean.getOverdue_fine() + "元");
            tv_over_tip.setText(investBean.getReal_receive_amount() + "元");
            tv_statue.setText(investBean.getStatusName());
            tv_no.setText(investBean.getBid_no());
            if(investBean.isIs_compensatory_bill()){
                tv_type.setText("代偿账单");
            }else{
                tv_type.setText("回款账单");
            }
            // A null time shows "--". Otherwise the millisecond value is formatted as yyyy-MM-dd
            // in the device's default time zone.
            if(investBean.getRepayment_time() != null){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(investBean.getRepayment_time().getTime()));
                tv_pre_pay_date.setText(date);
            }else{
                tv_pre_pay_date.setText("--");
            }
            if(investBean.getReal_repayment_time() != null){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(investBean.getReal_repayment_time().getTime()));
                tv_end_pay_date.setText(date);
            }else{
                tv_end_pay_date.setText("--");
            }

        } else {
            // Every bill that is not a RowsBean is cast here, matching the cast in onClick.
            RepaymentSchedule repaymentSchedule = (RepaymentSchedule) invest;
            // Repayment bills show the collection-fee row and the actually-paid amount and
            // interest rows, and hide ll_money. The titles below are relabelled from receivable to
            // repayable wording.
            ll_cui.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.GONE);
            ll_pay_money.setVisibility(View.VISIBLE);
            ll_pay_interest.setVisibility(View.VISIBLE);
            tv_bill_no.setText("项目编号");
            tv_prepay_title.setText("本期应还本金");
            tv_interest_title.setText("本期应还利息");
            tv_over_title.setText("应还罚息");
            tv_last_date.setText("应还日期");
            tv_end_pay_title.setText("实还日期");
            tv_no.setText(repaymentSchedule.getApplySerialNo());
            tv_period.setText(repaymentSchedule.getRepaymentId());
            tv_statue.setText(repaymentSchedule.getStatusMsg());
            tv_prepay_amount.setText(T.parseDouble(repaymentSchedule.getPrepayAmount()) + "元");
            tv_prepay_interest.setText(T.parseDouble(repaymentSchedule.getPrepayInterest()) + "元");
            tv_is_overdue.setText(repaymentSchedule.getIsOverdue() ? "是" : "否");
            tv_over_day.setText(repaymentSchedule.getOverdueDay() + "天");
            tv_over_money.setText(repaymentSchedule.getPrepayOverdueInterest() + "元");
            tv_cui_money.setText(repaymentSchedule.getCollectFee() + "元");
            tv_prepay_shiji_amount.setText(repaymentSchedule.getActualPayAmount() + "元");
            tv_prepay_shiji_rate.setText(repaymentSchedule.getActualPayInterest() + "元");
            // Both dates are shown as the schedule's own strings, with no formatting and no "--"
            // fallback, unlike the RowsBean branch.
            tv_pre_pay_date.setText(repaymentSchedule.getPrePayDate());
            tv_end_pay_date.setText(repaymentSchedule.getActualPayDate());

            boolean isAllow = repaymentSchedule.isAllowRepayment();
            int state = repaymentSchedule.getRepaymentStatus();
            // getOverdue drives the button choice, while getIsOverdue only feeds the yes/no text
            // above; the two are read separately.
            boolean isOverdue = repaymentSchedule.getOverdue();
            // Only states -1, 1, 2, 4 and 7 can lead to a pay action, and any other state gives
            // "返回". Within those states, a schedule that is not allowed gives "返回", an allowed and
            // overdue one gives "逾期还款", and otherwise state 7 gives "再次去还款" and the rest give
            // "去还款". For example, state 4, allowed and not overdue, gives "去还款", while state 3
            // gives "返回" whatever isAllow is.
            if(state != -1 && state != 1 && state != 2 && state != 4 && state != 7){
                tv_submit.setText("返回");
            }else{
                if(isAllow){
                    if(isOverdue){
                        tv_submit.setText("逾期还款");
                    }else{
                        tv_submit.setText(state == 7 ? "再次去还款" : "去还款");
                    }
                }else{
                    tv_submit.setText("返回");
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The button text is the only signal carried over from initData, so this literal
                // must stay identical to the "返回" strings set there.
                String str = VUtil.vtostr(tv_submit);
                if ("返回".equals(str)) {
                    fa.finish();
                } else {
                    // This is reached only when initData set one of the pay labels, which happens
                    // only in the RepaymentSchedule branch, so the cast matches the bill's type.
                    RepaymentSchedule repaymentSchedule = (RepaymentSchedule) invest;
                    PayEnsureActivity.launch(fa,repaymentSchedule,"2");
                }
                break;
        }
        // This runs after the switch for every click, including clicks that have just called
        // finish on fa.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
