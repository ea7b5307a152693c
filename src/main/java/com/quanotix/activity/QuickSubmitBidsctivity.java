/*
 * Drives a quick-bid form: it reads a QuickBidsBean from the launching intent to fill hints and
 * limits, fetches the idle balance into withdrawalAmountCITIC, and checks the entered total plus,
 * in the scattered mode, an optional per-bid range before sending the order. Submitting takes two
 * steps: toBuyBids checks the form and then asks ComAsk.getCITICOpenStatus, and only an error
 * value of -1 there opens a confirm dialog whose button calls OnDealPwdOnClick, which posts the
 * order and routes on the returned error code. mIsChecked, isAllBids and the fetched balance are
 * written by listeners and callbacks and read when the user submits. A one-time showcase guide
 * appears until dismissing it stores a flag in shared preferences.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.bean.QuickBidsBean;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.AssetDetailBean;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.PwUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.FocusedTextView;
import com.quanotix.view.showcase.IShowcaseListener;
import com.quanotix.view.showcase.MaterialShowcaseView;
import com.quanotix.view.showcase.shape.RectangleShape;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快速投标
 */
public class QuickSubmitBidsctivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IShowcaseListener, HttpRequestListener {
    private ImageView iv_left, iv_right_icon, iv_right_icon_image;
    private TextView tv_to_charge, tv_quick_agreement, tv_project_bids, tv_select_bids_type;
    private Button btn_sure;
    private LinearLayout ll_scatter_bids;
    /**
     * Set once in getData from the intent extras and left null when the intent has none; code here
     * that reads limits from it either tests it for null first or runs only after toBuyBids has
     * tested it.
     */
    private QuickBidsBean mBean;
    private EditText et_money, et_min, et_max;
    private CheckBox cb_box;
    private FocusedTextView tv_default;
    /**
     * Read by OnDealPwdOnClick, which maps each entry's TypeCode 1, 2 or 3 to the apr, period or
     * amount request parameter.
     */
    private List<ConditionTypeBean> mAllTypeList = new ArrayList<>();
    /**
     * Mirrors cb_box through onCheckedChanged; toBuyBids stops at its first step while this is
     * false.
     */
    private boolean mIsChecked = true;   //协议默认是勾选的
    private PwUtils pwUtils;
    private TextView tv_account_amount, tv_account_money;
    /**
     * Flipped by the picker callback in initListener; it decides whether toBuyBids runs the
     * per-bid min/max checks and whether OnDealPwdOnClick sends investType 1 or 2.
     */
    private boolean isAllBids = true;   //默认是项目全投
    /**
     * Kept as text and parsed with Double.valueOf at each comparison; it stays "0" until onSuccess
     * replaces it, so an amount of 100 entered before the balance arrives fails 100 > 0 and sends
     * the user to recharge.
     */
    private String withdrawalAmountCITIC = "0";   //账户余额

