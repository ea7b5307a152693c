/*
 * Shows the details of one investment bid and lets the user start a bid or share it. `sendRequest`
 * posts request "182" with the `bidId` from the intent. It parses the reply into `mBean`, and
 * `initData` then fills the views, starts the countdown in `dateHandler` and loads a risk-info
 * page into a WebView that has a JavaScript bridge. The submit button runs `toBid`: it checks an
 * account status first, then posts request "228" and acts on the error code by opening the bid
 * screen or a risk dialog. For beans whose `isyaanju` is "1", a share icon fetches share text
 * (request "221"), writes a QR image to external storage, sets up per-platform share content and
 * opens a grid dialog. The shared state between these steps is `mBean`, `bidId`, the share fields
 * and the timer fields.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.HomeTownBean;
import com.quanotix.fragment.FirstIndexFragment;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.CommonUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.QRCodeUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.view.CircleProgressView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 家圆计划详情页面
 */

public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_invest_title;
    private TextView tv_money_start;
    private CircleProgressView p_annual_interest_rate;
    private TextView tv_loan_amount;
    private TextView tv_remaining_amount;
    private TextView tv_loan_time1;
    private TextView tv_remaining_time;
    private TextView tv_people_number;
    private TextView tv_tel_number;
    private TextView tv_server_time;
    private Button btn_submite;
    private LinearLayout ll_detail;
    private WebView webView;
    /**
     * Set to true by `toBid` when the bid-eligibility request returns any non-null reply, whatever
     * its error code. `onResume` checks it together with `DataHandler.update` to decide on a
     * refetch, then clears it.
     */
    private boolean isUpdate;
    /**
     * Starts empty and is replaced wholesale by each successful parse. Numeric fields such as
     * `amount` are held as strings and parsed where they are used.
     */
    private HomeTownBean mBean = new HomeTownBean();
    /**
     * The timer thread only posts messages. Every view change happens in `dateHandler`'s
     * `handleMessage`.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Handler dateHandler;
    /**
     * Seconds left until `invest_expire_time`. The handler counts it down by one on each tick.
     */
    private long daterange;
    private Date remainDate;
    /**
     * Comes from the "bidId" string extra and is sent as text. If the extra is absent it stays
     * null, and the parameter becomes the text "null".
     */
    private Object bidId;
    private boolean detailBack;
    /**
     * Built on the first share and reused by later calls to `openShare`.
     */
    private Dialog shareDialog;
    /**
     * Entries are maps with the keys "icon", "value" and "text". `initShare` refills the list and
     * `ShareAdapter` reads it.
     */
    private List<Map<String, Object>> shareList = new ArrayList<>();
    private String title = "";
    private String content = "";
    private String downloadurl = "";
    /**
     * Path of the QR image that `getShareInfo` writes and that `initShare` decodes for each
     * platform.
     */
    private String fileName;

    /**
     * A single share service that holds the content per platform. `onActivityResult` also looks up
     * SSO handlers in it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle arg0) {
        // The layout is set before calling super, so any view lookups the base class makes during
        // its `onCreate` can find these views.
        setContentView(R.layout.activity_familydetail_layout);
        super.onCreate(arg0);
    }

    @Override
    protected void findViews() {
        tv_invest_title = (TextView) findViewById(R.id.tv_invest_title);
        tv_money_start = (TextView) findViewById(R.id.tv_money_start);
        p_annual_interest_rate = (CircleProgressView) findViewById(R.id.p_annual_interest_rate);
        tv_loan_amount = (TextView) findViewById(R.id.tv_loan_amount);
        tv_remaining_amount = (TextView) findViewById(R.id.tv_remaining_amount);
        tv_loan_time1 = (TextView) findViewById(R.id.tv_loan_time1);
        tv_remaining_time = (TextView) findViewById(R.id.tv_remaining_time);
        tv_people_number = (TextView) findViewById(R.id.tv_people_number);
        // `onClick` has no case for this id, so a tap here only reaches the tracking call at the
        // end of `onClick`.
        tv_people_number.setOnClickListener(this);
        tv_tel_number = (TextView) findViewById(R.id.tv_tel_number);
        tv_tel_number.setOnClickListener(this);
        tv_server_time = (TextView) findViewById(R.id.tv_server_time);
        btn_submite = (Button) findViewById(R.id.btn_submite);
        btn_submite.setOnClickListener(this);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
    }

    @Override
    protected void init() {
        sendRequest();
    }

    private void sendRequest() {
        // Parameters are built for interface code "182", the bid-detail query.
        Map<String, String> p = DataHandler.getNewParameters("182");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bidId = bundle.getString("bidId");
        }
        p.put("bidId", "" + bidId);
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                JSONObject job = (JSONObject) msg.obj;
                // A null reply shows nothing at all. An exception inside the branches is caught
                // with no message.
                if (job != null) {
                    try {
                        // -1 means success. -5 hides the submit button as well as showing the
                        // server message. Any other code only shows the message.
                        if (JSONManager.getError(job) == -1) {
                            // `dealData` runs before `initData` so that `initData` sees any fields
                            // it adjusts.
                            mBean = com.alibaba.fastjson.JSONObject.parseObject(job.toString(), HomeTownBean.class);
                            mBean.dealData();
                            initData();
                        } else if (JSONManager.getError(job) == -5) {
                            btn_submite.setVisibility(View.GONE);
                            ToastManager.showShort(fa, JSONManager.getMsg(job));
                        } else {
                            ToastManager.showShort(fa, JSONManager.getMsg(job));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            ;
        };
        DataHandler.sendPostRequest(requen, p, this, handler, true, true);
    }


    /**
     * The whole body sits in one try block. A bad field, for example a non-numeric `amount`, logs
     * the exception and skips every step after it, so later views keep their layout defaults.
     */
    private void initData() {
        try {
            // When `isyaanju` is "1", the title is the text before the first "-". For example
            // "Plan A-07" becomes "Plan A", and a title with no "-" is used whole. A null title
            // throws and falls back to the fixed title.
            if ("1".equals(mBean.isyaanju)) {
                try {
                    setTitle(mBean.title.split("-")[0]);
                } catch (Exception e) {
                    setTitle("雅居乐计划");
                }
                // The share icon is only added in this branch. Tapping it starts the
                // `getShareInfo` → `initShare` → `openShare` chain.
                setRightText(null, R.drawable.icon_red_share, new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        getShareInfo();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                setTitle("家圆计划详情页");
            }

            if (getIntent().getExtras() != null) {
                // The extra defaults to false, so the custom back icon only appears when the
                // caller sets "detailBack".
                detailBack = getIntent().getBooleanExtra("detailBack", false);
            }
            if (detailBack) {
                ImageView iv_back = (ImageView) fa.findViewById(R.id.iv_back);
                iv_back.setVisibility(View.VISIBLE);
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The back icon returns to the first tab of `MainActivity` ("index" 0) and
                        // passes "noNeedCheck" as true.
                        Intent intent = new Intent(FamilyDetailActivity.this, MainActivity.class);
                        intent.putExtra("index", 0);
                        intent.putExtra("noNeedCheck", true);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            tv_invest_title.setText(mBean.getTitle());
            tv_money_start.setText(mBean.min_invest_amount + "元起投");
            // The ring gets the total, the remaining amount (total minus invested) and the rate.
            // For example, `amount` "10000" with `has_invested_amount` "2500" gives 7500
            // remaining. Any of these strings that isn't a number throws and ends `initData`.
            p_annual_interest_rate.initData(Double.parseDouble(mBean.amount), Double.parseDouble(mBean.amount) - Double.parseDouble(mBean.has_invested_amount), com.quanotix.utils.T.parseDouble(mBean.apr), "过往年化利率");
            tv_loan_amount.setText(com.quanotix.utils.T.parseDouble2(Double.parseDouble(mBean.amount)));
            tv_remaining_amount.setText(com.quanotix.utils.T.parseDouble2(Double.parseDouble(mBean.amount) - Double.parseDouble(mBean.has_invested_amount)));

            tv_loan_time1.setText(mBean.period + mBean.period_unit);
            // Runs after the amount views are filled. It reads the same `amount` and
            // `has_invested_amount` fields to decide whether the countdown starts.
            dateHandler();
            tv_people_number.setText(Html.fromHtml("<font color='#333333'>已有  </font><font color='#fc5c3d'>" + mBean.joinPassengers + "</font><font color='#333333'> 人加入</font>"));
            tv_tel_number.setText(mBean.platformTelephone);
            tv_server_time.setText("服务时间 :工作日" + mBean.workStartTime + " - " + mBean.workEndTime);
            // A WebView is built only when `riskUrl` is non-empty. Otherwise `ll_detail` keeps the
            // content from its layout.
            if (QMUtil.isNotEmpty(mBean.riskUrl)) {
                webView = new WebView(this);
                // Here -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
                webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                WebSettings webSettings = webView.getSettings();
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The container is revealed only after the page finishes. Then the page's
                        // own `App.resize` is called with the body height, so the sizing depends
                        // on that script existing on the page.
                        ll_detail.setVisibility(View.VISIBLE);
                        webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                        super.onPageFinished(view, url);
                    }
                });
                // Exposes `JsAndAndroid` to page scripts under the name "jsObj".
                webView.addJavascriptInterface(new JsAndAndroid(), "jsObj");
                webView.loadUrl(PersonUtils.getImgPath(mBean.riskUrl));
                // Clearing the container first means a refetch from `onResume` replaces the
                // earlier WebView instead of adding a second one below it.
                ll_detail.removeAllViews();
                ll_detail.addView(webView);
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    /**
     * Cancels any running timer so that one countdown ticks at a time. The countdown starts only
     * when `status` is "1" or "2", `laveMoney` isn't "0" and money remains. Every other path hides
     * the submit button, removes the scroll margins and shows all zeros.
     */
    private void dateHandler() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (("1".equals(mBean.status) || "2".equals(mBean.status)) && !"0".equals(mBean.laveMoney)) {
            if (null == timer) {
                btn_submite.setVisibility(View.VISIBLE);
                double dTotal = Double.parseDouble(mBean.amount);
                double dle = Double.parseDouble(mBean.has_invested_amount);
                // A fully invested bid (total minus invested ≤ 0) shows zeros even while the
                // status is open.
                if (dTotal - dle <= 0) {
                    setMarginNone();
                    btn_submite.setVisibility(View.GONE);
                    tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
                } else {
                    Calendar cal = Calendar.getInstance();
                    Date curDate = new Date();
                    // `invest_expire_time` is read as epoch milliseconds. A null or non-numeric
                    // value throws `NumberFormatException` out to the catch in `initData`.
                    remainDate = new Date(Long.valueOf(mBean.invest_expire_time));
                    if (null != remainDate) {
                        // Passing both dates through the `Calendar` gives back the same instants,
                        // so `diff` is simply expiry minus now in milliseconds.
                        cal.setTime(curDate);
                        Date d1 = cal.getTime();
                        cal.setTime(remainDate);
                        Date d2 = cal.getTime();

                        long diff = d2.getTime() - d1.getTime();
                        // Milliseconds become whole seconds, with the fraction truncated. For
                        // example, a `diff` of 90061500 gives 90061.
                        daterange = (long) (diff * 0.001);
                        // An expiry already in the past ends here, before any timer is created.
                        if (daterange <= 0) {
                            btn_submite.setVisibility(View.GONE);
                            setMarginNone();
                            tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
                            return;
                        }
                    }
                    // Each message shows the current value and then subtracts one. Once the value
                    // reaches 0, the next message hides the button, shows zeros and cancels the
                    // timer.
                    dateHandler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (daterange <= 0) {
                                btn_submite.setVisibility(View.GONE);
                                setMarginNone();
                                tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
                                timer.cancel();
                            } else {
                                long daySecond = 86400;
                                long hourSecond = daySecond / 24;
                                long minuteSecond = hourSecond / 60;

                                // Trace with 90061 s: days = 90061/86400 = 1, minutes =
                                // (90061/60)%60 = 1501%60 = 1, hours = (90061/3600)%24 = 25%24 =
                                // 1, seconds = 90061%60 = 1. The text becomes "1 天 1 时 1 分 1 秒".
                                long days = daterange / daySecond;
                                long minutes = daterange / minuteSecond % 60;
                                long hours = daterange / hourSecond % 24;
                                long seconds = daterange % minuteSecond;
                                tv_remaining_time.setText(days + " 天 " + hours + " 时 " + minutes + " 分 " + seconds + " 秒 ");
                                daterange -= 1;
                            }
                        }

                        ;

                    };

                    timer = new Timer();
                    timerTask = new TimerTask() {
                        public void run() {
                            Message msg = dateHandler.obtainMessage();
                            dateHandler.sendMessage(msg);

                        }
                    };
                    // The first tick is immediate and the rest follow every 1000 ms. The display
                    // therefore shows the full value first and then drops by one each second.
                    timer.schedule(timerTask, 0, 1000);
                }
            }

        } else {
            btn_submite.setVisibility(View.GONE);
            setMarginNone();
            tv_remaining_time.setText("0 天 0 时 0 分 0 秒 ");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tel_number:
                String number = tv_tel_number.getText().toString();
                // `ACTION_CALL` dials straight away instead of opening the dialer. Without the
                // CALL_PHONE permission, `startActivity` throws a `SecurityException`.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(intent);
                break;
            case R.id.btn_submite:
                toBid();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 去投标
     */
    private void toBid() {
        // The check is in two stages. Only an error of -1 from the open-status check goes on to
        // request "228", and any other result does nothing visible.
        ComAsk.getCITICOpenStatus(fa, requen, new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        int error = JSONManager.getError(obj);
                        if (error == -1) {
                            Map<String, String> pa = DataHandler.getNewParameters("228");
                            pa.put("bidId", bidId + "");
                            Handler handler = new Handler() {
                                public void handleMessage(android.os.Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        JSONObject obj = (JSONObject) msg.obj;
                                        if (obj != null) {
                                            L.i(obj.toString());
                                            // This is set before the error code is examined, so
                                            // even a refused attempt triggers a refetch in
                                            // `onResume` when `DataHandler.update` is also set.
                                            isUpdate = true;
                                            // -1 opens the bid screen with the bid id, the title
                                            // and the `isyaanju` flag.
                                            if (JSONManager.getError(obj) == -1) {
                                                Map<String, Object> map = new HashMap<String, Object>();
                                                map.put("bidId", bidId);
                                                map.put("bidTitle", mBean.getTitle());
                                                map.put("isYaJuLe", mBean.isyaanju);
                                                UIManager.switcher(fa, FamilyDetailBidActivity.class, map);

                                            } else if (JSONManager.getError(obj) == 1 || JSONManager.getError(obj) == 3) {

                                                UIManager.getCommContentLeftDialog(fa, "风险测评提示", JSONManager.getMsg(obj), true, "现在去测评", new SweetAlertDialog.OnSweetClickListener() {

                                                    @Override
                                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        StatisticsUtils.riskAssessmentClick("account_risk");
                                                        Map<String, Object> map = new HashMap<String, Object>();
                                                        map.put("title", "风险测评");
                                                        map.put("type", 1);
                                                        UIManager.switcher(fa, WebViewByURLActivity.class, map);

                                                    }
                                                });
                                            } else if (JSONManager.getError(obj) == 2) {
                                                UIManager.getCommContentLeftDialog(fa, "风险提示", JSONManager.getMsg(obj), true, "确定", new SweetAlertDialog.OnSweetClickListener() {

                                                    @Override
                                                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        Map<String, Object> map = new HashMap<String, Object>();
                                                        map.put("bidId", bidId);
                                                        map.put("bidTitle", mBean.getTitle());
                                                        map.put("isYaJuLe", mBean.isyaanju);
                                                        UIManager.switcher(fa, FamilyDetailBidActivity.class, map);
                                                    }
                                                });

                                            } else {
                                                ToastManager.showShort(fa, JSONManager.getMsg(obj));
                                            }
                                        }
                                    } catch (Exception e) {
                                        L.e(e.toString());
                                    }
                                }
                            };
                            DataHandler.sendPostRequest(requen, pa, fa, handler, false, false);
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The refetch happens only when both flags are set. It raises the static `IS_REFRESH`
        // flags of the two fragments and clears `isUpdate`, so each bid attempt causes at most one
        // reload.
        if (DataHandler.update && isUpdate) {
            FirstIndexFragment.IS_REFRESH = true;
            InvestAccountCenter.IS_REFRESH = true;
            isUpdate = false;
            DataHandler.update = true;
            sendRequest();
        }
        super.onResume();
        MobclickAgent.onPageStart("FamilyDetailActivity");
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its thread stops posting to `dateHandler`. The WebView is
        // destroyed to release it along with the activity.
        super.onDestroy();
        if (null != timer) {
            timer.cancel();
        }
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
        }
    }


    /**
     * Called every time the submit button is hidden. It replaces the scroll view's layout params
     * with full-size params and zero margins, so its content fills the space. This drops any
     * layout rules set in XML, and it requires the scroll view's parent to be a `RelativeLayout`.
     */
    private void setMarginNone() {
        RelativeLayout.LayoutParams para;
        para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        para.setMargins(0, 0, 0, 0);
        findViewById(R.id.scrollview).setLayoutParams(para);
    }


    /**
     * Page scripts call these methods through "jsObj". WebView runs such calls on its own
     * background thread, not the main thread. Both methods pass the bid id with "bidsType" 2 to
     * the next screen.
     */
    public class JsAndAndroid {

        @JavascriptInterface
        public void loginAction() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bidsId", bidId);
            map.put("bidsType", 2);
            UIManager.switcher(fa, LoginNewActivity.class, map);
        }

        @JavascriptInterface
        public void registerAction() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("bidsId", bidId);
            map.put("bidsType", 2);
            UIManager.switcher(fa, RegisterActivity.class, map);
        }
    }


    /**
     * Posts request "221" for share data. On -1 it stores the title, content and link, then writes
     * a QR image of the link. The share chain continues only if the QR creation reports success. A
     * null reply throws at the log call and is caught.
     */
    private void getShareInfo() {
        Map<String, String> p = DataHandler.getNewParameters("221");
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    JSONObject job = (JSONObject) msg.obj;
                    L.i(job.toString());
                    if (JSONManager.getError(job) == -1) {
                        job = JSONManager.getData(job);
                        downloadurl = job.optString("downloadurl");
                        title = job.optString("title");
                        content = job.optString("content");
                        // Uses the public external storage "download" folder. `mkdir` creates only
                        // that one level, which is enough because the storage root already exists.
                        String sdpath = Environment.getExternalStorageDirectory() + "/download/";
                        File file = new File(sdpath);
                        if (!file.exists())
                            file.mkdir();
                        // The file name is fixed, so each share overwrites the previous QR image.
                        fileName = sdpath + "yjl2code.png";
                        downloadurl = PersonUtils.getImgPath(downloadurl);
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.more_banner);
                        // The QR image is 180 dp square, converted to pixels, with the
                        // `more_banner` drawable passed as the logo.
                        if (QRCodeUtil.createQRImage(downloadurl, CommonUtils.dp2px(getResources(), 180), CommonUtils.dp2px(getResources(), 180), logo, fileName)) {
                            initShare();
                        }
                    } else {
                        ToastManager.showShort(fa, JSONManager.getMsg(job));
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                }
            }
        };
        DataHandler.sendPostRequest(requen, p, this, handler, true, true);
    }

    private void initShare() {
        // This is the default share text: title, content and link on three lines. It is used for
        // any platform without its own media object below.
        mController.setShareContent(title + "\n" + content + "\n" + downloadurl);
        mController.getConfig().closeToast();

        /********************* 微信设置 ********************************************/
        UMWXHandler wxHandler = new UMWXHandler(this, getString(R.string.WEIXIN_ID), getString(R.string.WEIXIN_SECRET));
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);

        UMWXHandler wxCircleHandler = new UMWXHandler(this, getString(R.string.WEIXIN_ID), getString(R.string.WEIXIN_SECRET));
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.showCompressToast(false);

        //设置微信分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        // An empty `content` falls back to the app name string. The same rule is applied to all
        // four media objects.
        weixinContent.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        weixinContent.setTargetUrl(downloadurl);
        // Each platform decodes the QR file separately, so the file must already exist when
        // `initShare` runs.
        weixinContent.setShareImage(new UMImage(FamilyDetailActivity.this, BitmapFactory.decodeFile(fileName)));
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        circleMedia.setShareImage(new UMImage(FamilyDetailActivity.this, BitmapFactory.decodeFile(fileName)));
        circleMedia.setTargetUrl(downloadurl);
        mController.setShareMedia(circleMedia);
        /********* QQ *******************/
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, getString(R.string.QQ_ID), getString(R.string.QQ_SECRET));
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, getString(R.string.QQ_ID), getString(R.string.QQ_SECRET));
        qZoneSsoHandler.addToSocialSDK();

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        qqShareContent.setShareImage(new UMImage(FamilyDetailActivity.this, BitmapFactory.decodeFile(fileName)));
        qqShareContent.setTargetUrl(downloadurl);
        mController.setShareMedia(qqShareContent);

        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        qzone.setTargetUrl(downloadurl);
        qzone.setShareImage(new UMImage(FamilyDetailActivity.this, BitmapFactory.decodeFile(fileName)));
        mController.setShareMedia(qzone);

        // Sina is registered as an SSO handler. `onActivityResult` relies on this to pass the
        // login result back.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();

        // The list is cleared first so repeated shares don't duplicate entries. Eight entries
        // follow. The last one has the string "copy" as its value while the others use a
        // `SHARE_MEDIA` value, and `onItemClick` tells them apart by that.
        shareList.clear();
        putShareList(R.drawable.selector_share_wx, SHARE_MEDIA.WEIXIN, "微信");
        putShareList(R.drawable.selector_share_wxpyq, SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈");
        putShareList(R.drawable.selector_share_qq, SHARE_MEDIA.QQ, "QQ");
        putShareList(R.drawable.selector_share_wb, SHARE_MEDIA.SINA, "微博");
        putShareList(R.drawable.selector_share_qzone, SHARE_MEDIA.QZONE, "QQ空间");
        putShareList(R.drawable.selector_share_sms, SHARE_MEDIA.SMS, "短信");
        putShareList(R.drawable.selector_share_email, SHARE_MEDIA.EMAIL, "邮箱");
        putShareList(R.drawable.selector_share_copy, "copy", "复制链接");

        openShare();
    }

    /**
     * Stores one grid entry under the keys that `ShareAdapter.getView` reads back.
     */
    private void putShareList(Object icon, Object value, Object text) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", icon);
        map.put("value", value);
        map.put("text", text);
        shareList.add(map);
    }

    /**
     * 打开分享
     */
    private void openShare() {
        // The dialog is created only on the first call and later calls just show it again. It is
        // shown before its content is set, and it is stretched to the screen width and anchored at
        // the bottom with the sheet animation.
        if (null == shareDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
            GridView gv_share = (GridView) view.findViewById(R.id.gv_share);
            gv_share.setAdapter(new ShareAdapter());
            gv_share.setOnItemClickListener(this);

            shareDialog = new Dialog(this, R.style.action_share);
            shareDialog.show();
            shareDialog.setContentView(view);
            shareDialog.setCanceledOnTouchOutside(true);
            Window window = shareDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.action_sheet_animation);
        } else {
            shareDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a login result to the SSO handler registered for this request code, if there is
        // one.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Drives the share grid straight from `shareList`. `getItem` returns null and `getItemId`
     * returns 0, so the click handler reads each entry's value from the icon's tag instead.
     */
    class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view reuses its holder, so the lookups run once per created row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(FamilyDetailActivity.this).inflate(R.layout.item_share_type, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv_icon.setBackgroundResource((Integer) shareList.get(position).get("icon"));
            holder.tv_text.setText((String) shareList.get(position).get("text"));
            // The icon's tag carries the entry's value (a `SHARE_MEDIA` or "copy") for
            // `onItemClick` to read.
            holder.iv_icon.setTag(shareList.get(position).get("value"));

            return convertView;
        }
    }

    @Override
    @SuppressLint("NewApi")
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);

        // "copy" puts the QR link on the clipboard through `ClipboardManager.setText`. Every other
        // tag is cast to `SHARE_MEDIA` and shared with the content set in `initShare`, and the
        // listener ignores the outcome.
        if (iv.getTag().toString().equals("copy")) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(downloadurl);
            Toast.makeText(getApplicationContext(), "成功复制链接", Toast.LENGTH_LONG).show();
        } else {
            mController.postShare(this, (SHARE_MEDIA) iv.getTag(), new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                }

            });
        }
        SensorsDataAutoTrackHelper.trackListView(arg0, view, position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with `onPageStart` in `onResume`, so the analytics page time covers the span the
        // screen is in the foreground.
        MobclickAgent.onPageEnd("FamilyDetailActivity");
    }

    /**
     * Caches the two child views of a grid cell so `getView` avoids repeated lookups.
     */
    class ViewHolder {

        ImageView iv_icon;
        TextView tv_text;
    }
}
