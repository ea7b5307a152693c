/*
 * Shows a borrow's risk-control text to a logged-in user, and login and register links to anyone
 * else. onActivityCreated finds the views in the host activity. setRiskData stores the login
 * state, the HTML text and the borrow id and applies them at once, so it needs those views to be
 * found first. The login link hands the borrow id to UserRefreshManager before starting login. The
 * register link opens RegisterActivity with the borrow id, a type and an origin marker.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.InvestScatteredDetailActivity;
import com.quanotix.activity.RegisterActivity;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class InvestRiskControlFragment extends BaseFragment2 implements View.OnClickListener {
    private TextView tv_login;
    private TextView tv_register;
    private InvestScatteredDetailActivity fa;
    private LinearLayout ll_login;
    private TextView tv_risk_content;
    private String mRiskControlInfo;
    private boolean mIsLogin;
    private String mBorrowId;

    public InvestRiskControlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invest_risk_control, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be an InvestScatteredDetailActivity; any other activity makes this cast
        // throw ClassCastException.
        this.fa = (InvestScatteredDetailActivity) activity;
        super.onAttach(activity);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up in the activity's view tree, not in this fragment's own view.
        ll_login = (LinearLayout) fa.findViewById(R.id.ll_risk_login);
        tv_login = (TextView) fa.findViewById(R.id.tv_risk_login);
        tv_register = (TextView) fa.findViewById(R.id.tv_risk_register);
        tv_risk_content = (TextView) fa.findViewById(R.id.tv_risk_content);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }


    /**
     * 设置数据
     */
    public void setRiskData( boolean  isLogin,String riskControlInfo, String borrowId) {
        // The values are kept in fields and showData runs at once, so this must come after
        // onActivityCreated has found the views.
        mRiskControlInfo = riskControlInfo;
        mIsLogin = isLogin;
        mBorrowId = borrowId;
        showData();
    }

    /**
     * 控制显示还是隐藏
     */
    private void showData() {
        // Logged in hides the login prompt and shows the text rendered as HTML, and a null text
        // leaves the view's text as it was; logged out does the reverse.
        if (mIsLogin)  {//是否登陆
            //数据显示出来
            ll_login.setVisibility(View.GONE);
            tv_risk_content.setVisibility(View.VISIBLE);
            if (mRiskControlInfo != null) {//数据
                tv_risk_content.setText(Html.fromHtml(mRiskControlInfo));
            }

        } else {
            //数据不显示
            ll_login.setVisibility(View.VISIBLE);
            tv_risk_content.setVisibility(View.GONE);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_risk_login:
                // 登录
                // 记录从哪里登录
                UserRefreshManager.getInstance().setBidsId(mBorrowId);
                // The borrow id is handed to UserRefreshManager before login is started with these
                // two source markers.
                UserRefreshManager.goLogin(fa, "investDetail", "invest_web_to_login");
                break;
            case R.id.tv_risk_register:
                // 注册
                Map<String, Object> map = new HashMap<String, Object>();
                // The register screen gets the borrow id, a bidsType of 1 and a registerType
                // marking it as coming from an investment.
                map.put("bidsId", mBorrowId);
                map.put("bidsType", 1);
                map.put("registerType", "from_invest");
                UIManager.switcher(fa, RegisterActivity.class, map);
                StatisticsUtils.registerClick("invest_web_register ");
                break;

            default:
                break;
        }
        // Every click, matched or not, is reported to the tracking helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvestRiskControlFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestRiskControlFragment");
    }

}
