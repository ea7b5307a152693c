/*
 * Confirms payment of one repayment bill, received as a serialized RepaymentSchedule extra, and
 * then starts the repayment. onCreate finds the views, fills in the amounts from the bean, checks
 * and locks the four item boxes, and initCount sums the checked items into tv_count and
 * tv_count_final. Tapping tv_sure calls checkPayType, which posts operation "100800" with the bill
 * id and user id. The returned paytype decides which confirmation dialog appears, and confirming
 * calls submit with 2 or 1. submit posts "100801" or "100501", then either posts a
 * PayBillFreshEvent and closes, or opens GoRepaymentActivity with the returned htmlParam.
 */
package com.quanotix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.bean.CheckPayTypeBean;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.engine.DataHandler;
import com.quanotix.event.PayBillFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayEnsureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by launch and the readers in onCreate and submit; the TYPE_TAG value is
     * passed on unchanged to the refresh event or the next screen.
     */
    public static String BEAN_TAG = "bean_tag";
    public static String TYPE_TAG = "type_tag";

    private TextView tv_sure;
    private CheckBox cb_item, cb_item1, cb_item2, cb_item3, cb_count_final;
    private TextView tv_count, tv_item_count, tv_item_count1, tv_item_count2, tv_item_count3, tv_count_final;
    private TextView title_code;
    /**
     * Set once in onCreate; initData skips filling in the views when it is null, while initCount,
     * checkPayType and submit all read it, so they need the extra to be present.
     */
    private RepaymentSchedule bean;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ensure);
        setTitle("信息确认");
        bean = (RepaymentSchedule) getIntent().getSerializableExtra(BEAN_TAG);
        // initView must come before initData, which writes into the views it finds, and initCount
        // comes last so that it sums boxes initData has already checked.
        initView();
        initData();
        initCount();

    }

    private void initData() {
        if (bean != null) {
            title_code.setText("账单编号:" + bean.getRepaymentId());
            // tv_count first shows the bill's actual pay amount, but initCount, run right after,
            // replaces it with the sum of the checked items.
            tv_count.setText(T.parseDouble(bean.getActualPayAmount()).toString() + "元");
            tv_item_count.setText(T.parseDouble(bean.getPrepayAmount()).toString() + "元");
            tv_item_count1.setText(T.parseDouble(bean.getPrepayInterest()).toString() + "元");
            tv_item_count2.setText(T.parseDouble(bean.getActualOverdueInterest()).toString() + "元");
            tv_item_count3.setText(T.parseDouble(bean.getCollectFee()) + "元");
            // All four items start checked and are made unclickable, so the total always includes
            // every part; cb_count_final, which gates tv_sure in onClick, also starts checked.
            cb_item1.setChecked(true);
            cb_item2.setChecked(true);
            cb_item.setChecked(true);
            cb_item3.setChecked(true);
            cb_item.setClickable(false);
            cb_item1.setClickable(false);
            cb_item2.setClickable(false);
            cb_item3.setClickable(false);
            cb_count_final.setChecked(true);
        }
    }

    private void initView() {
        cb_item = (CheckBox) findViewById(R.id.cb_item);
        cb_item1 = (CheckBox) findViewById(R.id.cb_item1);
        cb_item2 = (CheckBox) findViewById(R.id.cb_item2);
        cb_item3 = (CheckBox) findViewById(R.id.cb_item3);
        cb_count_final = (CheckBox) findViewById(R.id.cb_count_final);
        // All five boxes and tv_sure send their clicks to onClick.
        cb_item.setOnClickListener(PayEnsureActivity.this);
        cb_item1.setOnClickListener(PayEnsureActivity.this);
        cb_item2.setOnClickListener(PayEnsureActivity.this);
        cb_item3.setOnClickListener(PayEnsureActivity.this);
        cb_count_final.setOnClickListener(PayEnsureActivity.this);
        title_code = (TextView) findViewById(R.id.title_code);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_item_count = (TextView) findViewById(R.id.cb_item_count);
        tv_item_count1 = (TextView) findViewById(R.id.cb_item1_count);
        tv_item_count2 = (TextView) findViewById(R.id.cb_item2_count);
        tv_item_count3 = (TextView) findViewById(R.id.cb_item3_count);
        tv_count_final = (TextView) findViewById(R.id.tv_count_final);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(PayEnsureActivity.this);
    }

    /**
     * Static entry point that puts the bean and the type under the two tag keys; onCreate reads
     * the bean back with getSerializableExtra.
     */
    public static void launch(Context context, RepaymentSchedule bean, String type) {
        Intent intent = new Intent(context, PayEnsureActivity.class);
        intent.putExtra(BEAN_TAG, bean);
        intent.putExtra(TYPE_TAG, type);
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on these item boxes recompute the total; cb_item3 has no case here.
            case R.id.cb_item:
            case R.id.cb_item1:
            case R.id.cb_item2:
                initCount();
                break;
            case R.id.cb_count_final:
                // Unchecking makes tv_sure unclickable with the gray background, and checking
                // restores clickability with the red background.
                tv_sure.setClickable(cb_count_final.isChecked());
                tv_sure.setBackgroundResource(cb_count_final.isChecked() ? R.color.text_red : R.color.text_gray);
                break;
            case R.id.tv_sure:
                checkPayType();


                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void checkPayType() {
        final Map<String, String> para = DataHandler.getNewParameters("100800");
        String billIds = bean.getRepaymentId();
        String billId = "";
        // The first character of the repayment id is dropped before sending, so "A1024" goes as
        // "1024"; an empty id sends an empty billId.
        if (!billIds.isEmpty()) {
            billId = billIds.substring(1, billIds.length());//去除首字符
        }
        para.put("billId", billId);
        para.put("userId", BaseApplication.getInstance().getUser_2().getId());

        // Created inside onClick, so this Handler is bound to the main thread's looper, and the
        // response handling, including the dialogs, runs there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;

                    if (obj != null) {
                        L.i(obj.toString());
                        // error -1 is the success code; paytype "2" shows the server's msg and
                        // leads to submit(2), any other non-empty paytype shows a fixed prompt and
                        // leads to submit(1), and an empty paytype shows nothing.
                        if (JSONManager.getError(obj) == -1) {
                            //2-用户不绿通过支付 其它-绿色通道
                            CheckPayTypeBean payTypeBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), CheckPayTypeBean.class);
                            String payType = payTypeBean.getPaytype();
                            if (payType != null && !QMUtil.isEmpty(payType)) {
                                if ("2".equals(payType)) {
                                    UIManager.getCommDialog(fa, "温馨提示", payTypeBean.getMsg(), "确认还款",
                                            true, new SweetAlertDialog.OnSweetClickListener() {

                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    submit(2);
                                                    sweetAlertDialog.dismiss();

                                                }
                                            }).show();
                                } else {
                                    UIManager.getCommDialog(fa, "温馨提示", "确认去还款吗?", "确认还款",
                                            true, new SweetAlertDialog.OnSweetClickListener() {

                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    submit(1);
                                                    sweetAlertDialog.dismiss();

                                                }
                                            }).show();
                                }


                            }

                        } else if (JSONManager.getError(obj) == 9999) {
                            // Error 9999 hands the user to UIManager.toRechanger instead of
                            // showing a dialog.
                            UIManager.toRechanger(PayEnsureActivity.this);
                        }
                    }


                } catch (Exception e) {
                    // Parse or dialog failures are only logged; the user sees no message.
                    L.e(e.toString());
                }

            }
        };
        DataHandler.sendPostRequest(requen, para, fa, handler, true, true);
    }

    /**
     *  1-绿色通道  2-用户不绿通过支付
     * @param type  1- 代表绿色通道  2-代表预处理还款
     */

    private void submit(final int type) {
        String OPT;
        // Type 2 selects operation "100801", and every other value selects "100501".
        if (type == 2) {
            OPT = "100801";
        } else {
            OPT = "100501";
        }
        final Map<String, String> para = DataHandler.getNewParameters(OPT);
        String billIds = bean.getRepaymentId();
        String billId = "";
        // Strips the first character exactly as checkPayType does, so both requests send the same
        // billId.
        if (!billIds.isEmpty()) {
            billId = billIds.substring(1, billIds.length());//去除首字符
        }
        para.put("billId", billId);
        para.put("userId", BaseApplication.getInstance().getUser_2().getId());

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        if (JSONManager.getError(obj) == -1) {
                            CheckPayTypeBean payTypeBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), CheckPayTypeBean.class);
                            // htmlParam is read for both types but used only on the type-1 path.
                            String htmlParam = payTypeBean.getHtmlParam();

                            if (type == 2) {
                                ToastUtils.showLong("预处理还款成功!");
                                // Pre-processing success needs no further page: it posts a refresh
                                // event carrying the intent's type and closes this screen.
                                PayBillFreshEvent.post(new PayBillFreshEvent(true, "paySuccess", getIntent().getStringExtra(TYPE_TAG)));
                                // Closing here returns the user to the screen that launched this
                                // one.
                                finish();

                            } else {
                                // On type 1 with a null or empty htmlParam nothing happens, and
                                // the screen stays open.
                                if (htmlParam != null && QMUtil.isNotEmpty(htmlParam)) {

                                    Map<String, Object> parameters = new HashMap<>();
                                    parameters.put("htmlParam", htmlParam);
                                    // Forwards this screen's TYPE_TAG extra so the next screen
                                    // keeps the same pay type.
                                    parameters.put("pay_type", getIntent().getStringExtra(TYPE_TAG));
                                    UIManager.switcher(fa, GoRepaymentActivity.class, parameters);
                                    finish();
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                    // Unlike checkPayType, a failure here also shows a busy toast besides the log
                    // entry.
                    ToastUtils.showLong("服务器忙,请稍后再试!");
                    L.e(e.toString());
                }

            }
        };
        DataHandler.sendPostRequest(requen, para, fa, handler, true, true);
    }

    /**
     * Running total, rebuilt from zero on every initCount call.
     */
    BigDecimal result;


    void initCount() {
        // Starting from zero means unchecked items add nothing; with all four boxes checked, the
        // total is the sum of the four bill amounts.
        result = new BigDecimal(0);
        if (cb_item.isChecked()) {
            result =result.add(BigDecimal.valueOf(bean.getPrepayAmount())) ;
        }
        if (cb_item1.isChecked()) {
            result =result.add(BigDecimal.valueOf(bean.getPrepayInterest())) ;
        }
        if (cb_item2.isChecked()) {
            result =result.add(BigDecimal.valueOf(bean.getActualOverdueInterest())) ;
        }
        if (cb_item3.isChecked()) {
            result =result.add(BigDecimal.valueOf(bean.getCollectFee())) ;
        }
        // Both views show the same sum, tv_count_final with a ¥ prefix and tv_count with a 元
        // suffix.
        tv_count_final.setText("¥" + result.toString());
        tv_count.setText(result.toString() + "元");
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayEnsureActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session opened in onResume under the same name.
        MobclickAgent.onPageEnd("PayEnsureActivity");
    }
}
