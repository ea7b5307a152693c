/*
 * Shows the investor's account summary in a pull-to-refresh scroll view and routes taps on its
 * entries to other screens. onAttach keeps the host MainActivity, and every view is looked up
 * through it. onActivityCreated registers for EventBus events and inflates the scroll content,
 * then findViews binds listeners and starts a refresh. Data moves from initData to load, which
 * posts request 100207, and then to onSuccess, which fills badges, notices and cached amounts
 * before showMoney renders them. The flag and totalInvestCount values from that reply decide where
 * the recharge, withdraw and quick-bid taps lead. The static IS_REFRESH lets other code ask for
 * one reload on the next resume or show.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.AccountMoreActivity;
import com.quanotix.activity.InformationDisclosureActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.MyQuickBidsActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.ShareActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.activity.WithdrawCashCITICActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.InvestAccountBean;
import com.quanotix.entity.MyAccountInfo;
import com.quanotix.entity.User;
import com.quanotix.event.TabSwitchEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for the pull-to-refresh header, view clicks, HTTP replies and the
 * show/hide-amounts checkbox, so every callback shares the fields below.
 */
public class InvestAccountCenter extends BaseFragment2 implements
        PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener, HttpRequestListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Parsed with Gson from the reply's "data" field and also stored on BaseApplication.myAccount,
     * where other screens can read it.
     */
    private MyAccountInfo account;
    private TextView mWithdrawDepositTV;// 提现
    private TextView mRechargeTV;// 充值
    /**
     * Parsed from the whole 100207 reply. It stays null until the first successful reply, so a tap
     * on ll_money before then passes a null extra.
     */
    private InvestAccountBean investAccountBean;
    /**
     * Zero until a reply arrives. A positive count sends quick-bid taps to MyQuickBidsActivity;
     * otherwise a hint dialog is shown.
     */
    private int totalInvestCount;
    /**
     * Host activity cast in onAttach. All findViewById calls go through it rather than through the
     * fragment's own view.
     */
    private MainActivity fa;
    private TextView tv_account_amount;
    private TextView tv_title;
    private TextView tv_info_show;
    private TextView tv_quick_in;
    private TextView tv_all_money;
    private PullToRefreshScrollView pullSv;
    /**
     * Cached amounts read only by showMoney, so the checkbox can mask or reveal them without a new
     * request.
     */
    private double income;
    private double notRecivedTotalBalance;
    private LinearLayout ll_money;
    private TextView tv_accumulated_earnings;
    private TextView tv_wait_accumulated_earnings;
    private TextView tv_my_project;
    private TextView tv_back_date;
    private TextView tv_my_project_bill;
    private TextView tv_money_record;
    private TextView tv_more;
    private CheckBox cb_password;
    private ImageView iv_message;
    private LinearLayout ll_info;
    private String bank_mobile;
    /**
     * Kept as strings from the bean; showMoney falls back to 0.00 when QMUtil.isNotEmpty rejects
     * them, including while they are still null.
     */
    private String totalAmount;
    private String totalBalance;
    /**
     * Last value carried by UserInfoFreshEvent. onSuccess reads it to decide whether to pop the
     * account-opening dialog.
     */
    private boolean fresh;
    private String contentNew;
    private TextView tv_open_warn;
    private int step = 1;
    /**
     * Starts at -1 and is overwritten by each successful reply. A value of 1 makes recharge,
     * withdraw and quick bid lead to OpenCITICTrustActivity. The initial -1 takes the normal
     * paths.
     */
    private int flag = -1;
    private TextView tv_warn;
    private ImageView iv_share;

    /**
     * Offline, it ends the refresh animation and shows a toast so the header does not spin
     * forever. Online, it posts operation 100207 with the user id, and the result arrives in
     * onSuccess or onFailure of this fragment.
     */
    private void load() {
        if (!DataHandler.isNetworkConnected(fa)) {
            if (pullSv != null) {
                pullSv.setPullCompletedAndDate(true);
            }
            ToastManager.show(fa, "请检查网络连接");
        } else {
            Map<String, String> parameters = DataHandler
                    .getNewParameters("100207");
            BaseApplication ba = BaseApplication.getInstance();
            // The id is concatenated onto an empty string because the parameter map holds only
            // strings.
            parameters.put("id", "" + ba.getUser_2().getId());
            HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super, so attaching to any activity other than MainActivity throws
        // ClassCastException.
        fa = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.layout_my_account_center_new,
                container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onEvent to receive UserInfoFreshEvent. It is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Looked up on the activity, which works here because the fragment's view is already
        // attached when onActivityCreated runs.
        pullSv = (PullToRefreshScrollView) fa.findViewById(R.id.pullSv);
        pullSv.setOnRefreshListener(this);
        pullSv.setHeaderLayoutBgColor(getResources().getColor(R.color.color_ff6f00));

        // Adds the scroll content as the child of the refreshable ScrollView. findViews must come
        // after this, since most of the views it finds live in this content.
        View.inflate(fa, R.layout.invest_account_scroll_layout,
                pullSv.getRefreshableView());

        // 把scrollView默认的阴影去掉
        pullSv.getRefreshableView().setOverScrollMode(
                ScrollView.OVER_SCROLL_NEVER);

        findViews();
    }

    /**
     * Reloads only when the event marks a refresh and the user type is not "loanUser". It then
     * clears IS_REFRESH, because the pending reload has just happened.
     */
    public void onEvent(UserInfoFreshEvent event) {
        fresh = event.isFresh();
        String userType = event.getUserType();
        if (fresh && !"loanUser".equals(userType)) {
            initData();
            IS_REFRESH = false;
        }
    }

    /**
     * Binds every view and click listener before the refresh starts, so onSuccess never writes to
     * unbound views.
     */
    protected void findViews() {
        tv_title = (TextView) fa.findViewById(R.id.tv_title);
        tv_info_show = (TextView) fa.findViewById(R.id.tv_info_show);
        tv_quick_in = (TextView) fa.findViewById(R.id.tv_quick_in);
        mRechargeTV = (TextView) fa
                .findViewById(R.id.tv_recharge);
        mWithdrawDepositTV = (TextView) fa
                .findViewById(R.id.tv_withdraw_deposit);
        tv_account_amount = (TextView) fa
                .findViewById(R.id.tv_account_amount);
        iv_message = (ImageView) fa.findViewById(R.id.iv_message);
        iv_share = (ImageView) fa.findViewById(R.id.iv_share);
        tv_all_money = (TextView) fa.findViewById(R.id.tv_all_money);
        ll_money = (LinearLayout) fa.findViewById(R.id.ll_money);
        tv_accumulated_earnings = (TextView) fa
                .findViewById(R.id.tv_accumulated_earnings);
        tv_wait_accumulated_earnings = (TextView) fa
                .findViewById(R.id.tv_wait_accumulated_earnings);
        tv_my_project = (TextView) fa.findViewById(R.id.tv_my_project);
        tv_back_date = (TextView) fa.findViewById(R.id.tv_back_date);
        tv_my_project_bill = (TextView) fa.findViewById(R.id.tv_my_project_bill);
        tv_money_record = (TextView) fa.findViewById(R.id.tv_money_record);
        tv_more = (TextView) fa.findViewById(R.id.tv_more);
        cb_password = (CheckBox) fa.findViewById(R.id.cb_password);
        ll_info = (LinearLayout) fa.findViewById(R.id.ll_info);
        tv_open_warn = (TextView) fa.findViewById(R.id.tv_open_warn);
        tv_warn = (TextView) fa.findViewById(R.id.tv_warn);

        tv_account_amount.setOnClickListener(this);
        mRechargeTV.setOnClickListener(this);
        mWithdrawDepositTV.setOnClickListener(this);
        tv_quick_in.setOnClickListener(this);
        tv_info_show.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_my_project.setOnClickListener(this);
        tv_back_date.setOnClickListener(this);
        tv_my_project_bill.setOnClickListener(this);
        tv_money_record.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        cb_password.setOnCheckedChangeListener(this);
        ll_money.setOnClickListener(this);
        tv_accumulated_earnings.setOnClickListener(this);
        // Requests an immediate header refresh with no delay. The loading itself is done by
        // initData, which onPullDownToRefresh calls.
        pullSv.doPullRefreshing(true, 0L);
    }

    /**
     * Static, so the flag is shared by every instance and can be set from anywhere. Each reader
     * reloads once and resets it to false, which keeps one request from triggering several
     * reloads.
     */
    public static boolean IS_REFRESH = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and a reload is pending. Hiding it never
        // triggers a request.
        if (!hidden && IS_REFRESH) {
            initData();
            IS_REFRESH = false;
        }
    }

    /**
     * A logged-in user gets a network load. Otherwise the header is stopped and the title and four
     * amounts are reset to defaults, with no request made.
     */
    private void initData() {
        BaseApplication base = (BaseApplication) fa.getApplication();
        User user = base.getUser_2();
        if (user.isLogged()) {
            load();
        } else {
            if (pullSv != null) {
                pullSv.setPullCompletedAndDate(true);
            }
            tv_title.setText("我的账户");
            tv_account_amount.setText("0.00");
            tv_all_money.setText("0.00");
            tv_wait_accumulated_earnings.setText("0.00");
            tv_accumulated_earnings.setText("0.00");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The offline check runs before any routing. The early return skips the trailing tracking
        // call, so that call is repeated here.
        if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.showShort(fa, "网络异常");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // Entries guarded like this send a logged-out user to login with the
            // "account_to_login" source. The break still reaches the tracking call at the end.
            case R.id.ll_info:// 个人资料
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                StatisticsUtils.accountInfoLookClick("gotoAccount");
                Map<String, Object> map = new HashMap<String, Object>();
                // The same AccountInfomationActivity is opened from several entries, each with its
                // own "type" value: 3 here, 5, 1, 14, 8, 11, 9 and 2 below.
                map.put("type", 3);
                UIManager.switcher(fa, AccountInfomationActivity.class, map);
                break;
            case R.id.iv_share:
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                UIManager.switcher(fa, ShareActivity.class);
                break;
            // Unlike the share icon, this entry has no login check.
            case R.id.iv_message:// 信息管理
                Map<String, Object> map4 = new HashMap<String, Object>();
                map4.put("type", 5);
                map4.put("source", 2);
                UIManager
                        .switcher(fa, AccountInfomationActivity.class, map4);
                break;
            // Built as an Intent rather than through UIManager so the parsed account bean can
            // travel as an extra.
            case R.id.ll_money:
                Intent intent1 = new Intent();
                intent1.putExtra("type", 1);
                intent1.putExtra("accountBean", investAccountBean);
                intent1.setClass(fa, AccountInfomationActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_accumulated_earnings:// 累计收益
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("type", 14);
                // Reads the text shown on screen, so while amounts are masked the value passed is
                // "******" rather than a number.
                String earning = VUtil.vtostr(tv_accumulated_earnings);
                maps.put("earning", earning);
                UIManager.switcher(fa, AccountInfomationActivity.class, maps);
                break;
            case R.id.tv_recharge:// 充值
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                // With flag 1, the tap opens account opening at step 1 through switcherFor with
                // request code 1. Any other flag, including the initial -1, goes to the normal
                // recharge screen.
                if (flag == 1) {
                    StatisticsUtils.openCardClick("recharge_open_account");
                    Map<String, Object> mapz = new HashMap<String, Object>();
                    mapz.put("step", 1);
                    UIManager.switcherFor(fa, OpenCITICTrustActivity.class, 1,
                            mapz);
                    break;
                }
                UIManager.toRechanger(getActivity());
                break;
            case R.id.tv_withdraw_deposit:// 提现
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                // Same flag gate as recharge, with its own statistics tag.
                if (flag == 1) {
                    StatisticsUtils.openCardClick("withdraw_open_account");
                    Map<String, Object> withdrawMap = new HashMap<String, Object>();
                    withdrawMap.put("step", 1);
                    UIManager.switcherFor(fa, OpenCITICTrustActivity.class, 1,
                            withdrawMap);
                    break;
                }
                UIManager.switcher(fa, WithdrawCashCITICActivity.class);
                break;
            case R.id.tv_my_project:// 我的项目
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                StatisticsUtils.accountInfoLookClick("investProject");
                Map<String, Object> map5 = new HashMap<String, Object>();
                map5.put("type", 8);
                UIManager
                        .switcher(fa, AccountInfomationActivity.class,
                                map5);
                break;
            case R.id.tv_back_date:// 回款日历
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                Map<String, Object> map6 = new HashMap<String, Object>();
                map6.put("type", 11);
                UIManager.switcher(fa, AccountInfomationActivity.class, map6);
                break;
            case R.id.tv_my_project_bill:// 我的投资账单
                Map<String, Object> map8 = new HashMap<String, Object>();
                map8.put("type", 9);
                UIManager.switcher(fa, AccountInfomationActivity.class, map8);
                break;
            case R.id.tv_quick_in:// 快速投标
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                // With flag 1, a dialog asks the user to open an account first. Its button opens
                // the same OpenCITICTrustActivity step-1 flow and records two statistics events.
                if (flag == 1) {
                    UIManager.getCommDialog(fa, "提示", "您需先开户,才可投标!", "去开户", true, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            StatisticsUtils.openCardClick("quick_invest_open_account");
                            Map<String, Object> mapz = new HashMap<String, Object>();
                            mapz.put("step", 1);
                            UIManager.switcherFor(fa, OpenCITICTrustActivity.class, 1, mapz);
                            sweetAlertDialog.dismiss();
                            StatisticsUtils.openCardClick("immediate_authentication");
                        }
                    });
                    break;
                }
                // Users with at least one past quick bid go to their list. A count of 0 shows a
                // dialog whose button posts a TabSwitchEvent and closes.
                if (totalInvestCount > 0) {
                    UIManager.switcher(fa, MyQuickBidsActivity.class);
                } else {
                    UIManager.getCommDialog(fa, "小提示", "您未使用过投标神器，快来试试吧！",
                            "体验快速投标", false, new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(
                                        SweetAlertDialog sweetAlertDialog) {
                                    TabSwitchEvent.post(new TabSwitchEvent(1, 0, 3));
                                    sweetAlertDialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.tv_money_record:// 资金记录
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    UserRefreshManager.goLogin(getContext(),"","account_to_login");
                    break;
                }
                StatisticsUtils.accountInfoLookClick("moneyRecord");
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("type", 2);
                UIManager.switcher(fa, AccountInfomationActivity.class, map2);
                break;
            case R.id.tv_info_show:// 信息披露
                StatisticsUtils.accountInfoLookClick("informationDisclosure");
                UIManager.switcher(fa, InformationDisclosureActivity.class);
                break;
            case R.id.tv_more:// 更多
                UIManager.switcher(fa, AccountMoreActivity.class);
                break;

        }
        // Every path through the switch ends here, including breaks out of the login checks, so
        // each online tap is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down repeats the same path as the first load.
        initData();
    }

    /**
     * Pull-up is not used on this screen.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles reloads requested through IS_REFRESH while the fragment was in the background.
        if (IS_REFRESH) {
            initData();
            IS_REFRESH = false;
        }
        // Paired with onPageEnd in onPause under the same page name, so Umeng can measure time on
        // this screen.
        MobclickAgent.onPageStart("InvestAccountCenter");
    }

    @Override
    public void onDestroy() {
        // Keeps the event bus from holding this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestAccountCenter");

    }

    /**
     * Acts only on replies for 100207. Any exception inside the try ends handling at that step,
     * and view changes made before it stay on screen.
     */
    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            if ("100207".equals(optCode)) {
                // The refresh header is stopped first, so it ends even when the reply is rejected
                // or parsing fails later.
                if (pullSv != null) {
                    pullSv.setPullCompletedAndDate(true);
                }
                L.i(response == null ? "null" : response.toString());
                if (response != null) {
                    // An error value of -1 is treated as success. Any other value returns and
                    // keeps the previous values on screen.
                    if (JSONManager.getError(response) == -1) {
                        investAccountBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(),
                                InvestAccountBean.class);
                        if (investAccountBean == null) {
                            return;
                        }
                        // Stored for onClick before any dialog appears, so taps reflect the latest
                        // reply.
                        flag = investAccountBean.getFlag();
                        if (flag != 1) {
                            int type = investAccountBean.getType();
                            // Account type 1 or 3 shows the server's survey message in a dialog.
                            // Its button opens a web view titled 风险测评 with type 1.
                            if (type == 1 || type == 3) {
                                String testMsg = investAccountBean.getSurveyMsg();
                                UIManager.getCommContentLeftDialog(fa, "风险测评提示", testMsg, true, "现在去测评", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        StatisticsUtils.riskAssessmentClick("account_risk");//我的账户--风险测评
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("title", "风险测评");
                                        map.put("type", 1);
                                        UIManager.switcher(fa, WebViewByURLActivity.class, map);
                                    }
                                });
                            }
                            tv_open_warn.setVisibility(View.GONE);
                        }
                    } else {
                        return;
                    }
                    // A non-empty contentNew is shown as a one-button notice every time a successful
                    // reply is handled.
                    contentNew = investAccountBean.getContentNew();
                    if (contentNew != null && !contentNew.isEmpty()) {
                        UIManager.getCommDialog(fa, "温馨提示", contentNew, "知道了", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                    }
                    // With flag 1, a non-empty saved "open_citic" value shows the warning
                    // directly. Otherwise the opening dialog appears only when the last event was
                    // fresh, and its dismissal shows the warning. With fresh false and nothing
                    // saved, the warning's visibility is left as it was.
                    if (flag == 1) {
                        String open = SharedPrefsUtil.getInstance()
                                .restoreSerializable("open_citic");
                        if (QMUtil.isNotEmpty(open)) {
                            tv_open_warn.setVisibility(View.VISIBLE);
                        } else {
                            if (fresh) {
                                UIManager.getOpenCITICDialog(fa, 1, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        tv_open_warn.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    } else {
                        tv_open_warn.setVisibility(View.GONE);
                    }

                    // Unread badge: for example, 3 shows the badge with text "3", while 0 or a
                    // negative value hides it.
                    int notReadInfo = investAccountBean.getNotReadInfo();
                    if (notReadInfo > 0) {
                        tv_warn.setVisibility(View.VISIBLE);
                        tv_warn.setText(notReadInfo + "");
                    } else {
                        tv_warn.setVisibility(View.GONE);
                    }
                    totalInvestCount = investAccountBean.getTotalInvestCount();
                    bank_mobile = investAccountBean.getBank_mobile();

                    // JSONObject.getString throws when "data" is missing. The catch below then
                    // stops handling here, so the title and amounts keep their earlier values.
                    String data = response.getString("data");

                    account = new Gson().fromJson(data,
                            new TypeToken<MyAccountInfo>() {
                            }.getType());
                    BaseApplication.getInstance().myAccount = account;

                    // Replaces the default "我的账户" title only when a real name is present.
                    if (QMUtil.isNotEmpty(account.getRealityName())) {
                        tv_title.setText(account.getRealityName());
                    }
                    totalAmount = investAccountBean.getTotalMoney();
                    totalBalance = investAccountBean.getTotalBalance();
                    notRecivedTotalBalance = investAccountBean
                            .getTotalReceiveInterest();
                    income = investAccountBean.getReceiveInvest();

                    // Only the exact value "hind", written by onCheckedChanged, masks the amounts.
                    // Any other saved value, or none, shows them.
                    String isShow = SharedPrefsUtil.getInstance()
                            .restoreSerializable("money_hind_show");
                    if ("hind".equals(isShow)) {
                        showMoney(false);
                    } else {
                        showMoney(true);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only stops the refresh header. The previous data and cached amounts stay on screen.
     */
    @Override
    public void onFailure(Throwable error) {
        if (pullSv != null) {
            pullSv.setPullCompletedAndDate(true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The choice is saved before rendering, so the next successful reply in onSuccess applies
        // the same masking.
        if (isChecked) {// 显示
            SharedPrefsUtil.getInstance().saveSerializable("money_hind_show",
                    "");
            showMoney(true);
        } else {// 隐藏
            SharedPrefsUtil.getInstance().saveSerializable("money_hind_show",
                    "hind");
            showMoney(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Uses only the cached fields, so it can run before any reply and then shows 0.00 for values
     * QMUtil.isNotEmpty rejects. Masking replaces all four amounts with the same six asterisks.
     */
    private void showMoney(boolean isShow) {
        if (isShow) {
            if (QMUtil.isNotEmpty(totalAmount)) {
                tv_all_money.setText(T.parseDouble(totalAmount));
            } else {
                tv_all_money.setText("0.00");
            }
            if (QMUtil.isNotEmpty(totalBalance)) {
                tv_account_amount.setText(T.parseDouble(totalBalance));
            } else {
                tv_account_amount.setText("0.00");
            }
            if (QMUtil.isNotEmpty(notRecivedTotalBalance)) {
                tv_wait_accumulated_earnings.setText(T
                        .parseDouble(notRecivedTotalBalance));
            } else {
                tv_wait_accumulated_earnings.setText("0.00");
            }
            if (QMUtil.isNotEmpty(income)) {
                tv_accumulated_earnings.setText(T.parseDouble(income));
            } else {
                tv_accumulated_earnings.setText("0.00");
            }
        } else {
            tv_account_amount.setText("******");
            tv_all_money.setText("******");
            tv_wait_accumulated_earnings.setText("******");
            tv_accumulated_earnings.setText("******");
        }
    }
}
