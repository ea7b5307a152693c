/*
 * Runs a multi-step account-opening flow for a bank custody account, with separate forms for
 * personal and company users. init reads the user type and an optional "step" extra, requests
 * prefill data (code 100174) and inflates the first form into ll_content. A successful open
 * request (100175) swaps in the bind-card form. A successful bind request (100402) swaps in a
 * WebView that renders server-supplied HTML for setting the trade password. That page calls back
 * through the "androidAction" JavaScript bridge to post refresh events and close the activity.
 * Each step replaces ll_content's children and rebinds the view fields, so the fields only point
 * at live views for the current step.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.DialogListAdapter;
import com.quanotix.bean.OpenCardBean;
import com.quanotix.bean.StatisticsProfileBean;
import com.quanotix.bean.ValueSet;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CITICBankInfoBean;
import com.quanotix.entity.User;
import com.quanotix.event.AccountCenterFreshEvent;
import com.quanotix.event.AccountPasswordFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.DialogUtils;
import com.quanotix.utils.IDCardUtil;
import com.quanotix.utils.MyJson;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.quanotix.view.ProgressWebView;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The EditText fields are reassigned whenever a step layout is inflated. After a step change,
 * fields from an earlier step still hold views that are no longer in ll_content, and their text is
 * no longer shown to the user.
 */
