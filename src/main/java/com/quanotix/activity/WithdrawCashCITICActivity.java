/*
 * Shows the withdrawal screen for the CITIC account and hands a validated amount on to the payment
 * page. init sends a POST request, and onSuccess parses the response into bean and fills the
 * total, available, fee and tips views. A TextWatcher on the amount field stores the last amount
 * with at most two decimals in cashMoney, and enables the submit button whenever the field is not
 * empty. Submitting checks the amount against bean and then calls reCharge, which opens
 * ReChangeNewActivity with request code 1. An OK result for that code flags the account center for
 * refresh and closes this screen.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.CITICWithdrawCashBean;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 中信提现。
 * <p>
 * var tv_total; //总额
 * var tv_balance; //可提现金额
 * var et_money; //输入提现金额
 * var btn_commit; //提交申请按钮
 */

public class WithdrawCashCITICActivity extends BaseActivity implements View.OnClickListener, HttpRequestListener {
    private boolean isRefresh;
    private TextView tv_total;
    private TextView tv_balance;
    private TextView tv_fee;
    private TextView tv_tip;
    private EditText et_money;
    private Button btn_commit;
    private TextView tv_all;
    /**
     * Stays null until a successful response is parsed; the all-amount button, the submit checks
     * and reCharge all read its amounts and sign.
     */
    private CITICWithdrawCashBean bean;
    /**
     * Last text that matched the two-decimal pattern; it is written back when a third decimal
     * digit is typed.
     */
    private String cashMoney;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_cash_citic);
        super.onCreate(savedInstanceState);
        setTitle("提现");
        // The right title text opens the withdrawal record list.
        setRightText("提现记录", 0, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UIManager.switcher(WithdrawCashCITICActivity.this, WithdrawRecordNewActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void findViews() {
        tv_total = (TextView) findViewById(R.id.invest_bid_totalsum);
        tv_balance = (TextView) findViewById(R.id.invest_balance);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_all = (TextView) findViewById(R.id.tv_all);
        et_money = (EditText) findViewById(R.id.et_money);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        tv_all.setOnClickListener(this);


        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading dot wipes the field, and the button-state block below is skipped for
                // this keystroke; setText then re-enters this watcher with the new text.
                if (s.toString().startsWith(".")) {
                    et_money.setText("");
                } else {
                    //金额的正则表达式,判断是否只是由是数字和最多两位小数点组成的
                    if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{1,2})?$").matcher(s.toString()).matches()) {
                        cashMoney = s.toString();
                    } //正则表达式,判断是否有三位小数,替换为上一个正确输入的内容
                    else if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{3})?$").matcher(s.toString()).matches()) {
                        et_money.setText(cashMoney);
                        et_money.setSelection(cashMoney.length());
                    }
                    //提交按钮的点亮设置
                    if (VUtil.vtostr(et_money).length() > 0) {
                        btn_commit.setBackgroundResource(R.drawable.btn_app_theme_bg);
                        btn_commit.setEnabled(true);
                    } else {
                        btn_commit.setBackgroundResource(R.drawable.btn_gray_theme_bg);
                        btn_commit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void init() {
        // The reply arrives through this class's onSuccess or onFailure, since the activity passes
        // itself as the listener.
        Map<String, String> parameters = DataHandler.getNewParameters("110184");
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no network the click is tracked and handling stops before any button logic runs.
        if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.showShort(fa, "网络异常");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_all:
                if (bean != null) {
                    // Fills the field with the withdrawable amount from the last response and
                    // moves the cursor to its end.
                    et_money.setText(bean.getWithdrawalAmount());
                    et_money.setSelection(bean.getWithdrawalAmount().length());
                } else {
                    et_money.setText("");
                }
                break;
            case R.id.btn_commit:
                if (bean == null) {
                    ToastManager.showShort(getApplicationContext(), "提现初始化失败，请稍后再试");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Example with withdrawable 100 and fee 2: 150 is rejected here, 2 is rejected by
                // the fee check below, and 50 passes both.
                if (Double.parseDouble(VUtil.vtostr(et_money)) > Double.parseDouble(bean.getWithdrawalAmount())) {
                    ToastManager.showShort(getApplicationContext(), "提现金额须小于可提现金额");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (Double.parseDouble(bean.getMerFeeAmt()) >= Double.parseDouble(VUtil.vtostr(et_money))) {
                    ToastManager.showShort(getApplicationContext(), "您的提现金额必须大于提现手续费");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                StatisticsUtils.withdrawSubmitClick(VUtil.vtostr(et_money), bean.getMerFeeAmt());
                // Analytics are recorded only once both checks have passed.
                reCharge();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 同充值，提现也跳转中信的支付页面
     */
    public void reCharge() {
        // The server sign is passed on with the amounts; request code 1 is the value
        // onActivityResult matches.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("amount", VUtil.vtostr(et_money));
        parameters.put("type", "1");
        parameters.put("merFeeAmt", bean.getMerFeeAmt());
        parameters.put("canAmount", bean.getWithdrawalAmount());
        parameters.put("sign", bean.getSign());
        UIManager.switcherFor(fa, ReChangeNewActivity.class, 1, parameters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WithdrawCashCITICActivity");
        // The flag is cleared before init runs, so each time it is set leads to only one reload.
        if (isRefresh) {
            isRefresh = false;
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any request code other than 1, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    InvestAccountCenter.IS_REFRESH = true;
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WithdrawCashCITICActivity");
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        if (response != null) {
            try {
                // An error value of -1 counts as success; the "data" string is parsed with
                // fastjson into bean.
                if (JSONManager.getError(response) == -1) {
                    String data = response.optString("data");
                    bean = com.alibaba.fastjson.JSONObject.parseObject(data, CITICWithdrawCashBean.class);
                    tv_total.setText(T.parseDouble(bean.getCiticAmount()));
                    tv_balance.setText(T.parseDouble(bean.getWithdrawalAmount()));
                    // The fee is wrapped in a colored font tag and rendered through Html.fromHtml.
                    String str = "本次提现手续费  <font color='#fc5c3d'>" + bean.getMerFeeAmt() + "元/笔</font>，资金预计第二个工作日可到账。";
                    tv_fee.setText(Html.fromHtml(str.trim()));

                    str = "温馨提示：<br>";
                    // Tips are numbered from 1: ["a","b"] becomes "温馨提示：<br>1 . a<br>2 . b<br>".
                    for (int i = 0; i < bean.getTipsArray().length; i++) {
                        str = str + ((i + 1) + " . " + bean.getTipsArray()[i] + "<br>");
                    }
                    tv_tip.setText(Html.fromHtml(str));
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    public void onFailure(Throwable error) {
    }


}
