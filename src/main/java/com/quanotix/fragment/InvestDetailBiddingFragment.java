/*
 * Shows the details of one investment that is still in bidding and opens its agreement page on
 * tap. The constructor stores the bean in the fragment arguments, and onCreateView reads it back
 * from there. initView then finds the text views, wires the agreement link, and copies the bean's
 * `getData().getObj()` fields into the views. onResume and onPause bracket the page for analytics.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Shows one investment that is still being bid on; the bean comes in through the constructor and
 * is kept in the arguments, so it is restored if the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class InvestDetailBiddingFragment extends BaseFragment2{

    private View view;
    private TextView tv_purpose;
    private TextView tv_title_account;
    private TextView tv_title_date;
    private TextView tv_title_limit;
    private TextView tv_title_compact;//电子合同
    private TextView tv_statu;//状态
    private TextView tv_code;//编号
    /**
     * Read back from the arguments in onCreateView, so a recreated instance still has it.
     */
    private InvestDetailInfoBean currentBean;

    /**
     * Set in initView and also read by the agreement click listener, so it stays null until
     * initView has bound the data.
     */
    private InvestDetailInfoBean.DataBean.ObjBean bean;

    public InvestDetailBiddingFragment() {
    }

    /**
     * Putting the bean in a Bundle as Serializable lets the framework rebuild the fragment with
     * the same data through the no-argument constructor.
     */
    public InvestDetailBiddingFragment(InvestDetailInfoBean bean) {
        currentBean = bean;
        Bundle args = new Bundle();
        args.putSerializable("currentBean", bean);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentBean = (InvestDetailInfoBean) getArguments().getSerializable("currentBean");
        view = inflater.inflate(R.layout.fragment_invest_detail_bidding, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because initView needs the inflated `view` field.
        initView();
    }

    private void initView() {

        tv_purpose = ((TextView) view.findViewById(R.id.tv_purpose));
        tv_title_account = ((TextView) view.findViewById(R.id.tv_title_account));
        tv_title_date = ((TextView) view.findViewById(R.id.tv_title_date));
        tv_title_limit = ((TextView) view.findViewById(R.id.tv_title_limit));
        tv_title_compact = (TextView) view.findViewById(R.id.tv_title_compact);
        tv_statu = (TextView) view.findViewById(R.id.tv_statu);
        tv_code = (TextView) view.findViewById(R.id.tv_code);

        tv_title_compact.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Map<String, Object> p = new HashMap<String, Object>();
                p.put("title", "投资协议");
                p.put("type", 1);
                p.put("investStatus", 1);
                // An empty sign is sent when no bean was bound, for example when the response had
                // no `obj`.
                p.put("sign", bean == null ? "" : bean.getSign());
                p.put("opt", "100904");
                UIManager.switcher(getActivity(), AgreementDetailActivity.class, p);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Any exception thrown while binding, such as a null `getData()`, is only printed; the
        // views that were not reached keep their layout defaults.
        try {
            if (currentBean != null) {
                bean = currentBean.getData().getObj();
                if (bean != null) {

                    tv_code.setText("" + bean.getBid_no());
                    tv_statu.setText("投标中");
                    tv_purpose.setText(T.parseDouble(bean.getInvest_amount()) + "元");
                    tv_title_account.setText(bean.getApr() + "%");
                    tv_title_date.setText(bean.getInvest_period());

                    // The limit date is filled only when a time is present; it is rebuilt from its
                    // millisecond value and formatted as year-month-day in the device's default
                    // time zone.
                    if (bean.getTime() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(new Date(bean.getTime().getTime()));
                        tv_title_limit.setText(date);
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause, so the analytics start and end events
        // pair up.
        MobclickAgent.onPageStart("LoanDetailDoingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoanDetailDoingFragment");
    }
}
