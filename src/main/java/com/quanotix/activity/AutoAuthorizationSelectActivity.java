/*
 * Collects the terms of an automatic authorization: a date range, an amount range and two
 * confirmation checkboxes. On create it asks the server for any existing authorization of the
 * intent's "type" and prefills the form from the reply. Both date pickers share one isStartTime
 * flag that routes the picked day to the start or end field. Submitting runs sureAuto's checks and
 * then autoAuthorization, whose Handler opens the success screen, posts refresh events and closes
 * this screen. Labels and the warning panel depend on the user's masterIdentity.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.AutoBaseInfo;
import com.quanotix.entity.User;
import com.quanotix.event.AccountCenterFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.DateUtils;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.quanotix.view.timeSelector.TimeSelector;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AutoAuthorizationSelectActivity extends BaseActivity implements View.OnClickListener, HttpRequestListener {


    /**
     * Also used as the page name for analytics start and end.
     */
    protected static final String TAG = "AutoAuthorizationSelectActivity";
    private TextView mTvSearchStart;
    private TextView mTvSearchEnd;
    private CheckBox autoMoney;
    private CheckBox autoPay;
    private EditText tvStartMoney;
    private EditText tvEndMoney;
    private Button tvSure;
    private TextView tv_autoType;
    private LinearLayout ll_warn;
    private TextView tv_tip;
    /**
     * Set just before a picker opens and read when it returns, so the shared callback writes to
     * the right field.
     */
    private boolean isStartTime;
    private String beginTime = "";
    private String lastTime = "";
    /**
     * Set only from the server prefill in onSuccess. If nothing was prefilled it stays null and is
     * sent that way.
     */
    private String authorizationType;//授权类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_authorization_selects);
        setTitle("账户授权");

        // The request is sent last so the views are bound before the reply fills them.
        initView();
        initListener();
        initDate();
    }

    private void initListener() {
        mTvSearchStart.setOnClickListener(this);
        mTvSearchEnd.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    private void initView() {
        mTvSearchStart = (TextView) findViewById(R.id.tv_search_start_time);
        mTvSearchEnd = (TextView) findViewById(R.id.tv_search_end_time);
        autoMoney = (CheckBox) findViewById(R.id.auto_money);
        autoPay = (CheckBox) findViewById(R.id.auto_pay);
        tvStartMoney = (EditText) findViewById(R.id.tv_search_start_money);
        tvEndMoney = (EditText) findViewById(R.id.tv_search_end_money);
        tvSure = (Button) findViewById(R.id.tv_sure);
        tv_autoType = (TextView) findViewById(R.id.tv_autoType);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ll_warn = (LinearLayout) findViewById(R.id.ll_warn);

        //控制填写开始时间
        String type = getIntent().getStringExtra("type");
        // Type "1" locks the start date and start amount, so those values can come only from the
        // prefill.
        if ("1".equals(type)) {
            mTvSearchStart.setEnabled(false);
            tvStartMoney.setEnabled(false);
        } else {
            mTvSearchStart.setEnabled(true);
            tvStartMoney.setEnabled(true);
        }

        // "loanUser" gets repayment wording and a visible warning panel. Any other identity gets
        // investment wording, and the panel keeps its layout visibility.
        if (BaseApplication.getInstance().getUser_2().getMasterIdentity().equals("loanUser")) {
            //借款用户
            tv_autoType.setText("自动还款");
            tv_tip.setText(getResources().getString(R.string.loan_authorization));
            ll_warn.setVisibility(View.VISIBLE);
        } else {
            //投资用户
            tv_autoType.setText("自动投资");
            tv_tip.setText(getResources().getString(R.string.invest_authorization));

        }
    }

    private void initDate() {
        Map<String,String>  parameters = DataHandler.getParameters("100602");
        parameters.put("userId", BaseApplication.getInstance().getUser_2().getId());
        // The same "type" extra is sent as funcCode when submitting, so the fetch and the save
        // refer to one authorization kind.
        parameters.put("funcCode", getIntent().getStringExtra("type"));
        HttpRequestUtil.sendPostRequest( requen, parameters, fa, false, this);

    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_start_time:// 开始时间
                // The flag must be set before the picker opens, since the callback reads it when a
                // day is picked.
                isStartTime = true;
                TimeSelector dateSelector = new TimeSelector(this,
                        new TimeSelector.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                // Only the text before the first space is kept, so the field holds
                                // the day and drops the time of day.
                                String[] times = time.split(" ");
                                if(isStartTime){
                                    mTvSearchStart.setText(times[0]);
                                    beginTime = times[0];
                                }else{
                                    mTvSearchEnd.setText(times[0]);
                                    lastTime = times[0];
                                }
                            }

                        }, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
                // 是否显示时分秒
                dateSelector.setMode(TimeSelector.MODE.YMD);
                dateSelector.show();

                break;
            case R.id.tv_search_end_time:// 结束时间
                // Same picker as above; the false flag sends the result to the end field.
                isStartTime = false;
                TimeSelector dateSelector2 = new TimeSelector(this,
                        new TimeSelector.ResultHandler() {
                            @Override
                            public void handle(String time) {
                                String[] times = time.split(" ");
                                if(isStartTime){
                                    mTvSearchStart.setText(times[0]);
                                    beginTime = times[0];
                                }else{
                                    mTvSearchEnd.setText(times[0]);
                                    lastTime = times[0];
                                }
                            }

                        }, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
                // 是否显示时分秒
                dateSelector2.setMode(TimeSelector.MODE.YMD);
                dateSelector2.show();
                break;

            case R.id.tv_sure:

                sureAuto();
                break;

            default:
                break;
        }

        // Recorded after every click, including ones that fail validation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sureAuto() {
      // Checks run in a fixed order, and the first one that fails shows its toast and stops. Both
      // boxes must be ticked before the dates are checked.
      if (!autoMoney.isChecked()){
          ToastUtils.showLong("请勾选自动缴费");
      }else if (!autoPay.isChecked()) {
            ToastUtils.showLong("请勾选自动还款");
        }else {
          if (mTvSearchStart.getText().toString().trim().isEmpty()) {
              ToastUtils.showLong("请选择起始时间");
          } else if (mTvSearchEnd.getText().toString().trim().isEmpty()) {
              ToastUtils.showLong("请选择截止时间");
          } else {
              // All three values are millisecond times, so the differences below are compared with
              // zero.
              long curTimeLong = DateUtils.getCurTimeLong();
              long startLong = DateUtils.getStringToDate(mTvSearchStart.getText().toString().trim(), "yyyy-MM-dd");
              long endLong = DateUtils.getStringToDate(mTvSearchEnd.getText().toString().trim(), "yyyy-MM-dd");

              // Positive when the end day lies after now. An end date that parses to a moment
              // already passed gives a negative value and is rejected.
              long selectLong = endLong - curTimeLong;//选择时间
              // An end day equal to the start day gives zero and passes.
              long startEndLong = endLong - startLong;

              if (selectLong < 0) {
                  ToastUtils.showLong("截止时间必须大于今天");
              } else if (startEndLong < 0) {
                  ToastUtils.showLong("截止时间必须大于起始时间");
              } else {

                  String startMoney = tvStartMoney.getText().toString().trim();
                  String endMoney = tvEndMoney.getText().toString().trim();

                  if (startMoney.isEmpty()) {
                      ToastUtils.showLong("请填写起始金额");
                  } else if (endMoney.isEmpty()) {
                      ToastUtils.showLong("请填写截止金额");
                  } else if (VUtil.getDouble(tvStartMoney) > VUtil.getDouble(tvEndMoney)) {
                      ToastUtils.showLong("起始金额大于截止金额,请重新输入");
                  } else {
                      autoAuthorization();
                  }
              }
          }
      }
    }

    /**
     * 账户授权
     */
    private void autoAuthorization() {
        // The fields are read again here rather than passed in, so the request sends the exact
        // trimmed text that passed validation.
        String startMoney = tvStartMoney.getText().toString().trim();
        String endMoney = tvEndMoney.getText().toString().trim();
        String startTime = mTvSearchStart.getText().toString().trim();
        String endTime = mTvSearchEnd.getText().toString().trim();
        BaseApplication base = (BaseApplication) getApplication();
        User user = base.getUser_2();
        // Final so the Handler below can pass it to the refresh event after the reply arrives.
        final String masterIdentity = user.getMasterIdentity();
        Map<String,String>  parameters = DataHandler.getParameters("100600");
        parameters.put("userId", user.getId());
        parameters.put("funcCode", getIntent().getStringExtra("type"));
        parameters.put("authorizationType", authorizationType);
        parameters.put("startDate", startTime);
        parameters.put("endDate", endTime);
        parameters.put("amtStart", startMoney);
        parameters.put("amtEnd", endMoney);

        // The reply arrives as a JSONObject in msg.obj. An error code of -1 counts as success, and
        // any other result leaves the screen open with no message.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject result = (JSONObject) msg.obj;
                    if (result != null && JSONManager.getError(result) == -1) {


                        String source = getIntent().getStringExtra("source");
                        // The account center is told to refresh only when this screen was opened
                        // from there.
                        if ("account_center".equals(source)) {
                            //刷新账户中心
                            AccountCenterFreshEvent.post(new AccountCenterFreshEvent(false));
                        }

                        // The server's htmlParam is passed on to the success screen unchanged.
                        String htmlParam = result.getString("htmlParam");
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("htmlParam", htmlParam);
                        UIManager.switcher(fa, AutoAuthSuccessActivity.class,parameters);

                        // User info is refreshed with the identity captured before the request,
                        // and then this screen closes.
                        UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
                        finish();

                    }
                } catch (Exception e) {
                }
            }

        };
        DataHandler.sendPostRequest(requen,parameters,this,handler,false,true);

        //数据埋点 提交授权
        String origin = getIntent().getStringExtra("origin");
        String authorization = getIntent().getStringExtra("authorizationType");
        StatisticsUtils.authorizationSubmitClick(origin,authorization,startTime,endTime,startMoney,endMoney);

    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            JSONObject result = response;
            // Only a -1 error code prefills. The "data" string is parsed into AutoBaseInfo, and a
            // null result leaves the form empty.
            if (JSONManager.getError(result) == -1) {
                String info = result.getString("data");
                AutoBaseInfo autoInfo = com.alibaba.fastjson.JSONObject.parseObject(info, AutoBaseInfo.class);
                if (autoInfo != null) {
                    // An existing authorization means both terms were accepted before, so both
                    // boxes are ticked for the user.
                    autoMoney.setChecked(true);
                    autoPay.setChecked(true);
                    authorizationType=autoInfo.getAuthorizationType();
                    tvStartMoney.setText(autoInfo.getAmtStart());
                    tvEndMoney.setText(autoInfo.getAmtEnd());
                    // Same pattern sureAuto parses with, so prefilled dates pass validation
                    // without change. The inner try keeps the amounts already set even if either
                    // date is missing.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        String format2 = sf.format(autoInfo.getStartDate().getTime());
                        String format = sf.format(autoInfo.getEndDate().getTime());
                        mTvSearchStart.setText(format2);
                        mTvSearchEnd.setText(format);
                    }catch (Exception e){}



                }

            }
        }catch (Exception e){}
    }

    /**
     * On failure nothing changes, and the form stays empty for manual entry.
     */
    @Override
    public void onFailure(Throwable error) {

    }
}
