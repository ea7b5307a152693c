/*
 * Runs the loan application screen. It shows the user's name, ID number and account id, taking
 * them from the cached account when all are present and otherwise fetching them with operation
 * 100403. A merchant code typed into et_code is checked with operation 100523 once typing pauses
 * for one second. That check must pass before the scene list (100521) can be loaded. The user then
 * picks in a fixed order: scene, then period (100524), then product (100522). Each pick stores a
 * code in a field and clears the choices that depend on it. submitLoan checks the form and opens a
 * confirm dialog, and that dialog sends operation 100500 using the codes stored by the pickers and
 * the texts copied by submitLoan.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.ClickUtil;
import com.quanotix.utils.DialogUtils;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要借款
 */

public class LoanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Identity rows, filled in onCreate from the cached account or later by successUserLisen.
     */
    private TextView tv_name;
    private TextView tv_id_code;
    private TextView tv_bank_code;
    /**
     * Loan amount input; its watcher clears the chosen product and rate on every edit, because
     * products are fetched for a given amount.
     */
    private EditText et_account;
    /**
     * Although named like inputs, these TextViews are set only through showDialog picks and
     * cleared when an upstream choice changes; checkIsValid and submitLoan use their emptiness to
     * decide whether a choice was made.
     */
    private TextView et_scene;
    private EditText et_phone;
    private TextView et_limit;
    private TextView et_org;
    private TextView et_product;
    private TextView et_profession;
    private TextView et_industry;
    private TextView et_rate;
    private TextView tv_agree;
    private CheckBox cb_agree;
    private Button bt_submit;

    /**
     * Tappable rows; onClick routes each one to a fetch or a picker.
     */
    private RelativeLayout rt_scene;
    private RelativeLayout rt_limit;
    private RelativeLayout rt_org;
    private RelativeLayout rt_profession;
    private RelativeLayout rt_product;
    private RelativeLayout rt_industry;

    /**
     * Picker options whose typeCode is sent to the server and typeName is displayed; sceneList,
     * orgList, profession and industry are filled by successApplyInfoLisen, and dateList by
     * getProidDate.
     */
    private ArrayList<ValueSet> sceneList = new ArrayList<ValueSet>();
    private ArrayList<ValueSet> dateList = new ArrayList<ValueSet>();
    private ArrayList<ValueSet> orgList = new ArrayList<ValueSet>();
    private ArrayList<ValueSet> profession = new ArrayList<ValueSet>();
    private ArrayList<ValueSet> industry = new ArrayList<ValueSet> ();
    /**
     * successProduceLisen appends to produces without clearing it, so the rt_product click clears
     * it before each fetch to keep options from piling up.
     */
    private ArrayList<ValueSet> produces = new ArrayList<ValueSet> ();

    /**
     * The picker currently open; each showDialog call replaces it, and the picker's callbacks
     * dismiss whatever this field holds at click time.
     */
    private Dialog dialog;

    /**
     * Set only by successUserLisen from the 100403 response.
     */
    private MyAccountInfo.LoanAmount loanInfo;
    private MyAccountInfo accountInfo;
    /**
     * Last parsed 100521 payload, kept after its lists are copied into the picker lists.
     */
    private LoanApplyBean loanApplyInfo;

    /**
     * Trimmed view texts copied in submitLoan; the confirm callback in showWarnDialog reads them,
     * so submitLoan must run right before it for the request to carry current values.
     */
    private String phone;
    private String account;
    private String code; //商家编码
    private String scene;
    private String limit;
    private String industrystr;
    private String professionsrt;
    private String paysourcestr;
    private String productstr;

    /**
     * Codes stored by showDialog picks and sent in requests. Clearing a display text does not
     * reset its code; the empty-text checks are what stop a stale code from being used.
     */
    private String sceneCode;//场景CODE
    private String limitCode;//期限编码
    private String paysource;//还款来源编码
    private String profrssionCode;//职业编码
    private String productCode;//产品编码
    private String industryCode;//行业编码

    /**
     * Both come from the chosen product; investPactId is also passed to the agreement screen.
     */
    private String p2pProductId;
    private String investPactId;

    private RelativeLayout rt_code;
    private EditText et_code;//商家输入的编码
    private TextView tv_code_error;

    /**
     * Message id that mRunnable posts and mHandler matches before running the code check.
     */
    private int EDIT_OK = 0;
    private View view_code;
    /**
     * Written only by the 100523 response handler. It starts false, so scene loading and
     * submission stay blocked until a check returns -1. It keeps its last value while a new code
     * is typed, until the next debounced check answers.
     */
    private boolean codeIsValid = false;//是否有效
    /**
     * Written only when the scene row is tapped.
     */
    private String currentCode ="";//当前输入的编码

    /**
     * Identity rows are filled from the cached account only when the account, its user account and
     * all three fields are non-null; if any is null, initBaseData fetches them instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_user);
        setTitle("申请借款");
        initView();

        // Application-wide cached account; it may be null before any account load.
        MyAccountInfo myAccountInfo = BaseApplication.getInstance().myAccount;

        if (myAccountInfo != null &&myAccountInfo.getUserAccount () !=null && myAccountInfo.getUserAccount().getReal_name ()!=null && myAccountInfo.getUserAccount().getIdent_no()!=null&& myAccountInfo.getUserAccount().getOpen_account_id() != null){
            tv_name.setText(myAccountInfo.getUserAccount().getReal_name());
            tv_id_code.setText(myAccountInfo.getUserAccount().getIdent_no());
            tv_bank_code.setText(myAccountInfo.getUserAccount().getOpen_account_id());
        }else {
            initBaseData();
        }
    }

    /**
     * Fetches account data for the identity rows. It logs a start event, builds a GET URL from the
     * operation parameters and queues the request on requen, with successUserLisen and
     * errUserListen handling the reply.
     */
    private void initBaseData() {
        StatisticsUtils.httpRequest("100403", "requestStart", OptStrUtils.getStr("100403")+ "数据请求开始");
        Map<String, String> parameters = DataHandler.getNewParameters("100403");
        JsonObjectRequest accountJOR = new JsonObjectRequest(DataHandler.getBuildUrl(parameters),null, successUserLisen, errUserListen);
        // Volley DefaultRetryPolicy: 30 s first timeout, at most one retry, backoff 1.0, so the
        // retry's timeout grows by 30 s × 1.0 to 60 s.
        accountJOR.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requen.add(accountJOR);
    }

    /**
     * Loads the scene, repayment source, occupation and industry lists for the typed merchant
     * code; it is called only from the scene click after codeIsValid is true.
     */
    private void initData() {
        StatisticsUtils.httpRequest("100521", "requestStart", OptStrUtils.getStr("100521")+ "数据请求开始");

        Map<String, String> infoParameters = DataHandler.getNewParameters("100521");
        infoParameters.put("partnerPlatformNo",et_code.getText ().toString ().trim ());
        JsonObjectRequest applyJOR = new JsonObjectRequest(
                DataHandler.getBuildUrl(infoParameters), null, successApplyInfoLisen,
                errApplyListen);
        applyJOR.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1,
                1.0f));
        // Tagging with the activity lets the queue cancel this request through cancelAll(this).
        applyJOR.setTag(this);
        requen.add(applyJOR);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Looks up every view and wires the rows and the agreement link to onClick. It then
        // installs the amount and merchant-code watchers and pre-fills the phone field.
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
        rt_scene = (RelativeLayout) findViewById(R.id.rt_scene);
        rt_limit = (RelativeLayout) findViewById(R.id.rt_limit);
        rt_org = (RelativeLayout) findViewById(R.id.rt_org);
        et_org = (TextView) findViewById(R.id.et_org);
        tv_agree = (TextView) findViewById(R.id.tv_agree);

        et_profession = (TextView) findViewById(R.id.et_profession);
        et_product = (TextView) findViewById(R.id.et_product);
        et_industry = (TextView) findViewById(R.id.et_industry);
        et_rate = (TextView) findViewById(R.id.et_rate);
        rt_profession = (RelativeLayout) findViewById(R.id.rt_profession);
        rt_profession = (RelativeLayout) findViewById(R.id.rt_profession);
        rt_product = (RelativeLayout) findViewById(R.id.rt_product);
        rt_industry = (RelativeLayout) findViewById(R.id.rt_industry);

        rt_code = (RelativeLayout) findViewById(R.id.rt_code);
        tv_code_error = (TextView) findViewById(R.id.tv_code_error);
        et_code = (EditText) findViewById(R.id.et_code);

        bt_submit.setOnClickListener(this);
        rt_limit.setOnClickListener(this);
        rt_scene.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        rt_org.setOnClickListener(this);
        rt_profession.setOnClickListener(this);
        rt_product.setOnClickListener(this);
        rt_industry.setOnClickListener(this);

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any amount starting with "." or "0" is wiped, so "05" or ".5" become empty. The
                // nested setText re-enters this watcher with "", which matches neither prefix, so
                // the nesting stops there.
                if (s.toString ().startsWith ("." )||s.toString ().startsWith ("0" )){
                    et_account.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every edit, including the wipe above, so any change to the amount
                // forces a new product pick.
                if (s != null) {
                    try {
                        et_product.setText("");
                        et_rate.setText("");
                    } catch (Exception es) {
                        et_product.setText("");
                        et_rate.setText("");
                    }
                }
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every keystroke cancels the pending validity check, resets the error state and
                // restores the grey underline before the text changes.
                tv_code_error.setVisibility(View.GONE);
                view_code.setBackgroundColor(getResources().getColor(R.color.bg_gray_3));
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //编码输入改变了，需控件需要清除干净
                et_scene.setText("");
                et_product.setText("");
                et_rate.setText("");
                et_limit.setText("");
                // Debounce: since beforeTextChanged removes the previous post, only the last edit
                // within one second triggers a check. For example, typing "A" at t and "B" at
                // t+0.3 s runs a single check at t+1.3 s with "AB".
                mHandler.postDelayed(mRunnable, 1*1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The stored second username is used as the phone only when it starts with "1"; otherwise
        // the field is left empty with a hint. The cursor is put at the end of a pre-filled
        // number.
        User user_2 = BaseApplication.getInstance().getUser_2();
        if (!user_2.getUsernameTwo().startsWith("1")){
            et_phone.setText("");
            et_phone.setHint("请输入电话号码");
        } else {
            et_phone.setText(user_2.getUsernameTwo());
            et_phone.setSelection(user_2.getUsernameTwo().length());
        }

    }

    /**
     * Built with the no-argument constructor during activity construction, so it binds to the main
     * thread's looper and the check runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                checkCodeIsValid();
            }
        }
    };
    /**
     * Posted after a one-second delay by the code watcher; it only forwards EDIT_OK to mHandler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };

    /**
     * Asks the server whether the merchant code exists. An empty code returns before any request,
     * leaving codeIsValid as it was. A reply of -1 marks the code valid with a grey underline; 0
     * or 1 mark it invalid with a red underline and the error text. Any other value changes
     * nothing.
     */
    private void checkCodeIsValid() {
        Map<String, String> para = DataHandler.getNewParameters("100523");
        String code = et_code.getText().toString().trim();
        if (!QMUtil.isEmpty(code)) {
            para.put("partnerPlatformNo", code);
        }else {
            return;
        }
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // A reply that cannot be read, for example one whose object is not a JSONObject,
                // lands here and shows a "server busy" toast instead of changing state.
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            codeIsValid = true;
                            tv_code_error.setVisibility(View.GONE);
                            view_code.setBackgroundColor(getResources().getColor(R.color.bg_gray_3));
                        }else if (JSONManager.getError(obj) == 0){
                            view_code.setBackgroundColor(getResources().getColor(R.color.red_fb4747));
                            tv_code_error.setVisibility(View.VISIBLE);
                            codeIsValid = false;
                        }else if (JSONManager.getError(obj) == 1){
                            view_code.setBackgroundColor(getResources().getColor(R.color.red_fb4747));
                            tv_code_error.setVisibility(View.VISIBLE);
                            codeIsValid = false;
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

    /**
     * Loads the period options for the chosen scene and merchant code; the click handler calls it
     * only after a scene is picked, so sceneCode is set.
     */
    private void getProidDate() {
        String partnerPlatformNo = et_code.getText ().toString ().trim ();
        Map<String, String> para = DataHandler.getNewParameters("100524");
        para.put("loanScene", sceneCode);
        para.put("partnerPlatformNo", partnerPlatformNo);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        if (JSONManager.getError(obj) == -1) {
                            // Parsed with fastjson, while the product and account replies use
                            // Gson.
                            LoanPeriodBean loanPeriodBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), LoanPeriodBean.class);
                            // The period list is replaced only on a -1 reply. The picker opens
                            // whenever the data list is non-null, even if it is empty.
                            dateList.clear();
                            if (loanPeriodBean != null) {
                                List<LoanPeriodBean.DataBean> periodList = loanPeriodBean.getData();
                                if (periodList != null) {
                                    for (int i = 0; i < periodList.size(); i++) {
                                        ValueSet value = new ValueSet();
                                        value.setTypeCode(periodList.get(i).getValue());
                                        value.setTypeName(periodList.get(i).getName());
                                        dateList.add(value);
                                    }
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

    /**
     * 启动该页面的公用方法
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Handles the product reply. Each product becomes a ValueSet whose sysType carries the total
     * rate, typeId the invest pact id, and productId the p2p product id. A non-empty list opens
     * picker type 6, and an empty or missing list shows a "no matching product" toast. The
     * statistics event is logged for every non-null reply.
     */
    private Response.Listener<JSONObject> successProduceLisen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            L.i(response == null ? "null" : response.toString());
            if (response != null) {

                if (JSONManager.getError(response) == -1) {
                    try {
                       String data = response.getString("data");
                       List<LoanProduceBean> loanProduceList = new Gson().fromJson(data, new TypeToken<List<LoanProduceBean>>() {
                       }.getType());

                       if (loanProduceList!=null && loanProduceList.size ()>0){
                           for (int i = 0; i < loanProduceList.size(); i++) {
                               ValueSet value = new ValueSet();
                               value.setTypeCode(loanProduceList.get(i).getProduct().getProductCode());
                               value.setTypeName(loanProduceList.get(i).getProduct().getProductName());
                               value.setSysType(loanProduceList.get(i).getProduct().getTotalRate());
                               value.setTypeId(loanProduceList.get(i).getInvestPactId());
                               value.setProductId(loanProduceList.get(i).getProduct().getP2pProductId());
                               produces.add(value);
                           }
                           showDialog("选择产品", produces, 6);
                       }else {
                           ToastUtils.showShort("没找到匹配的产品");
                       }

                    } catch (Exception e) {

                    }
                } else {
                    ToastUtils.showShort(JSONManager.getMsg(response));
                }
                StatisticsUtils.httpRequest("100522", "requestSuccess", OptStrUtils.getStr("100522")+ JSONManager.getMsg(response));
            }
        }
    };


    /**
     * Handles the submission reply. On -1 it shows a success toast, opens
     * InvestLoanProjectActivity with type 1, and closes this screen. On -10 it shows the server
     * message in a dialog whose confirm button opens AutoAuthorizationSelectActivity with type
     * "3". Any other code shows the server message as a toast.
     */
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            L.i(response == null ? "null" : response.toString());

            if (response != null) {

                if (JSONManager.getError(response) == -1) {
                    try {
                        ToastUtils.showShort("申请成功");
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("type",1);
                        UIManager.switcher(LoanActivity.this.fa, InvestLoanProjectActivity.class,maps);
                        finish();
                    } catch (Exception e) {

                    }
                } else if (JSONManager.getError(response) == -10) {
                    try {
                        UIManager.getCommDialog(LoanActivity.this, "温馨提示", response.getString("msg"), "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                //跳到 授权管理===>查看自动授权列表
                                Map<String, Object> mapAuto = new HashMap<>();
                                mapAuto.put("type","3");
                                UIManager.switcher(LoanActivity.this, AutoAuthorizationSelectActivity.class,mapAuto);
                                sweetAlertDialog.dismiss();
                            }
                        });
                    } catch (JSONException e) {
                    }
                } else{
                    ToastUtils.showShort(JSONManager.getMsg(response));
                }
                StatisticsUtils.httpRequest("100500", "requestSuccess", OptStrUtils.getStr("100500")+ JSONManager.getMsg(response));

            }
        }
    };
    /**
     * Error path for the 100500 submission.
     */
    private Response.ErrorListener errWarnListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(LoanActivity.this.fa, error);
            StatisticsUtils.httpRequest("100500", "requestFail", OptStrUtils.getStr("100500") + DataHandler.getErrorMsg(error));
        }
    };

    /**
     * Error path for the 100522 product request.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(LoanActivity.this.fa, error);
            StatisticsUtils.httpRequest("100522", "requestFail", OptStrUtils.getStr("100522")+ DataHandler.getErrorMsg(error));
        }
    };

    /**
     * 获取场景、还款来源、职业、行业 监听
     */
    private Response.Listener<JSONObject> successApplyInfoLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            L.i(response == null ? "null" : response.toString());
            if (response != null) {
                if (JSONManager.getError(response) == -1) {
                    try {
                        String data = response.getString("data");
                        loanApplyInfo = com.alibaba.fastjson.JSONObject.parseObject(data, LoanApplyBean.class);
                        List<LoanApplyBean.ValueBean> loanScenesList = loanApplyInfo.getLoanScenes();
                        if (loanScenesList != null && loanScenesList.size() > 0) {
                            sceneList.clear();
                            for (int i = 0; i < loanScenesList.size(); i++) {
                                ValueSet value = new ValueSet();
                                value.setTypeCode(loanScenesList.get(i).getValue());
                                value.setTypeName(loanScenesList.get(i).getName());
                                sceneList.add(value);
                            }
                            showDialog("选择场景", sceneList, 1);
                        }
                        List<LoanApplyBean.ValueBean> payList = loanApplyInfo.getPaysources();
                        if (payList != null && payList.size() > 0) {
                            orgList.clear();
                            for (int j = 0; j < payList.size(); j++) {
                                ValueSet value = new ValueSet();
                                value.setTypeCode(payList.get(j).getValue());
                                value.setTypeName(payList.get(j).getName());
                                orgList.add(value);
                            }

                        }
                        List<LoanApplyBean.ValueBean> workjobsList = loanApplyInfo.getWorkjobs();
                        if (workjobsList != null && workjobsList.size() > 0) {
                            profession.clear();
                            for (int j = 0; j < workjobsList.size(); j++) {
                                ValueSet value = new ValueSet();
                                value.setTypeCode(workjobsList.get(j).getValue());
                                value.setTypeName(workjobsList.get(j).getName());
                                profession.add(value);
                            }

                        }
                        List<LoanApplyBean.ValueBean> industrysList = loanApplyInfo.getIndustrys();
                        if (industrysList != null && industrysList.size() > 0) {
                            industry.clear();
                            for (int j = 0; j < industrysList.size(); j++) {
                                ValueSet value = new ValueSet();
                                value.setTypeCode(industrysList.get(j).getValue());
                                value.setTypeName(industrysList.get(j).getName());
                                industry.add(value);
                            }

                        }
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtils.showShort(JSONManager.getMsg(response));
                }

                StatisticsUtils.httpRequest("100521", "requestSuccess", OptStrUtils.getStr("100521")+ JSONManager.getMsg(response));
            }
        }
    };

    /***
     * 请求用户银行信息的回调函数
     *
     */
    private Response.Listener<JSONObject> successUserLisen = new Response.Listener<JSONObject>() {
        // Parses the account reply and fills the three identity rows from its user account. A
        // parse failure leaves the rows as they were.
        @Override
        public void onResponse(JSONObject response) {
            L.i(response == null ? "null" : response.toString());
            if (response != null) {
                if (JSONManager.getError(response) == -1) {
                    try {
                        String data = response.getString("data");
                        accountInfo = new Gson().fromJson(data, new TypeToken<MyAccountInfo>() {
                        }.getType());
                        loanInfo = accountInfo.getUserAccount();
                        String real_name = loanInfo.getReal_name();//姓名
                        String ident_no = loanInfo.getIdent_no();//身份证
                        String open_account_id = loanInfo.getOpen_account_id();//开户id

                        tv_name.setText(real_name);
                        tv_id_code.setText(ident_no);
                        tv_bank_code.setText(open_account_id);
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtils.showShort(JSONManager.getMsg(response));
                }

                StatisticsUtils.httpRequest("100403", "requestSuccess", OptStrUtils.getStr("100403")+ JSONManager.getMsg(response));
            }
        }
    };

    /***
     * 请求用户银行信息的错误返回函数
     *
     */
    private Response.ErrorListener errUserListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(LoanActivity.this.fa, error);
            StatisticsUtils.httpRequest("100403", "requestFail", OptStrUtils.getStr("100403")+ DataHandler.getErrorMsg(error));
        }
    };

    /**
     * Error path for the 100521 list request.
     */
    private Response.ErrorListener errApplyListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(LoanActivity.this.fa, error);
            StatisticsUtils.httpRequest("100521", "requestFail", OptStrUtils.getStr("100521")+ DataHandler.getErrorMsg(error));
        }
    };

    /**
     * Every click, whichever branch runs, is reported to the analytics helper after the switch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Clicks that ClickUtil reports as a repeat within the 1000 ms window are dropped,
                // so one tap sends one submission.
                if (!ClickUtil.isFastDoubleClick (1000)){
                    submitLoan();
                }
                break;
            case R.id.rt_scene:
                // Scene loading needs a non-empty merchant code and a passing validity check.
                currentCode = et_code.getText ().toString ().trim ();
                if (!QMUtil.isEmpty(currentCode)) {
                    if (codeIsValid){
                        initData();
                    }else {
                        ToastUtils.showShort("商户编号无效,请输入正确的商户编号");
                    }
                } else {
                    ToastUtils.showShort("商户编码不能为空");
                }
                break;
            case R.id.rt_limit:
                // A period can be picked only after a scene is picked, because the period request
                // needs sceneCode.
                if (QMUtil.isNotEmpty(VUtil.vtostr(et_scene))) {
                    getProidDate();
                } else {
                    ToastUtils.showShort("借款场景不能为空");
                }
                break;
            case R.id.rt_product:
                // getProduct checks scene, amount and period itself and may return without a
                // request; produces is still cleared either way.
                produces.clear();
                getProduct();
                break;
            case R.id.rt_industry:
                // These three pickers show lists from the 100521 reply, which arrives together
                // with the scene list. A chosen scene therefore implies they were loaded, and the
                // same scene-missing message is used for all three.
                if (checkIsValid()) {
                    showDialog("选择行业", industry, 5);
                } else {
                    ToastUtils.showShort("借款场景不能为空");
                }
                break;
            case R.id.rt_profession:
                if (checkIsValid()) {
                    showDialog("选择个人职业", profession, 4);
                } else {
                    ToastUtils.showShort("借款场景不能为空");
                }
                break;
            case R.id.rt_org:
                if (checkIsValid()) {
                    showDialog("选择还款来源", orgList, 3);
                } else {
                    ToastUtils.showShort("借款场景不能为空");
                }

                break;
            case R.id.tv_agree:
                // The agreement screen is keyed by the chosen product's investPactId, so a product
                // must be picked first.
                String product = et_product.getText().toString().trim();
                if (product.isEmpty()) {
                    ToastUtils.showShort("请选择产品");
                }else{
                    Map<String, Object> p = new HashMap<>();
                    p.put("title", "借款协议");
                    p.put("opt", "100502");
                    p.put("investPactId", investPactId);
                    UIManager.switcher(this, ProtocolActivity.class,p);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True when the scene row holds non-blank text, for example "  " gives false.
     */
    private boolean checkIsValid() {
        String scene = et_scene.getText().toString().trim();
        if (!QMUtil.isEmpty(scene)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests products matching scene, amount and period. For example, scene picked, amount
     * "5000" and a period picked send loanScene=sceneCode, loanMoney="5000", loanPeriods=limitCode
     * and the trimmed merchant code. The first missing input shows a toast and sends nothing.
     */
    private void getProduct() {

        String scene = et_scene.getText().toString().trim();
        String account = et_account.getText().toString().trim();
        String limit = et_limit.getText().toString().trim();
        String partnerPlatformNo = et_code.getText ().toString ().trim ();

        if (MyUtils.isEmpty(scene)) {
            ToastUtils.showShort("请选择场景");
            return;
        }
        if (MyUtils.isEmpty(account)) {
            ToastUtils.showShort("请输入借款金额");
            return;
        }
        if (MyUtils.isEmpty(limit)) {
            ToastUtils.showShort("请选择借款期限");
            return;
        }
        StatisticsUtils.httpRequest("100522", "requestStart", OptStrUtils.getStr("100522")+ "数据请求开始");
        Map<String, String> paraMap = DataHandler.getNewParameters("100522");
        paraMap.put("loanScene", sceneCode);
        paraMap.put("loanMoney", account);
        paraMap.put("loanPeriods", limitCode);
        paraMap.put("partnerPlatformNo", partnerPlatformNo);
        JsonObjectRequest accountJOR = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successProduceLisen, errListen);
        accountJOR.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requen.add(accountJOR);
    }

    /**
     * Opens a list picker. type selects the target: 1 scene, 2 period, 3 repayment source, 4
     * occupation, 5 industry, and any other value product. The list and type are captured by the
     * item callback.
     */
    private void showDialog(String title, ArrayList list, int type) {
        dialog = DialogUtils.showListDialog(this, title, list, new DialogUtils.OnCancleClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        }, new DialogListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.Adapter adapter) {
                ValueSet chooseBean = (ValueSet) list.get(position);
                // An item with an empty typeCode is ignored, though the picker still closes.
                if (!chooseBean.getTypeCode().isEmpty()) {
                    if (type == 1) {
                        et_scene.setText(chooseBean.getTypeName());
                        sceneCode = chooseBean.getTypeCode();
                        // A new scene clears product, rate and period, because both were fetched
                        // for the old scene.
                        et_product.setText("");
                        et_rate.setText("");
                        et_limit.setText("");
                    } else if (type == 2) {
                        et_limit.setText(chooseBean.getTypeName());
                        limitCode = chooseBean.getTypeCode();
                        // A new period clears product and rate, because products depend on the
                        // period.
                        et_product.setText("");
                        et_rate.setText("");
                    } else if (type == 3) {
                        et_org.setText(chooseBean.getTypeName());
                        paysource = chooseBean.getTypeCode();
                    } else if (type == 4) {
                        et_profession.setText(chooseBean.getTypeName());
                        profrssionCode = chooseBean.getTypeCode();
                    } else if (type == 5) {
                        et_industry.setText(chooseBean.getTypeName());
                        industryCode = chooseBean.getTypeCode();
                    } else {
                        et_product.setText(chooseBean.getTypeName());
                        productCode = chooseBean.getTypeCode();
                        // A null or empty rate counts as 0; otherwise it is parsed, for example
                        // "8.5" gives 8.5 before VUtil.get2Double formats it. A non-numeric rate
                        // would throw here.
                        double sysType = chooseBean.getSysType() == null || chooseBean.getSysType().isEmpty() ? 0 : Double.parseDouble(chooseBean.getSysType());
                        et_rate.setText(VUtil.get2Double(sysType) + "");
                        investPactId = chooseBean.getTypeId();
                        p2pProductId = chooseBean.getProductId();

                    }
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Copies the form texts into fields and checks them in order: phone, merchant code, scene,
     * amount, period, product, industry, occupation, repayment source. The first empty one shows a
     * toast and stops. Only after all pass does it check the amount, the agreement box and code
     * validity, then show the confirm dialog.
     */
    private void submitLoan() {
        phone = et_phone.getText().toString().trim();
        account = et_account.getText().toString().trim();
        limit = et_limit.getText().toString().trim();
        scene = et_scene.getText().toString().trim();
        paysourcestr = et_org.getText().toString().trim();
        productstr = et_product.getText().toString().trim();
        industrystr = et_industry.getText().toString().trim();
        professionsrt = et_profession.getText().toString().trim();
        code = et_code.getText().toString().trim();

        if (MyUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (MyUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入商户编号");
            return;
        }
        if (MyUtils.isEmpty(scene)) {
            ToastUtils.showShort("请选择场景");
            return;
        }
        if (MyUtils.isEmpty(account)) {
            ToastUtils.showShort("请输入借款金额");
            return;
        }
        if (MyUtils.isEmpty(limit)) {
            ToastUtils.showShort("请选择期限");
            return;
        }
        if (MyUtils.isEmpty(productstr)) {
            ToastUtils.showShort("请选择产品");
            return;
        }
        if (MyUtils.isEmpty(industrystr)) {
            ToastUtils.showShort("请选择行业");
            return;
        }
        if (MyUtils.isEmpty(professionsrt)) {
            ToastUtils.showShort("请选择职业");
            return;
        }
        if (MyUtils.isEmpty(paysourcestr)) {
            ToastUtils.showShort("请选择还款来源");
            return;
        }
        int amount;
        try {
            // Only whole numbers pass; "1000.5" fails to parse and gets the range message.
            amount = Integer.parseInt(account);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("借款金额在0-20万之间");
            return;
        }
        // For example "200000" passes while "0" and "200001" are rejected.
        if (amount == 0 || amount > 200000) {
            ToastUtils.showShort("借款金额在0-20万之间");
            return;
        }
        if (!cb_agree.isChecked()) {
            ToastUtils.showShort("请同意协议");
            return;
        }
        if (!codeIsValid){
            ToastUtils.showShort("商户编号无效,请输入正确的商户编号");
            return;
        }
        showWarnDialog();

    }

    /**
     * The request is built inside the confirm callback, so nothing is sent if the dialog is
     * dismissed. The codes come from the picker fields and the display names from the texts copied
     * by submitLoan. iAgree is always "Y" because submitLoan requires the agreement box to be
     * checked.
     */
    private void showWarnDialog() {
        UIManager.getCommDialog(fa, "我要借款", "尊敬的用户:请确认您是否已经知晓该笔借款的利息,收费规则,违约后果以及禁止行为?",
            "确认", true, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Map<String, String> paraMap = DataHandler.getNewParameters("100500");
                paraMap.put("mobile", phone);
                paraMap.put("loanScene", sceneCode);
                paraMap.put("loanMoney", account);
                paraMap.put("loanPeriods", limitCode);
                paraMap.put("paysource", paysource);
                paraMap.put("occupation", profrssionCode);
                paraMap.put("productCode", productCode);
                paraMap.put("industrys", industryCode);
                paraMap.put("p2pProductid", p2pProductId);
                paraMap.put("iAgree", "Y");
                //中文
                paraMap.put("loanSenceName", scene);
                paraMap.put("paysourceName", paysourcestr);
                paraMap.put("workjobsName", professionsrt);
                paraMap.put("industryName", industrystr);
                paraMap.put("partnerPlatformNo", code);
                StatisticsUtils.httpRequest("100500", "requestStart", OptStrUtils.getStr("100500")+ "数据请求开始");
                JsonObjectRequest loanJOR = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errWarnListen);
                loanJOR.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
                requen.add(loanJOR);
            }
        });
    }

    /**
     * Starts the analytics page timer that onPause ends, so every visit is recorded as one
     * start/end pair.
     */
    @Override
    public void onResume() {
        super.onResume();
        //统计页面，"LoanActivity"为页面名称
        MobclickAgent.onPageStart("LoanActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoanActivity");
    }
}
