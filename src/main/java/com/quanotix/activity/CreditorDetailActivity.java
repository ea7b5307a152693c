/*
 * Shows the detail page for one transferable debt and drives its purchase. onCreate reads debtId
 * from the intent and posts a detail request, and onResume repeats that request when the static
 * IS_FRESH flag is set. mHandler parses the response into creditorbean and fills the views. It
 * also decides whether the buy button stays usable, and starts a one-second countdown to the
 * expiry time. Buying runs in this order: agreement toggle, login check, account-open status
 * query, balance check, then the trade-password dialog. OnDealPwdOnClick sends the purchase and,
 * on success, sets IS_FRESH so the page reloads when the user returns.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.bean.CreditorDetailBean;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CiticAccount;
import com.quanotix.fragment.FirstIndexFragment;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;
import com.quanotix.view.keyboard.DealPwdDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权详情界面
 */
public class CreditorDetailActivity extends BaseActivity implements
        View.OnClickListener, DealPwdDialog.OnDealPwdListener {

    protected static final String TAG = "CreditorDetailActivity";
    /**
     * Set only after a successful purchase in OnDealPwdOnClick; onResume reads it, reloads once
     * and clears it. It is static, so any instance of this screen that resumes next will see it.
     */
    public static boolean IS_FRESH = false;
    /**
     * Taken from the "debtId" intent extra and sent with every detail request; it stays null if
     * the extra is absent.
     */
    public String debtId;
    public TextView creditordetail_yearpoint;
    public TextView creditordetail_month;
    public TextView creditordetail_values;
    public TextView creditordetail_totalvalues;
    public TextView creditordetail_borrownumber;
    public TextView creditordetail_borrowname;
    public TextView creditordetail_borrowcontrotime;
    public TextView creditordetail_borrowlasttime;

    /**
     * Tracks whether the user has ticked the transfer agreement; starts false, so the buy button
     * only shows a toast until the icon is tapped.
     */
    public boolean imgclik = false;
    ImageView creditorreadImg;
    ProgressBar progresbar;
    Button buyBt;
    TextView detailRead;

    TextView invest_details_remainTime;
    private LinearLayout ll_protocol;

    private TextView tv_aprDesc;

    private TextView tv_trans_rate;
    private TextView tv_creditor_total_txt;
    /**
     * Starts as an empty bean so click handlers can read it before the first response arrives;
     * each successful response replaces it entirely.
     */
    CreditorDetailBean creditorbean = new CreditorDetailBean();
    private TextView tv_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creditordetail_layout);
        super.onCreate(savedInstanceState);
        debtId = getIntent().getStringExtra("debtId");
        // Fires the first detail request as soon as the activity is created; the views are filled
        // later, when mHandler receives the reply.
        getCreditorDetail();
    }

    @Override
    protected void findViews() {
        super.findViews();
        creditordetail_yearpoint = (TextView) findViewById(R.id.creditordetail_yearpoint);
        creditordetail_month = (TextView) findViewById(R.id.creditordetail_month);
        creditordetail_values = (TextView) findViewById(R.id.creditordetail_values);
        creditordetail_totalvalues = (TextView) findViewById(R.id.creditordetail_totalvalues);
        creditordetail_borrownumber = (TextView) findViewById(R.id.creditordetail_borrownumber);
        creditordetail_borrowname = (TextView) findViewById(R.id.creditordetail_borrowname);
        creditordetail_borrowcontrotime = (TextView) findViewById(R.id.creditordetail_borrowcontrotime);
        creditordetail_borrowlasttime = (TextView) findViewById(R.id.creditordetail_borrowlasttime);

        invest_details_remainTime = (TextView) findViewById(R.id.invest_details_remaintime);
        creditorreadImg = (ImageView) findViewById(R.id.creditor_readimg);
        creditorreadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon to match, so the flag and the icon
                // always show the same state.
                if (imgclik) {
                    imgclik = false;
                    creditorreadImg.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.creditor_notreadicon));
                } else {
                    imgclik = true;
                    creditorreadImg.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.creditor_readicon));
                }
                // Reports the click to the analytics helper after the state change.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        progresbar = (ProgressBar) findViewById(R.id.creditordetail_progressbar);
        buyBt = (Button) findViewById(R.id.creditor_buybutton);
        buyBt.setOnClickListener(this);
        detailRead = (TextView) findViewById(R.id.details_read);
        detailRead.setOnClickListener(this);

        ll_protocol = (LinearLayout) findViewById(R.id.ll_protocol);
        tv_aprDesc = (TextView) findViewById(R.id.tv_aprDesc);
        tv_trans_rate = (TextView) findViewById(R.id.tv_trans_rate);

        tv_creditor_total_txt = (TextView) findViewById(R.id.tv_creditor_total_txt);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);


    }

    // 获得债权认购详情
    public void getCreditorDetail() {
        // Without a network only a toast is shown; no request is queued and nothing retries later.
        if (!DataHandler.isNetworkConnected(fa)) {

            ToastManager.show(fa, "请检查网络连接");
        } else {
            // Request code "31" plus the debt id and the current user's id from the application
            // object.
            Map<String, String> paraMap = DataHandler
                    .getNewParameters("31");
            paraMap.put("debtId", debtId);
            paraMap.put("id", ((BaseApplication) fa.getApplication())
                    .getUser_2().getId());
            DataHandler.sendPostRequest(requen, paraMap, fa, mHandler,
                    true, true);

        }
    }

    /**
     * Created while the activity is built on the main thread, so its handleMessage runs on the
     * main thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject job = (JSONObject) msg.obj;
            // A null reply is ignored, and the page keeps whatever it was showing.
            if (job != null) {
                try {
                    // An error code of -1 means success; any other code closes the page with
                    // finish().
                    if (JSONManager.getError(job) == -1) {
                        JSONObject jsonData = job.getJSONObject("data");

                        // fastjson maps the "data" object onto the bean, and dealData() then
                        // preprocesses it before any field is read.
                        creditorbean = JSON.parseObject(jsonData.toString(), CreditorDetailBean.class);
                        //对数据进行预处理。
                        creditorbean.dealData();
                        setTitle(creditorbean.getTitle());
                        // Each field is written only when its value is non-empty, so an empty
                        // value leaves the layout's default or the previous text in place.
                        if (QMUtil.isNotEmpty(creditorbean.getApr())) {
                            creditordetail_yearpoint.setText(T.parseDouble(creditorbean.getApr()));
                        }
                        if (QMUtil.isNotEmpty(creditorbean.getAprDesc())) {
                            tv_aprDesc.setText(creditorbean.getAprDesc());
                        }

                        // Empty or "-1" hides the label with INVISIBLE, which keeps its space in
                        // the layout. Otherwise a percent sign is added when missing, so "5" shows
                        // as "转让折价率: 5%" and "5%" is shown unchanged.
                        if (QMUtil.isEmpty(creditorbean.getTransfersDiscount()) || creditorbean.getTransfersDiscount().equals("-1")) {
                            tv_trans_rate.setVisibility(View.INVISIBLE);
                        } else {
                            tv_trans_rate.setVisibility(View.VISIBLE);
                            if (creditorbean.getTransfersDiscount().contains("%"))
                                tv_trans_rate.setText("转让折价率: " + creditorbean.getTransfersDiscount());
                            else
                                tv_trans_rate.setText("转让折价率: " + creditorbean.getTransfersDiscount() + "%");
                        }

                        // The is_day flag picks the unit for both the remaining transfer period
                        // and the loan period: days (天) or months (个月).
                        boolean is_Day = creditorbean.isIs_day();
                        if (is_Day) {
                            //天标显示
                            if (QMUtil.isNotEmpty(creditorbean.getTransfers_period())) {
                                creditordetail_month.setText(creditorbean.getTransfers_period() + "天");
                            }
                            if (QMUtil.isNotEmpty(creditorbean.getPeriod())) {
                                creditordetail_borrowcontrotime.setText(creditorbean.getPeriod() + "天");
                            }
                        } else {
                            //月标显示
                            if (QMUtil.isNotEmpty(creditorbean.getTransfers_period())) {
                                creditordetail_month.setText(creditorbean.getTransfers_period() + "个月");
                            }
                            if (QMUtil.isNotEmpty(creditorbean.getPeriod())) {
                                creditordetail_borrowcontrotime.setText(creditorbean.getPeriod() + "个月");
                            }
                        }

                        if (QMUtil.isNotEmpty(creditorbean.getTransferPrice())) {
                            creditordetail_values.setText(T.parseDouble(creditorbean.getTransferPrice()));
                        }
                        if (QMUtil.isNotEmpty(creditorbean.getYqProfit())) {
                            creditordetail_totalvalues.setText(T.parseDouble(creditorbean.getYqProfit()));
                        }
                        if (QMUtil.isNotEmpty(creditorbean.getNo())) {
                            creditordetail_borrownumber.setText(creditorbean.getNo());
                        }
                        if (QMUtil.isNotEmpty(creditorbean.getBidUserName())) {
                            creditordetail_borrowname.setText(creditorbean.getBidUserName());
                        }
                        if (QMUtil.isNotEmpty(creditorbean.getStrRecentRepayTime())) {
                            // Slashes become dashes and only the first ten characters are kept.
                            String time = getRecentTime(creditorbean.getStrRecentRepayTime());
                            creditordetail_borrowlasttime.setText(time);
                        }

                        // Status 1 is the only state that shows the agreement row and the buy
                        // button and starts the countdown. Every other status shows a zero
                        // countdown and disables the button instead.
                        if (creditorbean.getStatus() == 1) {
                            ll_protocol.setVisibility(View.VISIBLE);
                            buyBt.setVisibility(View.VISIBLE);
                            dateHandler();
                            if (QMUtil.isNotEmpty(creditorbean.getMinuteRemainingPercent())) {
                                String progressStr = creditorbean.getMinuteRemainingPercent();
                                // The value is read as a fraction scaled to a 0–100 bar, so "0.35"
                                // gives 35.
                                double progressdouble = Double.parseDouble(progressStr);
                                int progressInt = (int) (progressdouble * 100);
                                progresbar.setMax(100);
                                progresbar.setProgress(progressInt);
                            }
                        } else {
                            invest_details_remainTime.setText("0 天 0 时 0 分 0 秒 ");
                            buyBt.setClickable(false);
                            buyBt.setBackgroundColor(getResources().getColor(R.color.no_buy_bg));
                            setMarginNone();
                        }

                        //判断本人是否是原始债权人。如果是，则按钮不可用
                        if (QMUtil.isNotEmpty(creditorbean.getCurUserId()) && QMUtil.isNotEmpty(creditorbean.getDebtUserId())
                                && creditorbean.getCurUserId().equals(creditorbean.getDebtUserId())) {
                            buyBt.setClickable(false);
                            buyBt.setBackgroundColor(getResources().getColor(R.color.no_buy_bg));
                            setMarginNone();
                        }

                        //是否存管 1：汇付  其他：平安
                        if (QMUtil.isNotEmpty(creditorbean.getIps_type())) {
                            if (creditorbean.getIps_type() == 1)
                                tv_type.setText("资金存管方：汇付");
                            else
                                tv_type.setText("资金存管方：平安");
                        }


                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                }
            }
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                // Opens the underlying loan's detail page. A positive productsFundId goes to
                // FamilyDetailActivity with "bidId"; zero goes to InvestScatteredDetailActivity
                // with "borrowId". Both pass the same bid id.
                if (QMUtil.isNotEmpty(creditorbean.getProductsFundId())) {
                    //productFundId 值为0，跳转投资散标详情。
                    if (creditorbean.getProductsFundId() > 0) {
                        Map<String, Object> fMap = new HashMap<String, Object>();
                        fMap.put("bidId", creditorbean.getBidId());
                        UIManager.switcher(fa, FamilyDetailActivity.class, fMap);
                    } else {
                        Map<String, Object> sMap = new HashMap<String, Object>();
                        sMap.put("borrowId", creditorbean.getBidId());
                        UIManager.switcher(fa, InvestScatteredDetailActivity.class, sMap);
                    }
                }
                break;
            case R.id.details_read:
                // Opens the transfer agreement page for this user and this debt, with type 1.
                Map<String, Object> map = new HashMap<>();
                map.put("title", "债权转让协议");
                map.put("type", 1);
                map.put("userId", ((BaseApplication) fa.getApplication())
                        .getUser_2().getId());
                map.put("debtId", creditorbean.getDebtId());
                UIManager.switcher(fa, WebViewByJsonXMLActivity.class, map);
                break;
            case R.id.creditor_buybutton:
                // The checks run in a fixed order: agreement, then login, then the depository
                // type. Each one must pass before the next is tried.
                if (imgclik) {   //如果同意了《债权转让协议》
                    // 判断是否已登录
                    if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                        UIManager.switcher(fa, LoginNewActivity.class);

                    } else {
                        //判断中信开户状态
                        if (2 == creditorbean.getIps_type()) {
                            // Only a successful open-status reply leads to checkBalance; failures
                            // and exceptions end the flow silently.
                            ComAsk.getCITICOpenStatus(fa, requen, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        JSONObject obj = (JSONObject) msg.obj;
                                        if (obj != null && JSONManager.getError(obj) == -1) {
                                            checkBalance();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else if (1 == creditorbean.getIps_type()) {

                        }
                    }
                } else {
                    ToastManager.showShort(getApplication(), "请先阅读《债权转让协议》");
                }
                break;

            default:
                break;
        }
        // Every click, whichever branch ran, is reported to analytics at the end.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts the countdown only when no timer exists yet, so a reload from onResume neither
     * restarts the timer nor recomputes daterange. invest_expire_time must be a numeric string of
     * epoch milliseconds.
     */
    private void dateHandler() {
        if (timer == null) {
            Calendar cal = Calendar.getInstance();
            Date curDate = new Date();
            remainDate = new Date(Long.valueOf(creditorbean.invest_expire_time));
            if (remainDate != null) {
                cal.setTime(curDate);
                Date d1 = cal.getTime();

                cal.setTime(remainDate);
                Date d2 = cal.getTime();

                // The millisecond difference is converted to whole seconds, dropping the fraction;
                // for example, 90,061,500 ms gives 90061.
                daterange = (long) (0.001 * (d2.getTime() - d1.getTime()));

                // An expiry time already in the past gets the same disabled state as a closed
                // debt, and no timer is created.
                if (daterange <= 0) {
                    invest_details_remainTime.setText("0 天 0 时 0 分 0 秒 ");
                    buyBt.setClickable(false);
                    buyBt.setBackgroundColor(getResources().getColor(R.color.no_buy_bg));
                    setMarginNone();
                    return;
                }

            }
            // Each tick first shows the remaining time and then takes one second off. Once
            // daterange reaches zero, the tick disables the button and cancels the timer.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (daterange <= 0) {
                        invest_details_remainTime.setText("0 天 0 时 0 分 0 秒 ");
                        buyBt.setClickable(false);
                        buyBt.setBackgroundColor(getResources().getColor(R.color.no_buy_bg));
                        setMarginNone();
                        timer.cancel();
                    } else {

                        // For 90061 seconds: day 1, hour 90061/3600 = 25, mod 24 = 1, minute 1501
                        // mod 60 = 1, second 1, which shows as "1 天 1 时 1 分 1 秒".
                        long day = daterange / 86400;
                        long minute = daterange / 60 % 60;
                        long hour = daterange / 3600 % 24;
                        long seconds = daterange % 60;

                        invest_details_remainTime.setText(day + " 天 " + hour + " 时 " + minute + " 分 " + seconds + " 秒 ");
                        daterange--;
                    }
                }
            };
            // Timer runs its task on its own thread, so the task only posts a message. The views
            // are then updated by the handler on the main thread, first at once and then every
            // 1000 ms.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);// 发送给handler
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }

    }

    /**
     * These fields are shared by dateHandler, the tick handler and onDestroy; timer also serves as
     * the flag that a countdown is running.
     */
    private long daterange;
    private Timer timer;
    private Handler handler;
    private Date remainDate;
    private TimerTask timerTask;

    //销毁页面关闭定时器
    @Override
    protected void onDestroy() {
        // Stops the ticks so no more messages update this activity's views after it is destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    //截取最近还款日期
    private String getRecentTime(String time) {

        // The input must be at least ten characters long, or substring throws.
        return time.replace("/", "-").substring(0, 10);
    }

    //去掉滚动区域的边距
    private void setMarginNone() {
        // Replaces the scroll view's layout params with a new MATCH_PARENT set that has zero
        // margins. Any earlier rules or margins on that view are dropped, and it is called each
        // time the buy button is disabled.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        para.setMargins(0, 0, 0, 0);
        findViewById(R.id.scrollview).setLayoutParams(para);
    }

    @Override
    protected void onResume() {
        // After a successful purchase, the page reloads its detail and clears the flag. It also
        // raises the refresh flags of the home fragment and the account-center fragment, so they
        // reload when shown.
        if (IS_FRESH) {
            getCreditorDetail();
            IS_FRESH = false;
            FirstIndexFragment.IS_REFRESH = true;
            InvestAccountCenter.IS_REFRESH = true;
        }
        super.onResume();
        // Starts page timing for analytics; onPause closes it with onPageEnd.
        MobclickAgent.onPageStart("CreditorDetailActivity");
    }

    @Override
    public void OnDealPwdOnClick(String pwd, DealPwdDialog dealPwdDialog) {
        dealPwdDialog.dismiss();
        Map<String, String> params = DataHandler
                .getNewParameters("100188");
        params.put("userSign", creditorbean.getUserSign());
        params.put("debtSign", creditorbean.getDebtSign());
        params.put("dealPwd", pwd);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        // Only success is handled here: IS_FRESH is set and the result screen
                        // opens. Any other error code, or an exception, produces no message.
                        if (JSONManager.getError(obj) == -1) {
                            IS_FRESH = true;
                            Map<String, Object> params = new HashMap<>();
                            params.put("title", "结果详情");
                            params.put("result", "债权转让成功");
                            params.put("tip", "");
                            UIManager.switcher(fa, CommResultActivity.class, params);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
    }

    /**
     * Fetches the account under request code "100201" and compares its balance with the transfer
     * price. If the balance is short, a recharge dialog opens; otherwise the password dialog opens
     * with this activity as its listener. Server errors show the server's message, and exceptions
     * are only logged.
     */
    private void checkBalance() {
        Map<String, String> params = DataHandler
                .getNewParameters("100201");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj=(JSONObject)msg.obj;
                    if (obj!=null) {
                        if (JSONManager.getError(obj)==-1) {
                            String accountStr=obj.getString("data");
                            CiticAccount account=com.alibaba.fastjson.JSONObject.parseObject(accountStr,CiticAccount.class);
                            if(null!=account){
                                // Both values are parsed as doubles. A balance of 500 against a
                                // price of 1000 opens the recharge dialog, while an equal balance
                                // goes on to the password dialog.
                                if (Double.parseDouble(account.getBalance_amount()) < Double.parseDouble(creditorbean.getTransferPrice())) {
                                    UIManager.getCommDialog(fa, "余额不足", "您的平安账户余额不足，是否进行充值？", "取消", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }, "去充值", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            UIManager.switcher(fa, RechargeCITICActivity.class);
                                        }
                                    });
                                } else {
                                    // Registering this activity as listener routes the entered
                                    // password to OnDealPwdOnClick.
                                    DealPwdDialog dealDdialog = new DealPwdDialog(CreditorDetailActivity.this);
                                    dealDdialog.setOnDealPwdListener(CreditorDetailActivity.this);
                                    dealDdialog.show();
                                }
                            }
                        } else {
                            ToastManager.showShort(fa, JSONManager.getMsg(obj));
                        }
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                }
            }
        };
        DataHandler.sendPostRequest(requen, params, fa, handler, false, false);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing started in onResume.
        MobclickAgent.onPageEnd("CreditorDetailActivity");
    }
}
