/*
 * Displays the details of one investment from an InvestDetailInfoBean, choosing labels and visible
 * sections by a type code. The constructor stores the bean and type in the arguments, onCreateView
 * reads them back, and onActivityCreated calls initView. initView binds every view, applies the
 * type-specific layout, fills the fields from the bean's data object and wires the contract link.
 * Type 4 also switches the top figure to received interest and the end date to the last repay
 * time.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.AgreementDetailActivity;
import com.quanotix.bean.InvestDetailInfoBean;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 收益详情fragment
 */
@SuppressLint("ValidFragment")
public class InvestDetailAlreadyInfoFragment extends BaseFragment2 {

    /**
     * Restored from the arguments in onCreateView, which overwrites the values the constructor
     * assigned.
     */
    private InvestDetailInfoBean currentBean;
    private int currentType;
    /**
     * Root inflated in onCreateView; every lookup in initView goes through it, so initView must
     * run after onCreateView.
     */
    View view;

    private TextView tv_invest_count;

    private TextView tv_invest_wait;

    private TextView tv_invest_statue;

    private TextView tv_invest_code;

    private TextView tv_pro_name;

    private TextView tv_get_money;

    private TextView tv_get_rate;

    private TextView tv_invest_limit;

    private TextView tv_remain_date;

    private TextView tv_title_date;

    private TextView tv_end_date;


    private TextView tv_start_date;

    private TextView tv_title_compact;

    private TextView tv_end;

    private TextView tv_transfer_date;

    private TextView tv_transfer_money;

    private TextView tv_transfer_rate;

    private TextView tv_wait_money;

    private LinearLayout ll_trans;

    private TextView tv_money;

    private TextView tv_rate;

    private LinearLayout ll_bid_pro,ll_ramain;

    /**
     * Data object taken from currentBean; it stays null when the bean is missing, and the contract
     * click then sends an empty sign.
     */
    private InvestDetailInfoBean.DataBean.ObjBean bean;


    /**
     * Fragment state comes through the constructor and is kept in the arguments, so a fragment the
     * system recreates through the empty constructor still has it.
     */
    public InvestDetailAlreadyInfoFragment(InvestDetailInfoBean bean, int type){
        currentBean = bean;
        currentType = type;
        Bundle args = new Bundle();
        args.putSerializable("currentBean", bean);
        args.putInt("currentType", type);
        setArguments(args);

    }

