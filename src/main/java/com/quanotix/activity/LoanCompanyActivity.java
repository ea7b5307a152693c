/*
 * Runs a loan application screen for an enterprise account: it shows the account's name, unified
 * code and account id, taken from the application's cached account or, failing that, fetched from
 * the server, then leads the user through a chain of server-backed choices. A merchant code typed
 * into et_code is checked one second after typing stops, and scenes can be loaded only once the
 * server has accepted that code. The chosen scene decides whether the term is a date picked
 * locally or a period offered by the server, and scene, amount and term together fetch the product
 * list. Each pick is kept in fields and clears the picks that depend on it, so changing an earlier
 * input forces the later ones to be chosen again. submitLoan checks every input, and the
 * confirmation dialog sends the stored values and acts on the server's reply.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.DialogListAdapter;
import com.quanotix.bean.LoanApplyBean;
import com.quanotix.bean.LoanPeriodBean;
import com.quanotix.bean.LoanProduceBean;
import com.quanotix.bean.ValueSet;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.MyAccountInfo;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.ClickUtil;
import com.quanotix.utils.DialogUtils;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.VUtil;
import com.quanotix.view.timeSelector.TimeSelector;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业借款申请页面
 */
public class LoanCompanyActivity extends BaseActivity implements View
        .OnClickListener {

    private Button bt_submit;
    /**
     * Despite their et_ prefix, et_limit, et_scene, et_product and et_rate are TextViews filled
     * only by code, through the pickers and dialogs, not by typing. Their text doubles as the
     * "already chosen" state that getProduct and submitLoan test for emptiness.
     */
    private TextView tv_name, tv_id_code, tv_bank_code, et_limit, et_scene, et_product, et_rate;
    private EditText et_account, et_phone;
    private CheckBox cb_agree;
    private TextView tv_agree;
    private RelativeLayout rt_limit, rt_product;
    /**
     * Set only by initBaseData; onCreate reads the cached account into a local variable of the
     * same name, so this field stays null when the cached account is complete.
     */
    private MyAccountInfo accountInfo;
    private MyAccountInfo.LoanAmount loanInfo;
    private LoanApplyBean loanApplyInfo;
    /**
     * Option lists handed to showDialog: scenes for type 1, periods for type 2 and products for
     * any other type. Each list is reused across requests, so it must be cleared before it is
     * refilled or old entries remain.
     */
    private ArrayList<ValueSet> sceneList = new ArrayList<>();
    private ArrayList<ValueSet> dateList = new ArrayList<>();
    private ArrayList<ValueSet> produces = new ArrayList<>();
    /**
     * sceneCode, limitCode, productCode, investPactId and p2pProductId are set by the picks in
     * showDialog; phone, account, limit, scene, productstr and code are captured by submitLoan and
     * read again by the confirm callback in showWarnDialog.
     */
    private String sceneCode, account, phone, limit, uniuiedCode, investPactId,
            limitCode, productCode, scene, productstr, p2pProductId, code;
    private TextView tv_code_error;
    private EditText et_code;
    private View view_code;
    /**
     * 输入框已停止输入
     */
    private int EDIT_OK = 0;

    /**
     * Holds the list dialog most recently opened by showDialog, so that its cancel and item
     * callbacks can dismiss it; each new call replaces it.
     */
    private Dialog dialog;
    /**
     * 当前商户编码是否合法
     */
    private boolean codeIsValid = false;
    /**
     * 当前输入框中获取到的编码数据
     */
    private String currentCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView looks up views, and initView must run before
        // either branch below writes to tv_name and the other account views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_company);
        setTitle("申请借款");
        initView();

        // If all four values are present in the cached account they are shown directly; if any one
        // is null, such as an account without an open account id, the whole set is fetched again
        // through initBaseData instead.
        MyAccountInfo accountInfo = BaseApplication.getInstance()
                .myAccount;
        if (accountInfo != null && accountInfo.getEnterpriseName() !=
                null && accountInfo.getUnifiedCode() != null &&
                accountInfo.getUserAccount() != null && accountInfo
                .getUserAccount().getOpen_account_id() != null) {
            // uniuiedCode is sent as unifiedCode when the loan is submitted, so it has to be set
            // on both branches.
            uniuiedCode = accountInfo.getUnifiedCode();
            tv_name.setText(accountInfo.getEnterpriseName());
            tv_id_code.setText(accountInfo.getUnifiedCode());
            tv_bank_code.setText(accountInfo.getUserAccount()
                    .getOpen_account_id());


        } else {
            initBaseData();
        }
    }

    /**
     * Binds every view, registers this activity as the click listener for the five tappable views,
     * and installs two text watchers. The amount watcher drops stale product picks, and the code
     * watcher debounces the merchant code check and resets every downstream choice. It reads
     * mHandler and mRunnable, which are field initializers, so both already exist by the time
     * onCreate calls this method.
     */
    private void initView() {
        bt_submit = (Button) findViewById(R.id.bt_submit);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id_code = (TextView) findViewById(R.id.tv_id_code);
        tv_bank_code = (TextView) findViewById(R.id.tv_bank_code);
        et_account = (EditText) findViewById(R.id.et_account);
        et_scene = (TextView) findViewById(R.id.et_scene);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_limit = (TextView) findViewById(R.id.et_limit);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        view_code = findViewById(R.id.view_code);
        rt_limit = (RelativeLayout) findViewById(R.id.rt_limit);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        et_product = (TextView) findViewById(R.id.et_product);
        et_rate = (TextView) findViewById(R.id.et_rate);
        rt_product = (RelativeLayout) findViewById(R.id.rt_product);
        tv_code_error = (TextView) findViewById(R.id.tv_code_error);
        et_code = (EditText) findViewById(R.id.et_code);
        bt_submit.setOnClickListener(this);
        rt_limit.setOnClickListener(this);
        et_scene.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        rt_product.setOnClickListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An amount that begins with "." or "0" is wiped as soon as that character is
                // typed, so an input of "0" or ".5" becomes empty. The recursive call from
                // setText("") sees an empty string, which matches neither prefix, so the clearing
                // does not loop.
                if (s.toString().startsWith(".") || s.toString().startsWith
                        ("0")) {
                    et_account.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Products are looked up by amount, so any change to the amount makes the chosen
                // product and its rate stale, and both are cleared.
                if (s != null) {
                    try {
                        et_product.setText("");
                        et_rate.setText("");
                    } catch (Exception e) {
                        et_product.setText("");
                        et_rate.setText("");
                    }

                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
                // Runs before each edit: it hides the invalid-code error, restores the neutral
                // underline colour, and cancels any pending delayed check so that only the last
                // edit schedules one.
                tv_code_error.setVisibility(View.GONE);
                view_code.setBackgroundColor(getResources().getColor(R.color
                        .bg_gray_3));

                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A different merchant code can offer different scenes, periods and products, so
                // every choice that depends on it is cleared and the term hint is reset.
                et_scene.setText("");
                et_product.setText("");
                et_rate.setText("");
                et_limit.setText("");
                et_limit.setHint("请选择");
                // Schedules the check for one second later. Since beforeTextChanged cancels the
                // previous post, continuous typing keeps pushing the check back, and it fires only
                // after a full second without edits.
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //借款人信息
        User user = BaseApplication.getInstance().getUser_2();
        // A stored user name that begins with "1" is prefilled as the phone number, with the
        // cursor placed at its end; otherwise the field is left empty with a prompt to type a
        // number.
        if (!user.getUsernameTwo().startsWith("1")) {
            et_phone.setText("");
            et_phone.setHint("请输入电话号码");
        } else {
            et_phone.setText(user.getUsernameTwo());
            et_phone.setSelection(user.getUsernameTwo().length());
        }
    }

    /**
     * 检测商户编码的合法性 输入编码框停止输入1秒后将输入框中的编码回传到接口进行检测
     */
    private void checkCodeIsValid() {
        // Sends the trimmed merchant code to the server and colours the code underline from the
        // reply. An empty code sends nothing and leaves codeIsValid unchanged. The request code
        // passed to getNewParameters is opaque here and is used as given.
        Map<String, String> para = DataHandler.getNewParameters("100523");
        String code = et_code.getText().toString().trim();
        if (!QMUtil.isEmpty(code)) {
            para.put("partnerPlatformNo", code);
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        if (obj != null) {
                            // Error code -1 marks the code as accepted; 0 and 1 both mark it as
                            // rejected, turning the underline red and showing tv_code_error. Any
                            // other code changes neither the view nor codeIsValid.
                            if (JSONManager.getError(obj) == -1) {
                                //编码有效
                                codeIsValid = true;
                                tv_code_error.setVisibility(View.GONE);
                                view_code.setBackgroundColor
                                        (getResources().getColor(R.color
                                                .bg_gray_3));
                            } else if (JSONManager.getError(obj) == 0) {
                                //编码无效
                                view_code.setBackgroundColor
                                        (getResources().getColor(R.color
                                                .red_fb4747));
                                tv_code_error.setVisibility(View.VISIBLE);
                                codeIsValid = false;
                            } else if (JSONManager.getError(obj) == 1) {
                                //无效的编码
                                view_code.setBackgroundColor
                                        (getResources().getColor(R.color
                                                .red_fb4747));
                                tv_code_error.setVisibility(View.VISIBLE);
                                codeIsValid = false;
                            }

                        }
                    } catch (Exception e) {
                        // Any exception while reading the reply, such as msg.obj not being a
                        // JSONObject, shows a "server busy" toast instead of changing the validity
                        // state.
                        ToastUtils.showShort("服务器忙,请稍后再试!");
                        L.e(e.toString());
                    }

                }
            };
            DataHandler.sendPostRequest(requen, para, fa, handler, false,
                    true);
        }
    }

    /**
     * 获取借款账号信息
     */
    private void initBaseData() {
        // Fetches the account details when the cached account is incomplete. On error code -1 the
        // "data" string is parsed with Gson into MyAccountInfo and copied into the three read-only
        // views.
        Map<String, String> para = DataHandler.getNewParameters("100403");
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            try {
                                String data = obj.getString("data");
                                accountInfo = new Gson().fromJson(data, new
                                        TypeToken<MyAccountInfo>() {
                                        }.getType());
                                // loanInfo and accountInfo are kept as fields, but only
                                // uniuiedCode is read later in this class; it goes into the
                                // submission.
                                loanInfo = accountInfo.getUserAccount();
                                String name = accountInfo.getEnterpriseName();
                                String openAccountId = loanInfo
                                        .getOpen_account_id();
                                uniuiedCode = accountInfo.getUnifiedCode();
                                tv_name.setText(name);
                                tv_id_code.setText(uniuiedCode);
                                // Any parse failure, such as a missing "data" key or a null user
                                // account, is swallowed, leaving the account views empty without a
                                // message.
                                tv_bank_code.setText(openAccountId);
                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // Unlike every other request in this class, this one passes true as the first boolean flag
        // of sendPostRequest.
        DataHandler.sendPostRequest(requen, para, fa, handler, true, true);
    }

    /**
     * 初始化借款场景
     */
    private void initData() {
        // Loads the scenes available for the current merchant code. Each returned scene becomes a
        // ValueSet with its value as the type code and its name as the type name, and they are
        // shown in the type 1 dialog. An empty or missing scene list opens no dialog and shows no
        // message.
        Map<String, String> para = DataHandler.getNewParameters("100521");
        para.put("partnerPlatformNo", et_code.getText().toString().trim());
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            try {
                                String data = obj.getString("data");
                                // This reply is parsed with fastjson into LoanApplyBean from the
                                // "data" string, while initBaseData and getProduct use Gson.
                                loanApplyInfo = com.alibaba.fastjson
                                        .JSONObject.parseObject(data,
                                        LoanApplyBean.class);
                                List<LoanApplyBean.ValueBean> loanScenes =
                                        loanApplyInfo
                                                .getLoanScenes();
                                if (loanScenes != null && loanScenes.size() >
                                        0) {
                                    // Cleared only when the new list has entries, so an empty
                                    // reply leaves the previous scenes in sceneList.
                                    sceneList.clear();
                                    for (int i = 0; i < loanScenes.size();
                                         i++) {
                                        ValueSet value = new ValueSet();
                                        value.setTypeCode(loanScenes.get(i)
                                                .getValue());
                                        value.setTypeName(loanScenes.get(i)
                                                .getName());
                                        sceneList.add(value);
                                    }
                                    showDialog("选择场景", sceneList, 1);
                                }


                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        DataHandler.sendPostRequest(requen, para, fa, handler, false, true);
    }

    /**
     * Static entry point for callers that only need to open this screen with a bare intent and no
     * extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoanCompanyActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取期限
     */
    private void getProidDate() {
        // Requests the periods offered for the chosen scene and merchant code. It is used only for
        // scenes other than CXLD_CREDIT, because that scene takes a picked date instead.
        String partnerPlatformNo = et_code.getText().toString().trim();
        Map<String, String> para = DataHandler.getNewParameters("100524");
        para.put("loanScene", sceneCode);
        para.put("partnerPlatformNo", partnerPlatformNo);
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            // The whole reply object, not only its "data" string, is parsed into
                            // LoanPeriodBean, whose getData holds the list of periods.
                            LoanPeriodBean loanPeriodBean = com.alibaba
                                    .fastjson.JSONObject.parseObject(obj
                                            .toString(),
                                    LoanPeriodBean.class);
                            // dateList is emptied on every successful reply, before the null
                            // checks, so a null bean or a null period list leaves it empty and
                            // opens no dialog.
                            dateList.clear();
                            if (loanPeriodBean != null) {
                                List<LoanPeriodBean.DataBean> periodList =
                                        loanPeriodBean
                                                .getData();
                                if (periodList != null) {
                                    for (int i = 0; i < periodList.size();
                                         i++) {
                                        ValueSet value = new ValueSet();
                                        value.setTypeCode(periodList.get(i)
                                                .getValue());
                                        value.setTypeName(periodList.get(i)
                                                .getName());
                                        dateList.add(value);
                                    }
                                    // An empty but non-null period list still opens the type 2
                                    // dialog, with no rows in it.
                                    showDialog("选择期限", dateList, 2);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("服务器忙,请稍后再试!");
                    L.e(e.toString());
                }
            }
        };
        DataHandler.sendPostRequest(requen, para, fa, handler, false, true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each tap is traced by SensorsDataAutoTrackHelper at the end of the switch; the tv_agree
        // branch returns early and so calls the tracker itself first.
        switch (v.getId()) {
            case R.id.bt_submit:
                // Taps on submit that come within 1000 ms of the previous one are dropped, so that
                // a quick double tap cannot run submitLoan twice.
                if (!ClickUtil.isFastDoubleClick(1000)) {
                    submitLoan();
                }
                break;
            case R.id.et_scene:
                //选择场景之前需要先判断编码的合法性

                currentCode = et_code.getText().toString().trim();
                // The scene list depends on a code the server has accepted: an empty code and a
                // code that is not valid each get their own toast and never reach initData.
                if (!QMUtil.isEmpty(currentCode)) {
                    if (codeIsValid) {
                        initData();
                    } else {
                        ToastUtils.showShort("商户编号无效,请输入正确的商户编号");
                    }
                } else {
                    ToastUtils.showShort("商户编码不能为空");
                }
                break;
            case R.id.rt_limit:
                //需要判断场景是否为消费的场景
                if (QMUtil.isNotEmpty(VUtil.vtostr(et_scene))) {
                    // For CXLD_CREDIT the term is a date chosen locally and sent as loanDeadline;
                    // for every other scene it is a period fetched from the server and sent as
                    // loanPeriods.
                    if ("CXLD_CREDIT".equals(sceneCode)) {
                        //消费贷场景
                        TimeSelector dateSelector = new TimeSelector
                                (LoanCompanyActivity
                                        .this, new TimeSelector.ResultHandler
                                        () {
                                    @Override
                                    public void handle(String time) {
                                        // Only the text before the first space is kept, so the
                                        // time part of the picker's result is dropped and the view
                                        // shows just the date.
                                        String[] times = time.split(" ");
                                        et_limit.setText(times[0]);
                                    }
                                }, "2000-1-1 00:00:00", "2050-12-31 23:59:59");
                        dateSelector.setMode(TimeSelector.MODE.YMD);
                        dateSelector.show();
                    } else {
                        getProidDate();
                    }
                } else {
                    ToastUtils.showShort("借款场景不能为空");
                }
                break;
            case R.id.rt_product:
                // getProduct only appends to produces, so the list is cleared here first;
                // otherwise repeated taps would show duplicate products.
                produces.clear();
                getProduct();
                break;
            case R.id.tv_agree:
                // The agreement screen needs investPactId, which is only set when a product is
                // picked, so a tap with no product shows a toast instead.
                String product = et_product.getText().toString().trim();
                if (product.isEmpty()) {
                    ToastUtils.showShort("请选择产品");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Map<String, Object> p = new HashMap<>();
                p.put("title", "借款协议");
                p.put("opt", "100502");
                p.put("investPactId", investPactId);
                UIManager.switcher(this, ProtocolActivity.class, p);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取产品信息
     */
    private void getProduct() {
        // Checks scene, amount and term in that order and shows a toast for the first empty one.
        // Only when all three are present does it request products for the scene, amount and
        // merchant code.
        String scene = et_scene.getText().toString().trim();
        String account = et_account.getText().toString().trim();
        String limit = et_limit.getText().toString().trim();
        String partnerPlatformNo = et_code.getText().toString().trim();
        if (MyUtils.isEmpty(scene)) {
            ToastUtils.showShort("请选择场景");
        } else if (MyUtils.isEmpty(account)) {
            ToastUtils.showShort("请输入借款金额");
        } else if (MyUtils.isEmpty(limit)) {
            ToastUtils.showShort("请选择借款期限");
        } else {

            Map<String, String> paraMap = DataHandler.getNewParameters
                    ("100522");
            paraMap.put("loanScene", sceneCode);
            paraMap.put("loanMoney", account);
            paraMap.put("partnerPlatformNo", partnerPlatformNo);

            // Mirrors the term branch in onClick: the date text from et_limit for CXLD_CREDIT,
            // otherwise the code of the chosen period.
            if ("CXLD_CREDIT".equals(sceneCode)) {
                paraMap.put("loanDeadline", VUtil.vtostr(et_limit));
            } else {
                paraMap.put("loanPeriods", limitCode);
            }
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        if (obj != null) {
                            if (JSONManager.getError(obj) == -1) {
                                try {
                                    String data = obj.getString("data");
                                    List<LoanProduceBean> loanProduceList =
                                            new Gson()
                                                    .fromJson(data, new
                                                            TypeToken<List<LoanProduceBean>>() {
                                                    }.getType());
                                    if (loanProduceList != null && loanProduceList.size() > 0) {
                                        for (int i = 0; i <
                                                loanProduceList.size();
                                             i++) {
                                            ValueSet value = new ValueSet();
                                            // Each product is packed into ValueSet fields for the
                                            // dialog: the product code as the type code, the
                                            // product name as the type name, the total rate in
                                            // sysType, investPactId in typeId and p2pProductId in
                                            // productId. showDialog unpacks them under those same
                                            // names.
                                            value.setTypeCode
                                                    (loanProduceList.get(i)
                                                            .getProduct()
                                                            .getProductCode
                                                                    ());
                                            value.setTypeName(loanProduceList
                                                    .get(i).getProduct()
                                                    .getProductName());
                                            value.setSysType(loanProduceList
                                                    .get(i).getProduct()
                                                    .getTotalRate());
                                            value.setTypeId
                                                    (loanProduceList.get(i)
                                                            .getInvestPactId
                                                                    ());
                                            value.setProductId
                                                    (loanProduceList.get(i)
                                                            .getProduct()
                                                            .getP2pProductId
                                                                    ());
                                            produces.add(value);
                                        }
                                        // Type 6 has no branch of its own; showDialog handles
                                        // every type other than 1 and 2 as a product pick.
                                        showDialog("选择产品", produces, 6);
                                    } else {
                                        ToastUtils.showShort("没找到匹配的产品");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            };
            DataHandler.sendPostRequest(requen, paraMap, fa, handler, false,
                    true);
        }
    }

    /**
     * @param title
     * @param list
     * @param type  1,场景选择；2，期限选择；其他,产品
     */
    private void showDialog(String title, final ArrayList list, final int
            type) {
        // Opens a list dialog over the given ValueSet list and applies the tapped row according to
        // type. The dialog is always dismissed after a tap, but a row whose type code is empty
        // changes nothing; a null type code would throw in the isEmpty call.
        dialog = DialogUtils.showListDialog(this, title, list, new
                DialogUtils
                        .OnCancleClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                }, new DialogListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter
                    adapter) {
                ValueSet chooseBean = (ValueSet) list.get(position);
                if (!chooseBean.getTypeCode().isEmpty()) {
                    // A new scene invalidates the term, the product and the rate, so all three are
                    // cleared. The term hint also switches between asking for an end date and the
                    // generic prompt.
                    if (type == 1) {
                        //场景
                        et_scene.setText(chooseBean.getTypeName());
                        sceneCode = chooseBean.getTypeCode();

                        if ("CXLD_CREDIT".equals(sceneCode)) {
                            et_limit.setHint("请选择截止日期");
                        } else {
                            et_limit.setHint("请选择");
                        }
                        et_product.setText("");
                        et_rate.setText("");
                        et_limit.setText("");
                    } else if (type == 2) {
                        //期限
                        et_limit.setText(chooseBean.getTypeName());
                        limitCode = chooseBean.getTypeCode();
                        // A new period invalidates the chosen product and its rate, but the scene
                        // is kept.
                        et_product.setText("");
                        et_rate.setText("");
                    } else {
                        et_product.setText(chooseBean.getTypeName());
                        productCode = chooseBean.getTypeCode();
                        // A missing or empty rate counts as 0, while any other text is parsed as a
                        // double. For example, a rate of "8.5" becomes 8.5 before it is formatted
                        // by VUtil.get2Double.
                        double d = chooseBean.getSysType() == null ||
                                chooseBean.getSysType().isEmpty() ? 0 :
                                Double.parseDouble(
                                        chooseBean.getSysType());
                        et_rate.setText("" + VUtil.get2Double(d));
                        // investPactId is later opened by the agreement link, and p2pProductId is
                        // sent as p2pProductid when the loan is submitted.
                        investPactId = chooseBean.getTypeId();
                        p2pProductId = chooseBean.getProductId();

                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads every input into fields and checks them in a fixed order, showing a toast for the
     * first failure only. Only when all checks pass does it open the confirmation dialog, which
     * reads those same fields.
     */
    private void submitLoan() {
        phone = et_phone.getText().toString().trim();
        account = et_account.getText().toString().trim();
        limit = et_limit.getText().toString().trim();
        scene = et_scene.getText().toString().trim();
        productstr = et_product.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (MyUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else if (MyUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入商户编号");
        } else if (MyUtils.isEmpty(scene)) {
            ToastUtils.showShort("请选择场景");
        } else if (MyUtils.isEmpty(account)) {
            ToastUtils.showShort("请输入借款金额");
        } else if (MyUtils.isEmpty(limit)) {
            ToastUtils.showShort("请选择期限");
        } else if (MyUtils.isEmpty(productstr)) {
            ToastUtils.showShort("请选择产品");
        } else if (!account.matches("\\d{1,7}") || Integer.parseInt(account) == 0 || Integer.parseInt
                (account) > 1000000) {
            ToastUtils.showShort("借款金额在0-100万之间");
        } else if (!cb_agree.isChecked()) {
            ToastUtils.showShort("请同意协议");
        } else if (!codeIsValid) {
            ToastUtils.showShort("商户编号无效,请输入正确的商户编号");
        } else {
            showWarnDialog();
        }
    }

    private void showWarnDialog() {
        // Asks the user to confirm; only the confirm callback sends the application. The values
        // captured by submitLoan are used as they were, but for CXLD_CREDIT the deadline is read
        // again from et_limit at the moment of confirming.
        UIManager.getCommDialog(fa, "我要借款", "尊敬的用户:请确认您是否已经知晓该笔借款的利息," +
                "收费规则,违约后果以及禁止行为?", "确认", true, new SweetAlertDialog
                .OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {


                Map<String, String> paraMap = DataHandler.getNewParameters
                        ("100505");
                paraMap.put("mobile", phone);
                paraMap.put("loanScene", sceneCode);
                paraMap.put("loanMoney", account);
                paraMap.put("productCode", productCode);
                paraMap.put("p2pProductid", p2pProductId);
                paraMap.put("iAgree", "Y");
                paraMap.put("loanSenceName", scene);
                paraMap.put("partnerPlatformNo", code);
                paraMap.put("unifiedCode", uniuiedCode);
                if ("CXLD_CREDIT".equals(sceneCode)) {
                    paraMap.put("loanDeadline", VUtil.vtostr(et_limit));
                } else {
                    paraMap.put("loanPeriods", limitCode);
                }
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        try {
                            // The confirm dialog is dismissed first, for every reply that arrives
                            // as a message, whatever its error code.
                            sweetAlertDialog.dismiss();
                            JSONObject obj = (JSONObject) msg.obj;
                            if (obj != null) {
                                // On -1 the user is sent to InvestLoanProjectActivity with an
                                // integer type of 1, and this screen finishes. On -10 the server's
                                // "msg" is shown, and confirming that dialog opens
                                // AutoAuthorizationSelectActivity with the string type "3". Any
                                // other code gives no visible feedback.
                                if (JSONManager.getError(obj) == -1) {
                                    try {
                                        ToastManager.showShort
                                                (LoanCompanyActivity.this,
                                                        "申请成功");
                                        Map<String, Object> map = new
                                                HashMap<String,
                                                        Object>();
                                        map.put("type", 1);
                                        UIManager.switcher(fa,
                                                InvestLoanProjectActivity
                                                        .class, map);
                                        finish();
                                    } catch (Exception e) {

                                    }
                                } else if (JSONManager.getError(obj) == -10) {
                                    try {
                                        UIManager
                                                .getCommDialog
                                                        (LoanCompanyActivity.this,
                                                                "温馨提示",
                                                                obj.getString
                                                                        ("msg"),
                                                                "确定",
                                                                true, new
                                                                        SweetAlertDialog
                                                                                .OnSweetClickListener
                                                                                () {
                                                                    @Override
                                                                    public void
                                                                    onClick
                                                                            (SweetAlertDialog
                                                                                     sweetAlertDialog) {
                                                                        Map<String,
                                                                                Object>
                                                                                mapAuto
                                                                                = new
                                                                                HashMap<String,
                                                                                        Object>();
                                                                        mapAuto.put("type", "3");
                                                                        UIManager
                                                                                .switcher
                                                                                        (LoanCompanyActivity.this,
                                                                                                AutoAuthorizationSelectActivity
                                                                                                        .class,
                                                                                                mapAuto);
                                                                        sweetAlertDialog
                                                                                .dismiss();
                                                                    }
                                                                });
                                    } catch (JSONException e) {

                                    }

                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                };
                DataHandler.sendPostRequest(requen, paraMap, fa, handler,
                        false, true);
            }
        });
    }

    /**
     * Created as a field while the activity is constructed, on the main thread, so it posts to the
     * main looper and the check's view updates run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only EDIT_OK starts a code check; other messages are ignored.
            if (EDIT_OK == msg.what) {
                checkCodeIsValid();
            }
        }
    };
    /**
     * Posted with a one-second delay by the code watcher and cancelled on each new edit; when it
     * runs it sends EDIT_OK to mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so each visible period
        // of this screen is recorded as a single page view.
        MobclickAgent.onPageStart("LoanCompanyActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoanCompanyActivity");
    }
}