    public static boolean IS_REFRESH_MONEY = false;  //是否刷新账户余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_submit_bids);
        // initView must run first: it creates pwUtils, which initListener then configures, and it
        // binds the views that getData and initData write into.
        initView();
        setStatisticalTitle("快速投标");
        initListener();
        getData();
        // The request is asynchronous; the balance arrives later in onSuccess, so a submit made
        // before then compares against "0".
        getAccountIdelMoney();   //获取账户余额
    }

    private void getAccountIdelMoney() {
        // The activity passes itself as the HttpRequestListener, so the reply reaches onSuccess;
        // onSuccess does not look at optCode and treats each reply it receives as this balance
        // response.
        Map<String, String> parameters = DataHandler.getParameters("10229");
        parameters.put("userId", BaseApplication.getInstance().getUser_2().getId());
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras mBean stays null, the hints keep their layout defaults and the guide is
        // never shown.
        if (bundle != null) {
            mBean = (QuickBidsBean) bundle.getSerializable("mBean");
            initData();

            try {
                // The guide is shown unless the stored value is "1", which onShowcaseDismissed
                // writes; if reading the preference throws, the guide is skipped for this visit.
                String restoreSerializable = SharedPrefsUtil.getInstance().restoreSerializable("quick_bids_title");
                if (!"1".equals(restoreSerializable)) {
                    showGuide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right_icon = (ImageView) findViewById(R.id.iv_right_icon);
        iv_right_icon_image = (ImageView) findViewById(R.id.iv_right_icon_image);
        tv_to_charge = (TextView) findViewById(R.id.tv_to_charge);
        tv_quick_agreement = (TextView) findViewById(R.id.tv_quick_agreement);
        tv_project_bids = (TextView) findViewById(R.id.tv_project_bids);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        ll_scatter_bids = (LinearLayout) findViewById(R.id.ll_scatter_bids);
        tv_select_bids_type = (TextView) findViewById(R.id.tv_select_bids_type);

        tv_account_amount = (TextView) findViewById(R.id.tv_account_amount);
        tv_account_money = (TextView) findViewById(R.id.tv_account_money);
        et_money = (EditText) findViewById(R.id.et_money);
        et_min = (EditText) findViewById(R.id.et_min);
        et_max = (EditText) findViewById(R.id.et_max);
        tv_default = (FocusedTextView) findViewById(R.id.tv_default);

        cb_box = (CheckBox) findViewById(R.id.cb_box);
        cb_box.setOnCheckedChangeListener(this);

        pwUtils = new PwUtils();

        // Whichever amount field gains focus, the other two drop focus and lose their error
        // markers, so only the field toBuyBids just flagged keeps showing an error.
        et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_money.requestFocus();
                    et_min.clearFocus();
                    et_max.clearFocus();
                    et_min.setError(null);
                    et_max.setError(null);
                }
            }
        });

        et_min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_min.requestFocus();
                    et_money.clearFocus();
                    et_max.clearFocus();
                    et_money.setError(null);
                    et_max.setError(null);
                }
            }
        });

        et_max.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_max.requestFocus();
                    et_money.clearFocus();
                    et_min.clearFocus();
                    et_min.setError(null);
                    et_money.setError(null);
                }
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        btn_sure.setOnClickListener(this);
        tv_to_charge.setOnClickListener(this);
        tv_quick_agreement.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right_icon.setOnClickListener(this);
        tv_select_bids_type.setOnClickListener(this);

        // The string passed back is matched against the labels from getTypeInfo; null or any other
        // text leaves the mode and the visible range fields unchanged.
        pwUtils.setPwListener(new PwUtils.SureListener() {
            @Override
            public void onSure(int position, String str) {
                if (str == null) {
                    return;
                }
                switch (str) {
                    case "分散投资":
                        tv_project_bids.setText("分散投资");
                        // Showing ll_scatter_bids exposes et_min and et_max, which toBuyBids only
                        // reads while isAllBids is false.
                        ll_scatter_bids.setVisibility(View.VISIBLE);
                        isAllBids = false;
                        break;
                    case "项目全投":
                        tv_project_bids.setText("项目全投");
                        ll_scatter_bids.setVisibility(View.GONE);
                        isAllBids = true;
                        break;
                }
            }
        });

    }

    /**
     * 初始化控件值
     */
    private void initData() {
        if (mBean != null) {

            // Each hint is built from the bean's limits: the total uses getInvestBeginAmount, the
            // per-bid fields use getInvestMinAmount and getInvestMaxAmount, and tv_default shows
            // the same min-max range that OnDealPwdOnClick sends when those fields are left blank.
            tv_account_amount.setText(mBean.getData().getCountBid() + "");
            et_money.setHint("请输入投资金额，" + mBean.getData().getInvestBeginAmount() + "元起投");
            et_max.setHint("单笔最大投资金额，不超过，" + mBean.getData().getInvestMaxAmount() + "元");
            et_min.setHint("单笔最小投资金额，不低于" + mBean.getData().getInvestMinAmount() + "元");
            tv_default.setText("（如未填则默写为" + mBean.getData().getInvestMinAmount() + "-" + mBean.getData().getInvestMaxAmount() + "元）");
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Each branch falls through to trackViewOnClick at the end, so the click is recorded even
        // when the branch calls finish.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_sure:         //确认投标
                toBuyBids();
                break;
            case R.id.iv_right_icon:    //新手指南
                // The guide page opens only when both the bean and its data are present; otherwise
                // the tap does nothing.
                if (mBean != null && mBean.getData() != null) {
                    Map<String, Object> mapNew = new HashMap<>();
                    mapNew.put("title", "新手指南");
                    mapNew.put("webURL", mBean.getData().getBieNewGuide());
                    UIManager.switcher(fa, WebViewByURLActivity.class, mapNew);
                }
                break;
            case R.id.tv_to_charge:     //去充值
                toChargeMoney();   //充值界面
                break;
            case R.id.tv_select_bids_type:                      //选择投标方式
                pwUtils.setmTitle("请选择投标方式");               //设置标题
                // The user's choice comes back asynchronously through the onSure callback
                // registered in initListener.
                pwUtils.show(this, getTypeInfo());
                break;
            case R.id.tv_quick_agreement:                       //快速投标协议
                StatisticsUtils.quickInvestLookClick();
                // The statistics event is sent before the login check inside readArgument, so it
                // is recorded even when the user is sent to log in.
                readArgument();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showGuide() {
        // The plain icon is swapped for iv_right_icon_image so the showcase can highlight it;
        // onShowcaseDismissed swaps them back.
        iv_right_icon_image.setVisibility(View.VISIBLE);
        iv_right_icon.setVisibility(View.GONE);
        // The rectangle is sized from the image's measured width and height read at this moment,
        // and setTargetTouchable(false) keeps taps on the highlighted icon from reaching it while
        // the guide is up.
        new MaterialShowcaseView.Builder(fa)
                .isSetMarge(true)//设置提示框边距
                .setTarget(iv_right_icon_image, R.drawable.quick_title, 0)
                .setShape(new RectangleShape(iv_right_icon_image.getMeasuredWidth(), iv_right_icon_image.getMeasuredHeight()))
                .setTopImage(R.drawable.quick_bids_top)
                .setDelay(50)
                .setTargetTouchable(false)
                .setListener(this)
                .show();
    }

    /**
     * 确认投标
     */
    private void toBuyBids() {
        // Checks run in a fixed order and each failure returns at once: agreement ticked, amount
        // present, bean loaded, amount numeric, positive, at least the start amount, within the
        // balance, then the scattered-mode range, and only then the remote account check.
        if (!mIsChecked) {
            Toast.makeText(this, "请阅读《快速投标协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        // Thousands separators are stripped before parsing, so "1,000" becomes "1000"; an empty
        // field flags et_money and returns.
        String money = VUtil.vtostr(et_money).replace(",", "");   //含有取逗号
        if (money.isEmpty()) {
            et_money.setError("请输入正确的投资金额");
            et_money.requestFocus();
            return;
        }
        if (mBean == null)   //判空处理
            return;
        // With a start amount of 100, an entry of "50" passes the numeric and positive checks and
        // then stops with "投资金额应不小于100.0元".
        double minInvet = mBean.getData().getInvestBeginAmount();
        if (money.isEmpty()) {
            et_money.setError("请输入正确的投资金额");
            et_money.requestFocus();
            return;
        }
        try {
            Double.valueOf(money);
        } catch (NumberFormatException e) {
            et_money.setError("请输入正确的投资金额");
            et_money.requestFocus();
            return;
        }
        if (Double.valueOf(money) <= 0) {
            et_money.setError("请输入正确的投资金额");
            et_money.requestFocus();
            return;
        }
        if (Double.valueOf(money) < minInvet) {
            et_money.setError("投资金额应不小于" + minInvet + "元");
            et_money.requestFocus();
            return;
        }
        // An amount above the fetched balance does not mark the field; it shows a toast and goes
        // straight to the recharge flow.
        if (Double.valueOf(money) > Double.valueOf(withdrawalAmountCITIC)) {   //投资金额超出可用余额
            Toast.makeText(this, "账户余额不足，请前往充值", Toast.LENGTH_SHORT).show();
            toChargeMoney();   //充值界面
            return;
        }
        // Blank per-bid fields are skipped here; OnDealPwdOnClick later fills them from the bean's
        // limits.
        if (!isAllBids) {
            String max_et = VUtil.vtostr(et_max);
            String maxMoney_et = null;
            if (!max_et.isEmpty()) {
                if (max_et.contains(",")) {   //含有取逗号
                    maxMoney_et = max_et.replace(",", "");
                } else {
                    maxMoney_et = max_et;
                }
                if (Double.valueOf(maxMoney_et) <= 0) {
                    et_max.setError("请输入正确的投资金额");
                    et_max.requestFocus();
                    return;
                }
                double max = mBean.getData().getInvestMaxAmount();
                // A maximum above the allowed one is replaced with the formatted allowed value and
                // the method returns without an error; a second press then continues. For example,
                // with an allowed maximum of 5000, an entry of 8000 is rewritten to 5000.
                if (Double.valueOf(maxMoney_et) > max) {
                    et_max.setText(T.parseDouble(max) + "");
                    return;
                }
            }
            String min_et = VUtil.vtostr(et_min);
            String minMoney_et = null;
            if (!min_et.isEmpty()) {
                if (min_et.contains(",")) {   //含有取逗号
                    minMoney_et = min_et.replace(",", "");
                } else {
                    minMoney_et = min_et;
                }
                if (Double.valueOf(minMoney_et) <= 0) {
                    et_min.setError("请输入正确的投资金额");
                    et_min.requestFocus();
                    return;
                }
                double min = mBean.getData().getInvestMinAmount();
                // A minimum below the allowed one is flagged on et_min rather than rewritten,
                // unlike the maximum above.
                if (Double.valueOf(minMoney_et) < min) {
                    et_min.setError("投资金额应大于" + min + "元");
                    et_min.requestFocus();
                    return;
                }
                // A minimum above the balance is rewritten to the formatted balance and the method
                // returns, so the next press checks the new value.
                if (Double.valueOf(minMoney_et) > Double.valueOf(withdrawalAmountCITIC)) {   //最小投资金额超出可用余额
                    et_min.setText(T.parseDouble(withdrawalAmountCITIC) + "");
                    return;
                }
            }
            //验证最大输入金额不要小于最小投资金额
            if (!min_et.isEmpty() && !max_et.isEmpty()) {
                if (min_et.contains(",")) {   //含有取逗号
                    minMoney_et = min_et.replace(",", "");
                } else {
                    minMoney_et = min_et;
                }
                if (max_et.contains(",")) {   //含有取逗号
                    maxMoney_et = max_et.replace(",", "");
                } else {
                    maxMoney_et = max_et;
                }
                if (Double.valueOf(maxMoney_et) < Double.valueOf(minMoney_et)) {
                    et_max.setError("最大投资金额不能小于最小投资金额");
                    et_max.requestFocus();
                    return;
                }
            }
            //单笔最小金额输入不能比投资金额大
            if (!min_et.isEmpty() && !money.isEmpty()) {
                if (min_et.contains(",")) {   //含有取逗号
                    minMoney_et = min_et.replace(",", "");
                } else {
                    minMoney_et = min_et;
                }
                String accountMoney_et = null;
                if (money.contains(",")) {   //含有取逗号
                    accountMoney_et = money.replace(",", "");
                } else {
                    accountMoney_et = money;
                }
                if (Double.valueOf(minMoney_et) > Double.valueOf(accountMoney_et)) {
                    et_money.setError("投资金额不能小于单笔最小投资金额");
                    et_money.requestFocus();
                    return;
                }
            }
        }
        // Only an error value of -1 opens the confirm dialog; a null reply or any other value ends
        // the flow silently, and exceptions while reading the message are discarded.
        ComAsk.getCITICOpenStatus(fa, requen, new Handler() {   //查看是否开通中信账户
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null && JSONManager.getError(obj) == -1) {
                        UIManager.getCommDialog(QuickSubmitBidsctivity.this.fa, "提示", "确认是否购买？", "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The order is sent only from this confirm button, after the
                                // dialog is dismissed.
                                OnDealPwdOnClick();
                            }
                        }).show();
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * These labels must match the case strings in the onSure callback exactly, or a choice from
     * the picker changes nothing.
     */
    private List<String> getTypeInfo() {
        List<String> dayList = new ArrayList<>();
        dayList.add("分散投资");
        dayList.add("项目全投");
        return dayList;
    }

    /**
     * 查看快速投标协议
     */
    private void readArgument() {
        // A logged-out user is sent to log in with the "quick_invest_to_login" tag; a logged-in
        // user sees the agreement HTML from the bean, and only when the bean was loaded.
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            UserRefreshManager.goLogin(this, "", "quick_invest_to_login");
        } else {
            if (mBean != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("financialContract", mBean.getData().getInvestFastPact());
                map.put("title", "快速投标协议");
                UIManager.switcher(fa, WebViewByHtmlActivity.class, map);
            }
        }
    }

    /**
     * @Desc 充值界面
     */
    private void toChargeMoney() {
        // Same login gate as readArgument; when logged in, the recharge page opens only if the
        // account status check returns an error value of -1.
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            UserRefreshManager.goLogin(this, "", "quick_invest_to_login");
        } else {
            ComAsk.getCITICOpenStatus(fa, requen, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        if (obj != null && JSONManager.getError(obj) == -1) {
                            UIManager.toRechanger(QuickSubmitBidsctivity.this);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onRestart() {
        // The balance is fetched again each time the activity comes back from the stopped state,
        // for example after returning from the recharge page, so the balance check uses a fresh
        // value.
        getAccountIdelMoney();
        super.onRestart();
    }

    /**
     * 提交
     */
    public void OnDealPwdOnClick() {
        // The request is built from the current field values rather than from values saved by
        // toBuyBids, so it relies on the fields not changing between the check and the confirm
        // button.
        Map<String, String> params = DataHandler.getNewParameters("100305");
        params.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
        params.put("investAmount", VUtil.vtostr(et_money));
        String minMount;
        String maxMount;
        if (mAllTypeList.size() > 0) {
            for (ConditionTypeBean bean : mAllTypeList) {
                switch (bean.TypeCode) {
                    case 1:
                        params.put("apr", bean.type + "");
                        break;
                    case 2:
                        params.put("period", bean.type + "");
                        break;
                    case 3:
                        params.put("amount", bean.type + "");
                        break;
                }
            }
        }
        // Full mode sends investType 1 and no range; scattered mode sends 2 with
        // unitInvestAmtStart and unitInvestAmtEnd.
        if (isAllBids) {   //是否全投
            params.put("investType", "1");
            // In full mode the statistics event gets empty strings for the range.
            StatisticsUtils.quickInvestSubmitClick(VUtil.vtostr(et_money), "interest_all", "", "");
        } else {
            params.put("investType", "2");
            String min_et = VUtil.vtostr(et_min);
            if (!min_et.isEmpty()) {
                params.put("unitInvestAmtStart", VUtil.vtostr(et_min));
                minMount = VUtil.vtostr(et_min);
            } else {
                // A blank field falls back to the bean's limit turned to text, so a blank maximum
                // with a limit of 5000 sends "5000.0".
                double min = mBean.getData().getInvestMinAmount();
                params.put("unitInvestAmtStart", min + "");
                minMount = min + "";
            }
            String max_et = VUtil.vtostr(et_max);
            if (!max_et.isEmpty()) {
                params.put("unitInvestAmtEnd", VUtil.vtostr(et_max));
                maxMount = VUtil.vtostr(et_max);
            } else {
                double max = mBean.getData().getInvestMaxAmount();
                params.put("unitInvestAmtEnd", max + "");
                maxMount = max + "";
            }
            StatisticsUtils.quickInvestSubmitClick(VUtil.vtostr(et_money), "interest_part", maxMount, minMount);
        }
        // Replies are routed by error value: -1 opens the progress screen, -990 offers to sign a
        // new authorization, -994 as well as 1 and 3 lead to the risk assessment page, and -991 to
        // -993 offer to change the authorization; any other value is ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    final JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        if (JSONManager.getError(obj) == -1) {
                            UIManager.switcher(fa, QuickBidsProgressActivity.class);
                            // The form is finished after the progress screen opens, so going back
                            // does not return to a form that was already submitted.
                            finish();
                        } else if (JSONManager.getError(obj) == -990) {   //未签署授权协议弹框
                            //去签约
                            UIManager.getCommDialog(fa, "提示",
                                    "您还未进行授权协议签约,现在签订?", "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            Map<String, Object> mapAuto = new HashMap<>();
                                            // The new-authorization path sends type "1" with
                                            // "addAuthorization", while the change path below
                                            // sends type "3" with "modifyAuthorization"; both use
                                            // the same origin tag.
                                            mapAuto.put("type", "1");
                                            mapAuto.put("origin", "quick_invest_authorization");
                                            mapAuto.put("authorizationType", "addAuthorization");
                                            UIManager.switcher(QuickSubmitBidsctivity.this, AutoAuthorizationSelectActivity.class, mapAuto);
                                        }
                                    }).show();
                        } else if (JSONManager.getError(obj) == -994) {   //风险测评过期弹框
                            UIManager.getCommDialog(fa, "提示",
                                    JSONManager.getMsg(obj), "重新评估", true, new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // Both risk-assessment paths send the same statistics
                                            // tag and open the web page with type 1, differing
                                            // only in dialog style and button text.
                                            StatisticsUtils.riskAssessmentClick("quick_invest_risk");
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("title", "风险测评");
                                            map.put("type", 1);
                                            UIManager.switcher(fa, WebViewByURLActivity.class, map);
                                        }
                                    }).show();
                        } else if (JSONManager.getError(obj) == 1 || JSONManager.getError(obj) == 3) {    //未做风险测评弹框
                            UIManager.getCommContentLeftDialog(fa, "提示",
                                    JSONManager.getMsg(obj), true, "去测评", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            StatisticsUtils.riskAssessmentClick("quick_invest_risk");
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("title", "风险测评");
                                            map.put("type", 1);
                                            UIManager.switcher(fa, WebViewByURLActivity.class, map);

                                        }
                                    });
                        } else if (JSONManager.getError(obj) == -991 || JSONManager.getError(obj) == -992 || JSONManager.getError(obj) == -993) {
                            UIManager.getCommDialog(fa, "提示",
                                    JSONManager.getMsg(obj), "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            Map<String, Object> mapAuto = new HashMap<>();
                                            mapAuto.put("type", "3");
                                            mapAuto.put("origin", "quick_invest_authorization");
                                            mapAuto.put("authorizationType", "modifyAuthorization");
                                            UIManager.switcher(QuickSubmitBidsctivity.this, AutoAuthorizationSelectActivity.class, mapAuto);
                                        }
                                    }).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // The handler above runs when the reply arrives; the two boolean flags are passed on to
        // DataHandler as they are.
        DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the flag is updated here; toBuyBids reads it the next time the user submits.
        mIsChecked = isChecked;
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView, int order) {

    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView, int order) {
        // Restores the normal icon and stores "1" so getData skips the guide on later visits.
        iv_right_icon_image.setVisibility(View.GONE);
        iv_right_icon.setVisibility(View.VISIBLE);
        SharedPrefsUtil.getInstance().saveSerializable("quick_bids_title", "1");   //标题引导已显示
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is paired with onPause so each visit is counted as one page view.
        MobclickAgent.onPageStart("QuickSubmitBidsctivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuickSubmitBidsctivity");
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        if (response != null) {
            try {
                // A reply whose error is not -1 shows its message, yet parsing continues below; if
                // the account text is present, the balance is still updated.
                if (JSONManager.getError(response) != -1) {
                    ToastManager.showShort(fa, JSONManager.getMsg(response));
                }
                L.i(response.toString());
                JSONObject data = JSONManager.getData(response);
                String zxStr = data.optString("zhongxinuserAccount");
                // An empty string and the literal text "null" both count as no account and show a
                // zero balance, while withdrawalAmountCITIC keeps its previous value.
                if (QMUtil.isNotEmpty(zxStr) && !"null".equals(zxStr)) {
                    // The nested account text is parsed as JSON into AssetDetailBean, and its idle
                    // amount becomes the balance that toBuyBids compares against.
                    AssetDetailBean zxAsset = com.alibaba.fastjson.JSONObject.parseObject(zxStr, AssetDetailBean.class);
                    if (zxAsset != null) {
                        withdrawalAmountCITIC = zxAsset.getIdleAmount();
                        tv_account_money.setText("账户余额：" + T.parseDouble(withdrawalAmountCITIC) + "元");
                    } else {
                        tv_account_money.setText("账户余额：" + "0.0" + "元");   //无账户
                    }
                } else {   //返回为空或者null
                    tv_account_money.setText("账户余额：" + "0.0" + "元");   //无账户
                }
            } catch (Exception e) {
                // A parse failure is only logged; the label and withdrawalAmountCITIC keep their
                // previous values.
                L.e(e.toString());
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }
}