    /**
     * Leaves every field at its default; onCreateView then needs arguments to have been set, or
     * getArguments returns null and the read throws a NullPointerException.
     */
    public InvestDetailAlreadyInfoFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: arguments must exist, which the two-argument constructor guarantees.
        currentBean = (InvestDetailInfoBean) getArguments().getSerializable("currentBean");
        currentType = getArguments().getInt("currentType");
        view = inflater.inflate(R.layout.fragment_invest_detail_already_info, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    private String billId;



    private void initView() {
        tv_invest_count = (TextView)view.findViewById(R.id.tv_invest_count);
        tv_invest_wait =(TextView)view.findViewById(R.id.tv_invest_wait);
        tv_invest_statue = (TextView)view.findViewById(R.id.tv_invest_statue);
        tv_invest_code = (TextView)view.findViewById(R.id.tv_invest_code);
        tv_pro_name = (TextView)view.findViewById(R.id.tv_pro_name);
        tv_get_money = (TextView)view.findViewById(R.id.tv_get_money);
        tv_get_rate = (TextView)view.findViewById(R.id.tv_get_rate);
        tv_invest_limit = (TextView)view.findViewById(R.id.tv_invest_limit);
        tv_remain_date =(TextView) view.findViewById(R.id.tv_remain_date);
        tv_title_date = (TextView)view.findViewById(R.id.tv_title_date);
        tv_end_date = (TextView)view.findViewById(R.id.tv_end_date);
        tv_end = (TextView)view.findViewById(R.id.tv_end);
        tv_start_date = (TextView)view.findViewById(R.id.tv_start_date);
        tv_title_compact =(TextView) view.findViewById(R.id.tv_title_compact);
        tv_transfer_date = (TextView)view.findViewById(R.id.tv_transfer_date);
        tv_transfer_money = (TextView)view.findViewById(R.id.tv_transfer_money);
        tv_transfer_rate = (TextView)view.findViewById(R.id.tv_transfer_rate);
        tv_wait_money = (TextView)view.findViewById(R.id.tv_wait_money);
        ll_trans = (LinearLayout)view.findViewById(R.id.ll_trans);
        tv_money = (TextView)view.findViewById(R.id.tv_money);
        tv_rate = (TextView)view.findViewById(R.id.tv_rate);
        ll_bid_pro = (LinearLayout)view.findViewById(R.id.ll_bid_pro);
        ll_ramain = (LinearLayout)view.findViewById(R.id.ll_ramain);

        // Type 1 only sets the status text, type 3 shows the transfer section with "--"
        // placeholders, and every other type, 4 included, hides the bid and remaining-days
        // sections and relabels the fields for a finished investment.
        if (currentType == 1) {
            tv_invest_statue.setText("收益中");
        } else if (currentType == 3) {
            ll_trans.setVisibility(View.VISIBLE);
            tv_invest_statue.setText("转让中");
            tv_transfer_date.setText("--");
            tv_transfer_money.setText("--元");
            tv_transfer_rate.setText("--%");
        } else {
            ll_bid_pro.setVisibility(View.GONE);
            ll_ramain.setVisibility(View.GONE);
            tv_wait_money.setText("实际收益(元)");
            tv_money.setText("回款本金");
            tv_rate.setText("实际收益");
            tv_end.setText("结束时间");
            tv_invest_statue.setText("已结束");
        }
        // When currentBean or its object is null the fields keep their layout text; the early
        // return below also skips attaching the contract click listener.
        if (currentBean != null) {
            bean = currentBean.getData().getObj();
            if (bean == null) {
                return;
            }
            // Type 4 shows received interest in the top figure, while every other type shows the
            // money still to be received.
            if (currentType == 4) {
                tv_invest_wait.setText(T.parseDouble(bean.getReceived_interest()) + "");
            } else {
                tv_invest_wait.setText(T.parseDouble(bean.getReceiving_money()));
            }

            tv_invest_count.setText(T.parseDouble(bean.getInvest_amount()) + "");
            tv_invest_code.setText(bean.getBid_no() + "");
            tv_pro_name.setText(bean.getApr() + "%");
            tv_get_money.setText(T.parseDouble(bean.getReceived_corpus())+ "元");
            tv_get_rate.setText(T.parseDouble(bean.getReceived_interest()) + "元");
            tv_invest_limit.setText(bean.getInvest_period());
            // Rest time is shown with a days suffix, e.g. 30 becomes "30天".
            tv_remain_date.setText(bean.getRest_time() + "天");
            // Each date is formatted as year-month-day in the device's default time zone, and a
            // null date leaves that field's layout text in place.
            String date = null;
            if (bean.getTime() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                 date = sdf.format(new Date(bean.getTime().getTime()));
                tv_title_date.setText(date);
            }

            if (bean.getAudit_time() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                 date = sdf.format(new Date(bean.getAudit_time().getTime()));
                tv_start_date.setText(date);

            }
            // The end date comes from the last repay time for type 4 and from the last time for
            // every other type.
            if (currentType == 4) {
                if (bean.getLast_repay_time() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.format(new Date(bean.getLast_repay_time().getTime()));
                    tv_end_date.setText(date);
                }
            } else {
                if (bean.getLast_time() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.format(new Date(bean.getLast_time().getTime()));
                    tv_end_date.setText(date);
                }
            }
        }
        // The click opens AgreementDetailActivity with a title, type 1, the bean's sign and an
        // operation code in the map UIManager.switcher receives.
        tv_title_compact.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Map<String,Object> p = new HashMap<>();
                p.put("title","投资协议");
                p.put("type",1);
                p.put("sign",bean==null?"":bean.getSign());
                p.put("opt","100904");
                UIManager.switcher(getActivity(),AgreementDetailActivity.class,p);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls must use the same page name to be paired, as onPause does.
        MobclickAgent.onPageStart("LoanDetailAlreadyInfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoanDetailAlreadyInfoFragment");
    }
}
