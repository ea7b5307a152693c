/*
 * Shows one loan listing (a bid) and runs its investment flow: it loads the bid by its borrowId,
 * fills the screen and counts down to the closing time, and walks a typed amount through a
 * pre-check, local validation and a purchase request. Every server call reports back either
 * through onSuccess, which picks its branch by operation code, or through a Handler made for that
 * call. Shared fields hold the state: the loaded bean, the amount still open (needAmount), the
 * seconds left (daterange) and the parsed balance (withdrawalAmountCITIC). EventBus events trigger
 * a reload or a balance refresh. A Timer posts a message each second to a main-thread Handler,
 * which redraws the countdown.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.bean.InvestDetailBean;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.AssetDetailBean;
import com.quanotix.event.InvestDetailFreshEvent;
import com.quanotix.event.ProductListFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.fragment.FirstIndexFragment;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.fragment.InvestScatteredFragment;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.ClickUtil;
import com.quanotix.utils.KeyboardUtil;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.NestScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own HttpRequestListener calls and as the confirm listener of the
 * agreement dialog, which leads on to onSureClick.
 */
public class InvestScatteredDetailActivity extends BaseActivity implements UIManager.OnSureClickListener, HttpRequestListener {

    @BindView(R.id.tv_invest_title)
    TextView tv_invest_title;
    @BindView(R.id.tv_invest_lever)
    TextView tv_invest_lever;
    @BindView(R.id.tv_invest_type)
    TextView tv_invest_type;
    @BindView(R.id.tv_money_start)
    TextView tv_money_start;
    @BindView(R.id.tv_loan_amount)
    TextView tv_loan_amount;
    @BindView(R.id.tv_remaining_amount)
    TextView tv_remaining_amount;
    @BindView(R.id.tv_loan_time)
    TextView tv_loan_time;
    @BindView(R.id.tv_remaining_time)
    TextView tv_remaining_time;
    @BindView(R.id.tv_charge)
    TextView tv_charge;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.tv_history_income)
    TextView tv_history_income;
    @BindView(R.id.btn_submite)
    Button btn_submite;
    @BindView(R.id.tv_detail_account_money)
    TextView tv_detail_account_money;
    @BindView(R.id.tv_bids_rate)
    TextView tv_bids_rate;
    @BindView(R.id.tv_bids_dis)
    TextView tv_bids_dis;
    @BindView(R.id.tv_pay_back)
    TextView tv_pay_back;
    @BindView(R.id.tv_tel_number)
    TextView tv_tel_number;
    @BindView(R.id.tv_server_time)
    TextView tv_server_time;
    @BindView(R.id.invest_progress)
    ProgressBar invest_progress;
    /**
     * Null until the reply to operation 11 is parsed; the click and purchase paths that read it
     * first need a loaded bid.
     */
    private InvestDetailBean investDetailBean;
    /**
     * Taken from the launch extras and replaced by InvestDetailFreshEvent; it is appended with +
     * "", so a missing id is sent as the text "null".
     */
    private String borrowId;
    /**
     * Made on the main thread in dateHandler(), so its handleMessage runs there even though the
     * timer thread posts to it.
     */
    private Handler dateHandler;

    @BindView(R.id.scrollview)
    NestScrollView scrollview;
    /**
     * Seconds left until the bid closes; the countdown handler lowers it by one on each tick.
     */
    private long daterange;
    /**
     * Schedule value from PersonUtils.getSchedule; a value of 100 stops dateHandler() from
     * starting a countdown.
     */
    private int s;
    private WebView webView;
    /**
     * Last amount text the first pattern accepted, written back when a third decimal digit is
     * typed.
     */
    private String enterMoney = "";
    /**
     * Borrow amount minus the amount already invested; it stays 0 until a bid loads, so
     * afterTextChanged does not cap the input and toQuickBids rejects any positive amount.
     */
    private double needAmount;
    /**
     * Closing time parsed from getRemainTime(); a failed parse leaves the previous value, which is
     * null on the first load.
     */
    private Date remainDate;
    /** 是否更新 */
    private boolean isUpdate;
    /**
     * Non-null while a countdown exists; stopping the timer at zero does not clear this field, so
     * only the refresh event lets a new countdown start.
     */
    private Timer timer;
    private TimerTask timerTask;
    @BindView(R.id.ll_detail) LinearLayout ll_detail;
    @BindView(R.id.view)
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before anything in the base
        // class runs.
        setContentView(R.layout.activity_invest_scattered_detail);
        super.onCreate(savedInstanceState);
        // Registers the two onEvent methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        setTitle("散标详情", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Posts a product-list refresh before closing, so the list can update after
                // leaving this screen by the title bar.
                ProductListFreshEvent.post(new ProductListFreshEvent(true, 1));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /** 获取ID. */
    private void getDate() {
        // With no extras, borrowId stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            borrowId = bundle.getString("borrowId");
        }
    }

    @Override
    protected void init() {
        // borrowId must be read first, since sendRequest puts it into the request.
        getDate();
        sendRequest();
        getAccountMoney();
    }

    @Override
    protected void findViews() {
        // The watcher keeps the amount to at most two decimals, caps it at needAmount and asks for
        // a projected income after each change; each setText inside it runs the watcher again.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that starts with "0" or "." is cleared at once, so an amount always starts
                // with a digit from 1 to 9.
                if (!s.toString().startsWith(".") && !s.toString().startsWith("0")) {
                    // For example, "12.3" and "12.34" match and are stored in enterMoney, while
                    // "12.345" fails here and matches the next pattern.
                    Pattern pcompile = Pattern.compile("^([1-9][0-9]*)+(.[0-9]{1,2})?$"); // 判断小数点后几位的正则表达式
                    Matcher m = pcompile.matcher(s.toString());
                    if (m.matches()) {
                        enterMoney = s.toString();
                    } else if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{3})?$").matcher(s.toString()).matches()) {
                        et_money.setText(enterMoney);
                        et_money.setSelection(enterMoney.length());
                    }
                } else {
                    // The empty text set here goes through the watcher again and matches neither
                    // pattern, so enterMoney keeps its value.
                    et_money.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (scrollview != null) {
                    // Runs before every edit and scrolls the page to y = 900 to keep the input
                    // area in view.
                    scrollview.scrollTo(0, 900);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s != null) {
                        String source = s.toString();
                        // Falls back to 0 when MyUtils.isNotEmpty rejects the text; text that
                        // cannot be parsed throws and reaches the catch below.
                        double mon = Double.parseDouble(MyUtils.isNotEmpty(source.toString()) ? source.toString() : "0");
                        // The cap drops the fraction of the amount still open: with needAmount
                        // 1500.75, typing 2000 leaves "1500".
                        if (mon > needAmount && needAmount > 0) {
                            int money = new Double(needAmount).intValue();
                            et_money.setText(money + "");
                        }
                        // Moves the cursor to the end, as the setText calls above would otherwise
                        // leave it elsewhere.
                        Editable etext = et_money.getText();
                        Selection.setSelection(etext, etext.length());
                        // Each non-zero change sends a profit request; the label is set when the
                        // reply to operation 100306 arrives in onSuccess.
                        if (!s.toString().isEmpty() && !s.toString().equals("0")) {
                            getProfitMoney();
                        }
                        if (s.toString().isEmpty() || s.toString().equals("0")) {
                            tv_history_income.setText("根据综合年化利率测算收益：0.00");
                        }
                    }
                } catch (Exception e) {
                    // A number that cannot be parsed resets the estimate instead of letting the
                    // exception escape.
                    tv_history_income.setText("根据综合年化利率测算收益：0.00");
                }
            }
        });
    }


    /** 充值完成后更新界面 */
    public void onEvent(UserInfoFreshEvent event) {
        String oprationType = event.getmOprationType();
        // Only a recharge refreshes the balance; other operation types from this event are
        // ignored.
        if ("recharge".equals(oprationType)) {
            getAccountMoney();
        }

    }

    /**
     * 更新投标
     */
    public void onEvent(InvestDetailFreshEvent event) {
        borrowId = event.getmBorrowId();
        // Clearing the timer lets dateHandler() start a new countdown for the reloaded bid.
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Drops ticks already queued, so an old countdown value cannot overwrite the new one.
            dateHandler.removeCallbacksAndMessages(null);
        }
        sendRequest();
        getAccountMoney();
    }

    /** 获取账户余额. */
    private void getAccountMoney() {
        // The reply is handled under "10229" in onSuccess and sets withdrawalAmountCITIC and the
        // balance label.
        Map<String, String> parameters = DataHandler.getParameters("10229");
        parameters.put("userId", BaseApplication.getInstance().getUser_2().getId());
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    /** 发送查询散标接口 */
    private void sendRequest() {
        Map<String, String> p = DataHandler.getNewParameters("11");
        // The reply is handled under "11" in onSuccess, which builds investDetailBean and calls
        // initBidsData.
        p.put("borrowId", borrowId + "");
        HttpRequestUtil.sendPostRequest(requen, p, fa, false, this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initBidsData() {
        try {
            StatisticsUtils.investDetail(investDetailBean.getBorrowerId() + "", investDetailBean.getBorrowTitle(), "散标", investDetailBean.getLoanSenceName(), investDetailBean
                    .getBorrowAmount() + "", investDetailBean.getDeadline(), investDetailBean.getAnnualRate() + "", investDetailBean.getP2p_payType(),
                    investDetailBean.getCreditLevel());
            // The repayment text keeps its previous value when the bean gives null.
            if (investDetailBean.getP2p_payType() != null) {
                tv_pay_back.setText(investDetailBean.getP2p_payType());
            }
            tv_bids_rate.setText(T.parseDouble(investDetailBean.getAnnualRate()));
            tv_bids_dis.setText(investDetailBean.getAprText());
            tv_invest_lever.setText(investDetailBean.getCreditScore());
            // Both values are cast to int, so fractions of an amount are dropped from the bar.
            invest_progress.setMax((int) investDetailBean.getBorrowAmount());
            invest_progress.setProgress((int) investDetailBean.getHasInvestedAmount());
            tv_invest_title.setText(investDetailBean.getBorrowTitle());
            tv_money_start.setText((QMUtil.isEmpty(investDetailBean.getMinInvestAmount()) ? "1" : investDetailBean.getMinInvestAmount()) + "");
            tv_loan_amount.setText(T.parseDouble2(investDetailBean.getBorrowAmount()));
            // For example, 100000 borrowed and 62500.5 invested leave needAmount at 37499.5, the
            // limit used by the watcher and by toQuickBids.
            needAmount = investDetailBean.getBorrowAmount() - investDetailBean.getHasInvestedAmount();
            tv_remaining_amount.setText(T.parseDouble2(investDetailBean.getBorrowAmount() - investDetailBean.getHasInvestedAmount()));
            tv_invest_type.setText(Html.fromHtml("风险承受能力<font color='#fc5c3d'>" + investDetailBean.getCreditLevel() + "</font>及以上"));
            tv_loan_time.setText(investDetailBean.getDeadline());
            // s must be set before dateHandler(), which reads it to decide whether to start a
            // countdown.
            s = PersonUtils.getSchedule(investDetailBean.getSchedules() + "");
            dateHandler();
            tv_tel_number.setText(investDetailBean.getPlatformTelephone());
            tv_server_time.setText("服务时间 :" + "工作日" + investDetailBean.getWorkStatrTime() + " - " + investDetailBean.getWorkEndTime());
            // Each load puts a new InvestScatteredFragment for the current borrowId into
            // ll_detail. Any exception before this point ends the update at that step, and the
            // catch below drops it silently.
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_detail, new InvestScatteredFragment(borrowId)).commit();

        } catch (Exception e) {
        }
    }

    private void dateHandler() {
        // A fully funded bid shows the sold-out state straight away, whether or not its closing
        // time has passed.
        if (Double.parseDouble(investDetailBean.getBorrowAmount() + "") - Double.parseDouble(investDetailBean.getHasInvestedAmount() + "") <= 0) {
            setMarginNone();
            btn_submite.setClickable(false);
            btn_submite.setBackgroundColor(this.getResources().getColor(R.color.no_buy_bg));
            btn_submite.setText("已抢完");
            tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
        } else {
            // Only a load with no countdown running starts one; the refresh event stops the running
            // one first. Other reloads leave the running timer and its remaining seconds alone.
            if (timer == null) {
                //距离结标时间
                Calendar cal = Calendar.getInstance();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The format must match getRemainTime() exactly; on a parse error the
                    // exception is ignored and remainDate is left as it was.
                    remainDate = sdf.parse(investDetailBean.getRemainTime());
                } catch (Exception e) {
                }
                btn_submite.setVisibility(View.VISIBLE);
                btn_submite.setClickable(true);
                Date curDate = new Date();
                // With no closing time, daterange keeps its old value (0 at first), so the first
                // tick shows the sold-out state and stops the timer.
                if (remainDate != null) {
                    //当前时间、截标时间
                    cal.setTime(curDate);
                    Date d1 = cal.getTime();
                    cal.setTime(remainDate);
                    Date d2 = cal.getTime();
                    //距截标剩余的秒数
                    daterange = (long) ((d2.getTime() - d1.getTime()) * 0.001);
                    if (daterange <= 0) {
                        btn_submite.setClickable(false);
                        btn_submite.setText("已抢完");
                        btn_submite.setBackgroundColor(this.getResources().getColor(R.color.no_buy_bg));
                        setMarginNone();
                        tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
                        return;
                    }
                }
                // Each tick either draws the remaining time and counts down by one second, or,
                // once daterange reaches 0, shows the sold-out state and stops the timer.
                dateHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Zero is reached on the tick after "0 天 0 时 0 分 1 秒" is shown, because
                        // each drawn tick lowers the value afterwards.
                        if (daterange <= 0) {
                            btn_submite.setClickable(false);
                            btn_submite.setText("已抢完");
                            btn_submite.setBackgroundColor(getResources().getColor(R.color.no_buy_bg));
                            setMarginNone();
                            tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
                            // The timer is stopped but the field keeps its reference, so later
                            // reloads without the refresh event start no new countdown.
                            timer.cancel();
                        } else {
                            // Days are the whole seconds over 86400; hours wrap at 24 and minutes
                            // and seconds wrap at 60.
                            long day = daterange / 86400;
                            long minute = daterange / 60 % 60;
                            long hour = daterange / 3600 % 24;
                            long seconds = daterange % 60;
                            String v = day + " 天 " + hour + " 时 " + minute + " 分 " + seconds + " 秒 ";
                            tv_remaining_time.setText(Html.fromHtml(v));
                            daterange = daterange - 1;
                        }
                    }
                };
                // At 100 percent no timer is created, so timer stays null and a later reload can
                // still start one.
                if (s == 100) {//已经100%则 0天0时0分0秒
                    btn_submite.setClickable(false);
                    btn_submite.setText("已抢完");
                    btn_submite.setBackgroundColor(this.getResources().getColor(R.color.no_buy_bg));
                    setMarginNone();
                    tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
                } else {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // 需要做的事:发送消息
                            Message msg = dateHandler.obtainMessage();
                            dateHandler.sendMessage(msg);
                        }
                    };
                    // The first tick runs at once, then one runs every 1000 ms; the task only
                    // posts a message, and the views change on the main thread.
                    timer.schedule(timerTask, 0, 1000);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @SensorsDataInstrumented
    @OnClick({R.id.btn_submite, R.id.tv_tel_number, R.id.tv_charge, R.id.tv_detail_aggrumenyt, R.id.t, R.id.ll_bids_detail})
    public void onClick(View view) {
        // Ids listed in @OnClick without a case here, such as R.id.t, fall through to default and
        // are only tracked.
        switch (view.getId()) {
            case R.id.tv_tel_number:
                String number = tv_tel_number.getText().toString();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.btn_submite:
                // Accounts with the loanUser identity are refused before the login check; break
                // only leaves the switch, so the click is still tracked.
                if (BaseApplication.getInstance().getUser_2().getMasterIdentity().equals("loanUser")) {
                    ToastUtils.showShort("借款人暂无投资权限");
                    break;
                }
                // The invest button logs in without the "investDetail" target and without a stored
                // bid id, unlike the other paths.
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(this, "", "invest_to_login");
                } else {
                    // Clicks less than 1000 ms apart are dropped, so one tap sends one pre-check
                    // request.
                    if (!ClickUtil.isFastDoubleClick(1000)) {
                        toBid();
                    }
                }
                break;
            // Before logging in, the bid id is stored so the login flow can return to this bid.
            case R.id.tv_detail_aggrumenyt:
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.getInstance().setBidsId(borrowId);
                    UserRefreshManager.goLogin(this, "investDetail", "invest_to_login");
                } else {
                    Map<String, Object> mp = new HashMap<>();
                    mp.put("title", "借款协议列表");
                    mp.put("billId", borrowId);
                    mp.put("bidName", investDetailBean == null ? "借款协议" : investDetailBean.getBorrowTitle());
                    UIManager.switcher(this, AgreementListActivity.class, mp);
                }
                break;
            case R.id.tv_charge:
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.getInstance().setBidsId(borrowId);
                    UserRefreshManager.goLogin(this, "investDetail", "invest_to_login");
                } else {
                    // The recharge screen opens only when the status check gives -1; any other
                    // result, or an exception reading it, does nothing.
                    ComAsk.getCITICOpenStatus(fa, requen, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            try {
                                JSONObject obj = (JSONObject) msg.obj;
                                if (obj != null) {
                                    // obj is null when the message carries no JSON object, and the
                                    // check skips such messages.
                                    if (JSONManager.getError(obj) == -1) {
                                        UIManager.toRechanger(InvestScatteredDetailActivity.this);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                    });
                }
                break;
            // Opening the repayment plan sets isUpdate, so onResume reloads the bid when that
            // screen closes and DataHandler.update is set.
            case R.id.ll_bids_detail:
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.getInstance().setBidsId(borrowId);
                    UserRefreshManager.goLogin(this, "investDetail", "invest_to_login");
                } else {
                    Map<String, Object> m = new HashMap<>();
                    m.put("borrowId", borrowId);
                    UIManager.switcher(this, PayBackPlanActivity.class, m);
                    // Set only after the screen switch, and only in this case.
                    isUpdate = true;
                }
                break;
            default:
                break;
        }
        // Runs after every case, including the early break for borrower accounts.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 查看还款方式说明
     *
     */
    private void readingInstructions() {
        // The dialog needs a loaded bid, since its text comes from getP2p_payTypeDetail().
        if (investDetailBean != null) {
            UIManager.getCommDialog(fa, "还款方式说明", investDetailBean.getP2p_payTypeDetail(), "知道了", false, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            });

        }
    }


    /**
     * Pre-checks the user before any amount is checked: only a result of -1 or a confirmed result
     * of 2 goes on to toQuickBids, and each other code shows a dialog, opens another screen or
     * shows the message.
     */
    private void toBid() {
        Map<String, String> parameters = DataHandler.getNewParameters("229");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        // getError is read again in each branch; all of them test the same reply.
                        if (JSONManager.getError(obj) == -1) {
                            toQuickBids();
                        } else if (JSONManager.getError(obj) == 1 || JSONManager.getError(obj) == 3) {

                            // Codes 1 and 3 give the same assessment prompt, whose button opens
                            // WebViewByURLActivity with type 1.
                            UIManager.getCommContentLeftDialog(fa, "风险测评提示", JSONManager.getMsg(obj), true, "现在去测评", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    StatisticsUtils.riskAssessmentClick("bids_invest_risk");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("title", "风险测评");
                                    map.put("type", 1);
                                    UIManager.switcher(fa, WebViewByURLActivity.class, map);

                                }
                            });

                        } else if (JSONManager.getError(obj) == -4) {
                            // The listener must be set before the dialog shows, so that confirming
                            // calls onSureClick, which sends the agreement consent.
                            UIManager.setConfirmClickListener(InvestScatteredDetailActivity.this);
                            View view = View.inflate(InvestScatteredDetailActivity.this, R.layout.agreement_dialog, null);
                            Dialog dialog = UIManager.agreementDialog(InvestScatteredDetailActivity.this, view, JSONManager.getMsg(obj));
                            dialog.show();
                        } else if (JSONManager.getError(obj) == 2) {
                            UIManager.getCommContentLeftDialog(fa, "风险提示", JSONManager.getMsg(obj), true, "确定", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    toQuickBids();
                                }
                            });
                        } else if (JSONManager.getError(obj) == -132) {
                            UIManager.getCommContentLeftDialog(fa, "温馨提示", JSONManager.getMsg(obj), true, "确定", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                        } else if (JSONManager.getError(obj) == -131) {
                            // Code -131 skips any dialog and opens the account-opening screen at
                            // step 1.
                            Map<String, Object> maps = new HashMap<>();
                            maps.put("step", 1);
                            UIManager.switcher(InvestScatteredDetailActivity.this, OpenCITICTrustActivity.class, maps);
                            StatisticsUtils.openCardClick("invest_open_account");
                        } else {
                            // Any other code only shows the server message, and the purchase does
                            // not go ahead.
                            ToastManager.showShort(fa, JSONManager.getMsg(obj));
                        }
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                }
            }
        };
        // The request carries only the base parameters from getNewParameters("229"), with no
        // amount or bid id.
        DataHandler.sendPostRequest(requen, parameters, fa, handler, false, true);
    }

    /**
     * Checks the amount locally in this order: empty, not positive, above needAmount, would leave
     * a remainder under 100, then more than the balance; only an amount that passes all of them
     * reaches the final confirm dialog.
     */
    private void toQuickBids() {
        String money = VUtil.vtostr(et_money);
        // Empty input shows the error and scrolls down by 500 so the field can be seen.
        if (!money.isEmpty()) {
            if (Double.valueOf(VUtil.vtostr(et_money)) <= 0) {
                et_money.setError("请输入正确的投资金额");
                et_money.requestFocus();
            } else if ((VUtil.getDouble(et_money) > needAmount)) {
                et_money.setError("投资金额大于：" + needAmount + "，请重新输入");
                et_money.requestFocus();
            } else {
                // For example, with 1000 open, investing 950 leaves 50 and only shows the warning,
                // while investing 1000 leaves 0 and goes on.
                double investRemain = needAmount - VUtil.getDouble(et_money);
                // Both bounds are strict, so a remainder of exactly 0 or exactly 100 passes.
                if (investRemain < 100 && investRemain > 0) {  //投资后标的剩余可投金额不足100时提示
                    UIManager.getCommDialog(fa, "提示", getResources().getString(R.string.bids_invest_warn), "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
                } else {
                    // A balance not yet received counts as 0: investing 500 against "320.5" leaves
                    // a shortfall of 179.5 and shows the recharge prompt.
                    double shao = VUtil.getDouble(et_money) - (withdrawalAmountCITIC == null ? 0 : Double.valueOf(withdrawalAmountCITIC));
                    if (shao > 0) {
                        double Fshao = VUtil.get2Double(shao);
                        // The shortfall is passed through VUtil.get2Double before it is shown in
                        // the prompt.
                        UIManager.getCommDialog(fa, "投标提示", "您的可用余额不足，还差" + Fshao + "元。\n是否充值？", "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                UIManager.toRechanger(fa);
                                // Confirming the recharge also closes this screen, so the user
                                // comes back to the bid through the list.
                                finish();
                            }
                        }).show();
                    } else {
                        // The purchase is sent only after this last confirmation.
                        UIManager.getCommDialog(fa, "提示", getResources().getString(R.string.bids_warn), "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                buyBidsOnClick();
                            }
                        }).show();
                    }
                }
            }
        } else {
            et_money.setError("请输入正确的投资金额");
            et_money.requestFocus();
            if (scrollview != null) {
                scrollview.scrollBy(0, 500);
            }
        }
    }

    /**
     * Sends the purchase for the current text, user and bid; a result of -1 moves on to the
     * password screen with the returned htmlParam and closes this one.
     */
    private void buyBidsOnClick() {
        Map<String, String> params = DataHandler.getNewParameters("100309");
        params.put("amount", VUtil.vtostr(et_money));
        params.put("userId", ComAsk.getUser(this).getId() + "");
        params.put("bidId", borrowId + "");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        if (JSONManager.getError(obj) == -1) {
                            //统计
                            StatisticsUtils.investerBuyClick(true, "", VUtil.vtostr(et_money), investDetailBean.getBorrowerId() + "", investDetailBean.getBorrowTitle(), "散标", investDetailBean
                                    .getLoanSenceName(), investDetailBean.getBorrowAmount() + "", investDetailBean.getDeadline(), investDetailBean.getAnnualRate() + "", investDetailBean.getP2p_payType(),
                                    investDetailBean.getCreditLevel());
                            // If htmlParam is missing, getString throws and the catch below drops
                            // the reply, so the screen stays open.
                            String htmlParam = obj.getString("htmlParam");
                            Map<String, Object> parameters = new HashMap<String, Object>();
                            parameters.put("htmlParam", htmlParam);
                            UIManager.switcher(fa, DayBidsInputPasswordActivity.class, parameters);
                            // Closes this screen once the password screen is started.
                            finish();
                        } else if (JSONManager.getError(obj) == -99) {
                            //统计
                            UIManager.getCommDialog(fa, "提示", JSONManager.getMsg(obj), "重新评估", true, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    StatisticsUtils.riskAssessmentClick("bids_invest_risk");
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("title", "风险测评");
                                    map.put("type", 1);
                                    UIManager.switcher(fa, WebViewByURLActivity.class, map);
                                }
                            }).show();

                            // The failure is recorded after the dialog is shown, with the server
                            // message as the reason.
                            StatisticsUtils.investerBuyClick(false, JSONManager.getMsg(obj), VUtil.vtostr(et_money), investDetailBean.getBorrowerId() + "", investDetailBean.getBorrowTitle(), "散标",
                                    investDetailBean.getLoanSenceName(), investDetailBean.getBorrowAmount() + "", investDetailBean.getDeadline(), investDetailBean.getAnnualRate() + "",
                                    investDetailBean.getP2p_payType(), investDetailBean.getCreditLevel());
                        } else {
                            //统计
                            StatisticsUtils.investerBuyClick(false, JSONManager.getMsg(obj), VUtil.vtostr(et_money), investDetailBean.getBorrowerId() + "", investDetailBean.getBorrowTitle(), "散标",
                                    investDetailBean.getLoanSenceName(), investDetailBean.getBorrowAmount() + "", investDetailBean.getDeadline(), investDetailBean.getAnnualRate() + "",
                                    investDetailBean.getP2p_payType(), investDetailBean.getCreditLevel());
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // Unlike the pre-check, this request passes true as its fifth argument.
        DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
    }

    //同意协议
    private void consentAgreement() {
        // The reply is handled under "2291" in onSuccess, which only shows the server message.
        Map<String, String> params = DataHandler.getNewParameters("2291");
        params.put("iAgree", "1");
        HttpRequestUtil.sendPostRequest(requen, params, fa, false, this);
    }

    /**
     * Sent on each non-zero edit with the text in the field at that moment; the result goes to
     * tv_history_income under "100306".
     */
    private void getProfitMoney() {
        Map<String, String> p = DataHandler.getParameters("100306");
        p.put("bidId", borrowId + "");
        p.put("amount", VUtil.vtostr(et_money));
        HttpRequestUtil.sendPostRequest(requen, p, fa, false, this);
    }

    @Override
    protected void onResume() {
        // Both flags must be set; isUpdate is cleared here so the reload happens once for each
        // visit to the repayment plan.
        if (DataHandler.update && isUpdate) {
            isUpdate = false;
            // Marks both screens for refresh, so they can reload after an investment.
            FirstIndexFragment.IS_REFRESH = true;
            InvestAccountCenter.IS_REFRESH = true;
            // DataHandler.update is set back to true, not cleared, so this check depends on
            // isUpdate alone.
            DataHandler.update = true;
            sendRequest();
        }
        super.onResume();
        MobclickAgent.onPageStart("InvestScatteredDetailActivity");
    }

    /**
     * Unregisters from EventBus and stops the countdown, so no more ticks reach the handler after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops future runs only; a message already queued can still reach dateHandler.
        if (timer != null) {
            timer.cancel();
        }
        // Destroys the WebView if one was set.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Spendable balance as text, from getIdleAmount() in the reply to 10229; it stays null until
     * then, and toQuickBids treats null as 0.
     */
    private String withdrawalAmountCITIC;

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        //获取账户余额
        if ("10229".equals(optCode)) {
            if (response != null) {
                if (JSONManager.getError(response) == -1) {
                    try {
                        // A missing key gives an empty string here, and the next check treats that
                        // as no account.
                        String zxStr = JSONManager.getData(response).optString("zhongxinuserAccount");
                        // A JSON null reaches here as the text "null", so it is treated like an
                        // empty value.
                        if (QMUtil.isNotEmpty(zxStr) && !"null".equals(zxStr)) {
                            // The nested account string is parsed again with fastjson into
                            // AssetDetailBean.
                            AssetDetailBean zxAsset = com.alibaba.fastjson.JSONObject.parseObject(zxStr, AssetDetailBean.class);
                            if (zxAsset != null) {
                                // Only this branch updates the stored balance; the "0.0元" branches
                                // change the label but keep any earlier value.
                                withdrawalAmountCITIC = zxAsset.getIdleAmount();
                                tv_detail_account_money.setText(T.parseDouble(withdrawalAmountCITIC) + "元");
                            } else {
                                tv_detail_account_money.setText("0.0元");
                            }
                        } else {
                            tv_detail_account_money.setText("0.0元");
                        }
                    } catch (Exception e) {
                        L.e(e.toString());
                    }
                } else {
                    tv_detail_account_money.setText("0.0元");
                }
            }
        } else if ("11".equals(optCode)) {
            if (response != null && JSONManager.getError(response) == -1) {
                // The whole reply maps onto InvestDetailBean; each later reply replaces the bean
                // and fills the screen again.
                investDetailBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), InvestDetailBean.class);
                tv_invest_title.setText(investDetailBean.getBorrowTitle());
                initBidsData();
            }
        } else if ("100306".equals(optCode)) {
            JSONObject obj = response;
            if (obj != null) {
                try {
                    if (JSONManager.getError(obj) == -1) {
                        double data = 0;
                        try {
                            // A missing or non-numeric "data" throws JSONException, which leaves
                            // the previous estimate on screen.
                            data = obj.getDouble("data");
                            tv_history_income.setText("根据综合年化利率测算收益：" + T.parseDouble(data));
                            KeyboardUtil.openKeybord(this, et_money);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        tv_history_income.setText("根据综合年化利率测算收益：0.00");
                    }
                    // Checked last, so an empty field always ends with a zero estimate, even if
                    // the reply carried a figure.
                    if (VUtil.vtostr(et_money).isEmpty()) {
                        tv_history_income.setText("根据综合年化利率测算收益：0.00");
                    }
                } catch (Exception e) {
                }

            }
        } else if ("2291".equals(optCode)) {
            JSONObject obj = response;
            if (obj != null) {
                try {
                    L.i(obj.toString());
                    // Shows whatever message the server returns for the consent, without checking
                    // its error code.
                    Toast.makeText(fa, JSONManager.getMsg(obj), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Failures change nothing on screen.
     */
    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestScatteredDetailActivity");
    }

    /*让滚动区域铺满父布局*/
    private void setMarginNone() {
        // New params carry no layout rules, so any rules set for the scroll view in XML are
        // dropped along with its margins.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        para.setMargins(0, 0, 0, 0);
        // Called from every sold-out path, so the scroll area fills its parent.
        findViewById(R.id.scrollview).setLayoutParams(para);
    }

    @Override
    public void onSureClick(Dialog dialog) {
        // The dialog is closed before the consent is sent; a null dialog still sends the consent.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Consent is sent without starting the investment again, so the user must tap invest once
        // more.
        consentAgreement();
        StatisticsUtils.riskLookClick();
    }
}