public class OpenCITICTrustActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_content;
    private TextView tv_bank_list;
    private EditText et_real_name;
    private EditText et_id_card;
    private EditText et_bank_number;
    private EditText et_phone_number;
    private EditText et_company_name;
    private EditText et_company_bank_code;
    private EditText et_company_code;
    private EditText et_company_legal_person;
    private TextView et_company_person_card;
    private EditText et_company_person_card_num;
    private EditText et_company_bank_name;
    private EditText et_company_bank_num;
    private EditText et_social_code;
    /**
     * Built fresh on every personal bind request, only to carry the fixed bank id into the request
     * parameters.
     */
    private CITICBankInfoBean chosedBank;
    private ImageView iv_protocol;
    /**
     * Quick-pay agreement checkbox state. It starts false, is flipped by the iv_protocol click,
     * and is sent as isquickpay "1" or "0".
     */
    private boolean isProtocol;
    private Dialog bankDialog;
    private KeyboardDialog keyDialog;
    private Dialog warnDialog;
    private ImageView iv_step02;
    private ImageView iv_step03;
    private View v_step02;
    private View v_step03;
    private TextView tv_step01;
    private TextView tv_step02;
    private TextView tv_step03;
    private LinearLayout ll_step;
    private ProgressWebView webView;
    private FrameLayout mWebContainer;
    /**
     * Prefill data parsed from the 100174 response. It stays null until that response succeeds. It
     * is also read later for the company bind form and as the fallback legal-person id type.
     */
    private OpenCardBean openCardBean;
    /**
     * Server user type read once in init. "1" selects the company flow; any other value, including
     * null, selects the personal flow.
     */
    private String userType;
    /**
     * Legal-person id document choices, filled only in the company flow with codes "1" to "4".
     * showDialog hands it to the list dialog.
     */
    private ArrayList<ValueSet> bodyList = new ArrayList<ValueSet>();
    /**
     * Code of the id type picked in the dialog. While it is null, openRequest falls back to the
     * prefilled type from openCardBean.
     */
    private String cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_citic_trust);
        super.onCreate(savedInstanceState);
        // The title bar's back action only closes the activity. It does not set
        // InvestAccountCenter.IS_REFRESH the way onBackPressed does.
        setTitle("开通资金存管", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Raises the static refresh flag on InvestAccountCenter before the normal back handling
        // closes this screen.
        InvestAccountCenter.IS_REFRESH = true;
        super.onBackPressed();
    }

    @Override
    protected void findViews() {
        iv_step02 = (ImageView) findViewById(R.id.iv_step02);
        iv_step03 = (ImageView) findViewById(R.id.iv_step03);
        v_step02 = findViewById(R.id.v_step02);
        v_step03 = findViewById(R.id.v_step03);
        tv_step01 = (TextView) findViewById(R.id.tv_step01);
        tv_step02 = (TextView) findViewById(R.id.tv_step02);
        tv_step03 = (TextView) findViewById(R.id.tv_step03);

        ll_step = (LinearLayout) findViewById(R.id.ll_step);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

    }

    @Override
    protected void init() {
        BaseApplication base = (BaseApplication) getApplication();
        User user = base.getUser_2();
        userType = user.getUserType();
        // Defaults to 0 when the extra is absent. For a personal user any value other than 1 or 2
        // leaves ll_content with no form.
        int step = getIntent().getIntExtra("step", 0);

        // Starts the prefill request before the first form is inflated. Its handler writes into
        // the form fields, so it depends on the response arriving after the matching
        // setOpenContent or setCompanyOpenContent call has bound them.
        initCITICData();

        // Company users always start at the qualification form and ignore the step extra. They
        // also get relabelled step captions and the id-type list for the picker dialog.
        if ("1".equals(userType)) {
            tv_step01.setText("资质认证");
            tv_step02.setText("开户信息");

            setCompanyOpenContent();

            bodyList.add(new ValueSet("1", "身份证"));
            bodyList.add(new ValueSet("2", "护照"));
            bodyList.add(new ValueSet("3", "港澳台同胞回乡证"));
            bodyList.add(new ValueSet("4", "外国人永久居留证"));

        } else {
            if (step == 1) {
                setOpenContent();
            } else if (step == 2) {
                setBindCard();
            }
        }
    }

    /**
     * First company step. It shows step 2 as inactive, inflates the company qualification form and
     * binds its seven input fields plus the open button and the id-type picker.
     */
    private void setCompanyOpenContent() {
        ll_content.removeAllViews();
        iv_step02.setImageResource(R.drawable.icon_open_step02_f);
        v_step02.setBackgroundResource(R.drawable.line_false);
        tv_step02.setTextColor(getResources().getColor(R.color.text_gray));
        View openView = LayoutInflater.from(this).inflate(R.layout.view_open_company_citic_trust_one, null);
        ll_content.addView(openView);

        // findViewById runs after addView, so it resolves ids inside the inflated form through the
        // activity's view tree.
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_company_bank_code = (EditText) findViewById(R.id.et_company_bank_code);
        et_social_code = (EditText) findViewById(R.id.et_social_code);
        et_company_code = (EditText) findViewById(R.id.et_company_code);
        et_company_legal_person = (EditText) findViewById(R.id.et_company_legal_person);
        et_company_person_card = (TextView) findViewById(R.id.et_company_person_card);
        et_company_person_card_num = (EditText) findViewById(R.id.et_company_person_card_num);
        findViewById(R.id.btn_company_open).setOnClickListener(this);
        et_company_person_card.setOnClickListener(this);

        et_company_person_card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a reminder toast on every keystroke in the id number field for as long as
                // the id-type field is flagged by VUtil.trView. For example, typing three
                // characters before choosing a type shows the toast three times.
                if (s != null && !s.toString().isEmpty() && s != "" && VUtil.trView(et_company_person_card)) {
                    ToastManager.showShort(fa, "请选择法人证件类型");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Second company step. It marks step 2 active, inflates the company bind form, and prefills
     * the account name and mobile fields from openCardBean when the prefill request has already
     * succeeded.
     */
    private void setCompanyBindCard() {
        ll_content.removeAllViews();
        iv_step02.setImageResource(R.drawable.icon_open_step02_t);
        v_step02.setBackgroundResource(R.drawable.radiodrawble_true);
        tv_step02.setTextColor(getResources().getColor(R.color.text_red));
        View bindView = LayoutInflater.from(this).inflate(R.layout.view_open_company_citic_trust_two, null);
        ll_content.addView(bindView);

        findViewById(R.id.btn_company_submit).setOnClickListener(this);

        et_company_bank_num = (EditText) findViewById(R.id.et_company_bank_num);
        et_company_bank_name = (EditText) findViewById(R.id.et_company_bank_name);
        if (openCardBean != null) {
            et_company_bank_name.setText(openCardBean.getEnterpriseOpenName());
            // et_company_bank_num receives the bank mobile number and is later validated and sent
            // as bankMobile.
            et_company_bank_num.setText(openCardBean.getBankMobile());
        }
    }

    /**
     * First personal step. It resets step 2 to inactive and binds the real-name and id-card fields
     * and the open button.
     */
    private void setOpenContent() {
        ll_content.removeAllViews();
        iv_step02.setImageResource(R.drawable.icon_open_step02_f);
        v_step02.setBackgroundResource(R.drawable.line_false);
        tv_step02.setTextColor(getResources().getColor(R.color.text_gray));
        View openView = LayoutInflater.from(this).inflate(R.layout.view_open_citic_trust, null);
        ll_content.addView(openView);

        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.btn_open).setOnClickListener(this);
    }

    /**
     * Second personal step. It marks step 2 active, inflates the bind-card form and wires the bank
     * list, bind button and protocol checkbox.
     */
    private void setBindCard() {
        ll_content.removeAllViews();
        iv_step02.setImageResource(R.drawable.icon_open_step02_t);
        v_step02.setBackgroundResource(R.drawable.radiodrawble_true);
        tv_step02.setTextColor(getResources().getColor(R.color.text_red));
        View bindView = LayoutInflater.from(this).inflate(R.layout.view_bind_bank_card, null);
        ll_content.addView(bindView);

        tv_bank_list = (TextView) findViewById(R.id.tv_bank_list);
        tv_bank_list.setOnClickListener(this);

        et_bank_number = (EditText) findViewById(R.id.et_bank_number);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        findViewById(R.id.btn_bind).setOnClickListener(this);

        iv_protocol = (ImageView) findViewById(R.id.iv_protocol);
        iv_protocol.setOnClickListener(this);
        TextView tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);

        BaseApplication base = (BaseApplication) getApplication();
        User user = base.getUser_2();
        String userNameTwo = user.getUsernameTwo();

        // The phone field is prefilled only when the user's second username passes
        // StringManager.isMobileNO. The clickable protocol link is also set up only in that
        // branch.
        if (!StringManager.isMobileNO(userNameTwo)) {
            et_phone_number.setText("");
        } else {
            et_phone_number.setText(user == null ? "" : user.getUsernameTwo());

            try {
                SpannableStringBuilder style = new SpannableStringBuilder(tv_user_protocol.getText().toString());
                TextViewURLSpan myURLSpan = new TextViewURLSpan();
                // The link covers the caption from character index 9 to the end. For a caption 20
                // characters long, characters 9 to 19 become clickable. A caption of 9 characters
                // or fewer makes setSpan throw, and the catch below leaves the plain text in
                // place.
                style.setSpan(myURLSpan, 9, tv_user_protocol.getText().toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_user_protocol.setText(style);
                tv_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
            }
        }

    }

    /**
     * Final step. It marks step 3 active, inflates the password layout and adds a newly created
     * ProgressWebView to its web_container. It then hands the bind response to showWebView, which
     * reads the HTML from it.
     */
    private void setDealPwd(JSONObject obj) {
        ll_content.removeAllViews();
        iv_step03.setImageResource(R.drawable.icon_open_step02_t);
        v_step03.setBackgroundResource(R.drawable.radiodrawble_true);
        tv_step03.setTextColor(getResources().getColor(R.color.text_red));
        View pwdView = LayoutInflater.from(this).inflate(R.layout.view_set_deal_new_pwd, null);
        ll_content.addView(pwdView);

        mWebContainer = (FrameLayout) findViewById(R.id.web_container);
        webView = new ProgressWebView(this);
        mWebContainer.addView(webView);

        showWebView(obj);

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Clicks from every step's layout arrive here and are routed by view id. Each step has its
        // own button ids, so one listener serves all forms.
        switch (v.getId()) {
            case R.id.iv_protocol:
                // The icon is updated from the old value before the flag flips. A false flag, for
                // example, shows the checked icon and then becomes true.
                if (isProtocol) {
                    iv_protocol.setImageResource(R.drawable.icon_box);
                } else {
                    iv_protocol.setImageResource(R.drawable.icon_box_down);
                }
                isProtocol = !isProtocol;
                break;
            case R.id.btn_bind:
                // Both analytics calls run before validation, so they fire even when
                // bindCardRequest later rejects the phone number.
                StatisticsUtils.certificationPhoneClick(VUtil.vtostr(et_phone_number));
                StatisticsUtils.certificationSureClick(VUtil.vtostr(et_phone_number));
                bindCardRequest();
                break;
            // tv_chose1 and tv_chose2 return RESULT_OK to the caller with a "charge" flag of false
            // or true respectively, then close.
            case R.id.tv_chose1:
                Intent intent = new Intent();
                intent.putExtra("charge", false);
                setResult(RESULT_OK, intent);
                InvestAccountCenter.IS_REFRESH = true;
                finish();
                break;
            case R.id.tv_chose2:
                Intent intent2 = new Intent();
                intent2.putExtra("charge", true);
                setResult(RESULT_OK, intent2);
                InvestAccountCenter.IS_REFRESH = true;
                finish();
                break;
            case R.id.btn_open:
                // Each early return calls trackViewOnClick itself, because returning skips the
                // shared tracking call after the switch.
                if (VUtil.trView(et_real_name)) {
                    ToastManager.showShort(fa, "请输入真实姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (VUtil.trView(et_id_card)) {
                    ToastManager.showShort(fa, "请输入身份证号码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The personal form is validated here, before openRequest. openRequest itself
                // validates only the company form.
                if (!IDCardUtil.IDCardValidate(VUtil.vtostr(et_id_card))) {
                    ToastManager.showShort(fa, "请输入有效的身份证号码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                openRequest();

                break;
            case R.id.et_company_person_card:
                showDialog("选择法人证件类型", bodyList);
                break;
            case R.id.btn_company_open:
                // No checks here. openRequest runs isVaildCheck for company users.
                openRequest();
                break;
            case R.id.btn_company_submit:
                StatisticsUtils.certificationPhoneClick(VUtil.vtostr(et_company_bank_num));
                StatisticsUtils.certificationSureClick(VUtil.vtostr(et_company_bank_num));
                bindCardRequest();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks the company qualification fields in form order and stops at the first one
     * VUtil.trView flags, showing that field's prompt. It returns true only when no field is
     * flagged.
     */
    private boolean isVaildCheck() {
        boolean flag = false;

        if (VUtil.trView(et_company_name)) {
            ToastManager.showShort(fa, "请输入企业名称");
        } else if (VUtil.trView(et_company_bank_code)) {
            ToastManager.showShort(fa, "请输入银行开户许可证核准号");
        } else if (VUtil.trView(et_social_code)) {
            ToastManager.showShort(fa, "请输入社会统一信用代码");
        } else if (VUtil.trView(et_company_code)) {
            ToastManager.showShort(fa, "请输入机构信用代码");
        } else if (VUtil.trView(et_company_legal_person)) {
            ToastManager.showShort(fa, "请输入法人代表名称");
        } else if (VUtil.trView(et_company_person_card)) {
            ToastManager.showShort(fa, "请选择法人证件类型");
        } else if (VUtil.trView(et_company_person_card_num)) {
            ToastManager.showShort(fa, "请输入法人证件号");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Shows a list dialog over the given ValueSet list and keeps a reference in warnDialog so that
     * both callbacks can dismiss it.
     */
    private void showDialog(String title, final ArrayList list) {
        warnDialog = DialogUtils.showListDialog(this, title, list, new DialogUtils.OnCancleClickListener() {
                    @Override
                    public void onClick() {
                        warnDialog.dismiss();
                    }
                }, new DialogListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, RecyclerView.Adapter adapter) {
                        final ValueSet chooseBean = (ValueSet) list.get(position);
                        // A picked entry with an empty type code leaves both the field text and
                        // cardType unchanged, but the dialog still closes.
                        if (!chooseBean.getTypeCode().isEmpty()) {
                            et_company_person_card.setText(chooseBean.getTypeName());
                            cardType = chooseBean.getTypeCode();
                        }
                        warnDialog.dismiss();
                    }
                });

    }

    /**
     * Styles the protocol link green without an underline. A tap opens ProtocolActivity with the
     * agreement title and opt "100008".
     */
    class TextViewURLSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.text_green));
            ds.setUnderlineText(false);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {

            Map<String, Object> p = new HashMap<String, Object>();

            p.put("title", "资金账户服务协议");

            p.put("opt", "100008");

            UIManager.switcher(fa, ProtocolActivity.class, p);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);

        }
    }

    /**
     * Does nothing for a null response or an empty htmlParam. getString throws when htmlParam is
     * absent, and that exception is caught and passed to L.e. JavaScript must be enabled for the
     * page to reach the "androidAction" bridge.
     */
    private void showWebView(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                L.i(jsonObject.toString());
                String htmlParam = jsonObject.getString("htmlParam");
                if (QMUtil.isNotEmpty(htmlParam)) {

                    WebSettings webSettings = webView.getSettings();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // From Lollipop on, mixed content is blocked by default. This keeps the
                        // page from loading http resources while its base URL is the app's server domain.
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    webView.requestFocusFromTouch();
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setLoadWithOverviewMode(true);
                    webView.requestFocus();

                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setDomStorageEnabled(true);
                    // LOAD_NO_CACHE makes the WebView fetch resources from the network instead of
                    // using cached copies.
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // Exposes OperationToJs to page script under the name androidAction. Only its
                    // @JavascriptInterface methods are callable from the page.
                    webView.addJavascriptInterface(new OperationToJs(), "androidAction");
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }
                    });
                    // Loads the HTML string with DataHandler.DOMAIN as the base URL, so relative
                    // links and scripts in the page resolve against that domain. The last argument
                    // leaves no history URL.
                    webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "UTF-8", null);
                }
            } catch (Exception e) {
                L.e(e.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 is handled. That result is passed straight back to
        // this activity's caller along with its data, and the activity closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    InvestAccountCenter.IS_REFRESH = true;
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (keyDialog != null) {
            keyDialog.dismiss();
            keyDialog = null;
        }
        if (bankDialog != null) {
            bankDialog.dismiss();
            bankDialog = null;
        }

        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();

        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * 初始化中信银行开户信息
     */
    private void initCITICData() {
        // Prefill request. On a response the code treats as success (JSONManager.getError == -1),
        // it parses the whole JSON into OpenCardBean with fastjson and fills either the company or
        // the personal form based on the bean's own userType.
        Map<String, String> params = DataHandler.getNewParameters("100174");
        // A Handler built without a Looper binds to the calling thread's looper, so handleMessage
        // runs on the main thread where the views can be touched.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            if (obj != null) {
                                openCardBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), OpenCardBean.class);
                                if (openCardBean != null) {
                                    // Branches on the server's userType (1 = company), not on the
                                    // userType field. Any exception while filling, such as a field
                                    // of the other form that was never bound, is caught and
                                    // dropped.
                                    if (openCardBean.getUserType() == 1) { // 企业
                                        et_company_name.setText(openCardBean.getEnterpriseName());
                                        et_company_bank_code.setText(openCardBean.getBankLicenseNo());
                                        et_social_code.setText(openCardBean.getUnifiedCode());
                                        et_company_code.setText(openCardBean.getCreditCode());
                                        et_company_legal_person.setText(openCardBean.getLegal());
                                        et_company_person_card.setText(MyJson.getTypeStr(openCardBean.getIdCardType()));
                                        et_company_person_card_num.setText(openCardBean.getIdentNo());
                                    } else {
                                        et_real_name.setText(openCardBean.getRealName());
                                        Editable etext = et_real_name.getText();
                                        // Moves the cursor to the end of the prefilled name.
                                        Selection.setSelection(etext, etext.length());
                                        et_id_card.setText(openCardBean.getIdent_no());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        DataHandler.sendPostRequest(requen, params, fa, handler, false, true);
    }

    /**
     * 开户请求
     */
    private void openRequest() {
        // Builds request 100175 from whichever form matches userType. A company request is
        // abandoned with a prompt when isVaildCheck fails.
        Map<String, String> params = DataHandler.getNewParameters("100175");

        if ("1".equals(userType)) { // 公司开户
            if (!isVaildCheck()) {
                return;
            }
            params.put("enterpriseName", VUtil.vtostr(et_company_name));
            params.put("bankLicenseNo", VUtil.vtostr(et_company_bank_code));
            params.put("unifiedCode", VUtil.vtostr(et_social_code));
            params.put("creditCode", VUtil.vtostr(et_company_code));
            params.put("legal", VUtil.vtostr(et_company_legal_person));
            // The id type comes from the dialog choice, then from the prefilled bean, then from an
            // empty string. For example, picking the second list entry sends "2" even when the
            // prefill returned a different type.
            params.put("idCardType", cardType == null ? (openCardBean == null ? "" :
                    openCardBean.getIdCardType()) : cardType);
            params.put("identNo", VUtil.vtostr(et_company_person_card_num));
        } else {
            params.put("realName", VUtil.vtostr(et_real_name));
            params.put("ident_no", VUtil.vtostr(et_id_card));
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            StatisticsProfileBean bean = new StatisticsProfileBean();
                            bean.setType(3);
                            // On success the activity flags the account center for refresh and
                            // advances to the bind step. It records a profile of type 3 that
                            // carries either the social credit code or the id card number.
                            InvestAccountCenter.IS_REFRESH = true;
                            if ("1".equals(userType)) {
                                bean.setSocialCoding(VUtil.vtostr(et_social_code));
                                setCompanyBindCard();
                            } else {
                                bean.setIdCard(VUtil.vtostr(et_id_card));
                                setBindCard();
                            }
                            StatisticsUtils.certificationClick(true, "");
                            StatisticsUtils.setProfile(bean);
                        } else {
                            // A failure only reports the server message to analytics. The form
                            // stays on screen.
                            StatisticsUtils.certificationClick(false, JSONManager.getMsg(obj));
                        }

                    }
                } catch (Exception e) {

                }
            }
        };

        DataHandler.sendPostRequest(requen, params, fa, handler, false, true);
    }

    /**
     * 绑卡请求
     */
    private void bindCardRequest() {
        // Builds request 100402. Company users send the account name and mobile number. Personal
        // users send the account number, mobile number and quick-pay flag. Both are checked first
        // for an empty or malformed mobile number.
        Map<String, String> params = DataHandler.getNewParameters("100402");

        if ("1".equals(userType)) { // 公司开户
            if (QMUtil.isEmpty(VUtil.vtostr(et_company_bank_name))) {
                ToastUtils.showLong("企业对公账户开户名称不能为空");
                return;
            }

            if (QMUtil.isEmpty(VUtil.vtostr(et_company_bank_num))) {
                ToastUtils.showLong("手机号码不能为空");
                return;
            }

            if (!StringManager.isMobileNO(VUtil.vtostr(et_company_bank_num))) {
                ToastManager.showShort(this, "请输入正确的手机号码");
                return;
            }

            params.put("enterpriseOpenName", VUtil.vtostr(et_company_bank_name));
            params.put("bankMobile", VUtil.vtostr(et_company_bank_num));

        } else {
            if (QMUtil.isEmpty(VUtil.vtostr(et_phone_number))) {
                ToastUtils.showLong("手机号码不能为空");
                return;
            }
            if (!StringManager.isMobileNO(VUtil.vtostr(et_phone_number))) {
                ToastManager.showShort(this, "请输入正确的手机号码");
                return;
            }

            // The personal bind sends a fixed value for the bank id; the account number, the
            // mobile number and the quick-pay flag come from the form.
            chosedBank = new CITICBankInfoBean();
            chosedBank.setShanghai_alias("1234567890");
            // The bank account number is sent as entered, with no empty check.
            String bankNumber = VUtil.vtostr(et_bank_number);

            params.put("open_bank_id", chosedBank.getShanghai_alias());
            params.put("open_account_id", bankNumber);
            params.put("bankMobile", VUtil.vtostr(et_phone_number));
            params.put("isquickpay", isProtocol ? "1" : "0");

        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        // Only a success response moves on. The whole response is passed to
                        // setDealPwd because it carries the htmlParam page.
                        if (JSONManager.getError(obj) == -1) {
                            InvestAccountCenter.IS_REFRESH = true;
                            setDealPwd(obj);
                        }

                    }
                } catch (Exception e) {

                }
            }
        };

        DataHandler.sendPostRequest(requen, params, fa, handler, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page tracking needs onPageStart and onPageEnd paired with the same page
        // name, so onPause ends what onResume started.
        MobclickAgent.onPageStart("OpenCITICTrustActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OpenCITICTrustActivity");
    }

    /**
     * Bridge object whose annotated methods the password page calls through window.androidAction.
     * Each method posts refresh events chosen by the "source" extra and then closes the activity.
     */
    public class OperationToJs {
        @JavascriptInterface
        public void goAuthorization() {
            BaseApplication base = (BaseApplication) getApplication();
            User user = base.getUser_2();
            // Only users whose master identity is "loanUser" are sent on to the authorization
            // selection screen, marked as an add-authorization request from the open-card flow.
            if (user != null) {
                String masterIdentity = user.getMasterIdentity();
                if ("loanUser".equals(masterIdentity)) {
                    Map<String, Object> mapAuto = new HashMap<>();
                    mapAuto.put("type", "1");
                    mapAuto.put("origin", "open_card_authorization");
                    mapAuto.put("authorizationType", "addAuthorization");
                    UIManager.switcher(OpenCITICTrustActivity.this, AutoAuthorizationSelectActivity.class, mapAuto);
                }
            }
            // The "source" extra decides which screen is told to refresh. Sources other than
            // "account_center" or "account_password", including none, post no refresh event.
            String source = getIntent().getStringExtra("source");
            if ("account_center".equals(source)) {
                AccountCenterFreshEvent.post(new AccountCenterFreshEvent(false));
            } else if ("account_password".equals(source)) {
                AccountPasswordFreshEvent.post(new AccountPasswordFreshEvent(false));
            }
            finish();
        }

        @JavascriptInterface
        public void finishWeb() {
            BaseApplication base = (BaseApplication) getApplication();
            User user = base.getUser_2();
            if (user != null) {
                String masterIdentity = user.getMasterIdentity();
                UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
            }
            String source = getIntent().getStringExtra("source");
            if ("account_center".equals(source)) {
                AccountCenterFreshEvent.post(new AccountCenterFreshEvent(false));
            } else if ("account_password".equals(source)) {
                AccountPasswordFreshEvent.post(new AccountPasswordFreshEvent(false));
            }
            finish();
        }
    }
}
