/*
 * Shows an investment screen for one bid and submits an investment in it. init reads the bid id
 * and a mode flag from the launching Intent. sendRequest then posts a detail request, and mHandler
 * parses the reply into mBean and hands it to handData, which fills the layout, limits the amount
 * field and shows a staff quota. Tapping the invest button checks the amount, the optional
 * referrer phone and, in mode "1", the agreement tick. It then either offers a recharge when the
 * balance is short, or runs a status check and opens a trade-password dialog. The password
 * callback OnDealPwdOnClick posts the investment and opens the result screen on success.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.HomeTownInvestBean;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.keyboard.DealPwdDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 
 * 标的详情式的投标
 */
public class FamilyDetailBidActivity extends BaseActivity implements View.OnClickListener,
        DealPwdDialog.OnDealPwdListener {
    // ========= 控件=====================
    private EditText edtMoney;
    private Button investBtn;
    private RelativeLayout ly; // 包含后台返回数据和手动设置展示数据的布局
    private TextView tv_available_credit; // 可用额度
    private View v_yueguang;
    private LinearLayout my_yueguang;
    private EditText et_reference_phone; //员工推荐人号码

    private LinearLayout ll_reference;//推荐人

    /**
     * Shows the agreement tick state; onClick swaps its image between the read and not-read
     * drawables.
     */
    private ImageView iv_protocol;
    private TextView tv_protocol_content;

    private RelativeLayout  ll_protocol;

    /** <p>后台返回的数据封装实体<br> **/
    private HomeTownInvestBean mBean = new HomeTownInvestBean();
    
    /**
     * Bid id from the Intent extra "bidId"; it is the only parameter sendRequest adds to the
     * detail request.
     */
    private String bidId;
    
    /**
     * Mode flag: "1" shows the referrer and agreement rows, requires the agreement to be ticked
     * and selects service code 100187 instead of 100186. init overwrites this default with the
     * Intent extra, which is null when the extra is absent and then behaves like any value other
     * than "1".
     */
    private String isYaJuLe = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate runs, so the views already exist if the
        // base class looks them up during its own creation.
        this.setContentView(R.layout.activity_familydetailbid_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        investBtn = (Button) findViewById(R.id.invest_bt);
        ly = (RelativeLayout) findViewById(R.id.ly);
        edtMoney = (EditText) findViewById(R.id.invest_tender_money);
        tv_available_credit = (TextView) findViewById(R.id.tv_available_credit);
        v_yueguang = findViewById(R.id.v_yueguang);
        my_yueguang = (LinearLayout) findViewById(R.id.my_yueguang);
        et_reference_phone = (EditText) findViewById(R.id.et_reference_phone);
        ll_reference = (LinearLayout) findViewById(R.id.ll_reference);

        iv_protocol = (ImageView) findViewById(R.id.iv_protocol);
        tv_protocol_content = (TextView) findViewById(R.id.tv_protocol_content);
        ll_protocol = (RelativeLayout) findViewById(R.id.ll_protocol);
    }

    @Override
    protected void init() {
        // Any exception here is swallowed, so a failure before sendRequest leaves the screen
        // without data and without an error message.
        try {
            bidId = getIntent().getStringExtra("bidId");
            isYaJuLe = getIntent().getStringExtra("isYaJuLe");
            if("1".equals(isYaJuLe))
            {
                ll_reference.setVisibility(View.VISIBLE);
                ll_protocol.setVisibility(View.VISIBLE);
                // The button starts gray because isProtocol starts false; onClick turns it red
                // once the agreement is ticked.
                investBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_gray_background));

            }else{
                ll_reference.setVisibility(View.GONE);
                ll_protocol.setVisibility(View.GONE);

            }
            setTitle(getIntent().getStringExtra("bidTitle"));
            tv_protocol_content.setText("加入"+getIntent().getStringExtra("bidTitle")+"后，视为同意将部分个人信息交给第三方，用于第三方确定相关活动的权益。");
            // The only call to sendRequest; its reply reaches mHandler.
            sendRequest();
        } catch (Exception e) {
        }
    }

    @Override
    protected void setListener() {
        investBtn.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
    }

    /** 首次发送请求 */
    void sendRequest() {
        // 100121 selects the service whose reply mHandler parses into mBean.
        Map<String, String> paraMap = DataHandler.getNewParameters("100121");
        paraMap.put("bidId", bidId);
        DataHandler.sendPostRequest(requen, paraMap, fa, mHandler, false, true);
    };

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject job = (JSONObject) msg.obj;
            if (null != job) {
                L.i(msg.obj.toString());
                // An error value of -1 is treated as success throughout this class; any other
                // value, or a null reply, is ignored and mBean keeps its empty default.
                if (JSONManager.getError(job) == -1) {
                    mBean = com.alibaba.fastjson.JSONObject.parseObject(
                            job.toString(), HomeTownInvestBean.class);
                    // The bean's own handData runs before the activity's handData, which then
                    // reads mBean's fields.
                    mBean.handData(); // 数据处理
                    handData();
                }
            }
        };
    };

    /** 处理数据 */
    void handData() {
        VUtil.setTextByTag(ly, mBean);// 设置最基本的填值

        edtMoney.setHint(mBean.investableAmount); // 设置最小投资额（手动填提示语句）
        // A watcher is added on each successful detail reply; since sendRequest runs once, one
        // watcher is attached.
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Text starting with . or 0 is cleared, so amounts below 1 such as 0.5 cannot be
                // typed. Text such as 100, 100.5 or 100.25 matches the first pattern and is
                // remembered in enterMoney.
                try {
                    /** 判断开头不能是.或者0开头 */
                    if (s.toString().startsWith(".")
                            || s.toString().startsWith("0")) {
                        // Clearing re-enters this watcher with empty text, which matches no
                        // branch, so the recursion stops there.
                        edtMoney.setText("");
                        /** 判断是否满足大于零的整数，小数点最多两位 */
                    } else if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{1,2})?$")
                            .matcher(s.toString()).matches()) {
                        /** 给成功的变量赋值，再下一个失败的时候设置回原来的值 */
                        enterMoney = s.toString();
                    } else if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{3})?$")
                            .matcher(s.toString()).matches()) {
                        // Text with three decimals rolls back to the last accepted value. After
                        // 100.25 has been stored, typing 100.253 resets the field to 100.25 with
                        // the cursor at its end, and the re-entered watcher stores 100.25 again.
                        // Text matching neither pattern, such as 100. while typing, is left alone
                        // and enterMoney keeps its last value.
                        edtMoney.setText(enterMoney);
                        edtMoney.setSelection(enterMoney.length());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Single-character input skips the cap, so a one-digit amount is never
                    // compared with needMoney.
                    if (s.toString().length() > 1) {
                        /** 与可投金额比较 */
                        if (new BigDecimal(s.toString()).compareTo(
                                mBean.needMoney) == 1) {
                            // compareTo returns 1 only when the amount is strictly greater than
                            // needMoney, so an equal amount is kept. A larger amount is replaced
                            // with investableAmountOther, but it stays as typed when that
                            // replacement is empty.
                            if (!mBean.investableAmountOther.isEmpty()) {
                                edtMoney.setText(mBean.investableAmountOther);
                            }
                        }
                        /** 输入框光标移到末端 */
                        Editable etext = edtMoney.getText();
                        // Setting the text moves the cursor, so it is put back at the end; parse
                        // failures and a null needMoney end in the swallowed catch.
                        Selection.setSelection(etext, etext.length());
                    }
                } catch (Exception e) {
                }
            }
        });
        
        try {// 员工展示可用额度
            // Only staff members (flag "1") see the quota row; the row and its divider are hidden
            // for everyone else.
            if ("1".equals(mBean.getIsStaffMember())) {
                // An empty quota also hides the row, and so does a zero written exactly as 0, 0.0
                // or 0.00; other spellings of zero fall through and are shown.
                if (QMUtil.isEmpty(mBean.getRemainYgbInvestAmount())
                        || mBean.getRemainYgbInvestAmount().equals("0")
                        || mBean.getRemainYgbInvestAmount().equals("0.0")
                        || mBean.getRemainYgbInvestAmount().equals("0.00")) {
                    v_yueguang.setVisibility(View.GONE);
                    my_yueguang.setVisibility(View.GONE);
                    return;
                }
                tv_available_credit.setText("可用额度  "
                        + T.parseDouble(mBean.getRemainYgbInvestAmount()) + "元");
                v_yueguang.setVisibility(View.VISIBLE);
                my_yueguang.setVisibility(View.VISIBLE);
            } else {
                v_yueguang.setVisibility(View.GONE);
                my_yueguang.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Last amount that matched the two-decimal pattern; the watcher restores it when three
     * decimals are typed. It starts empty, so pasting a three-decimal value before any valid one
     * clears the field.
     */
    private String enterMoney = "";

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_protocol:
                // Ticking turns the button red and unticking turns it gray; the flag flips after
                // the images are set, so this branch reads the old state.
                if(isProtocol)
                {
                    iv_protocol.setImageResource(R.drawable.creditor_notreadicon);
                    investBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.btn_gray_background));

                }else{
                    iv_protocol.setImageResource(R.drawable.creditor_readicon);
                    investBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.btn_red_background));
                }
                isProtocol = !isProtocol;
                break;
            case R.id.invest_bt:
                // When a trade password is required but the account has none, the user is told to
                // set one and no other check runs.
                if ("true".equals(mBean.getIsDealPassword())
                        && !"true".equals(mBean.getPayPassword())) {
                    Toast.makeText(this, "账户暂未设置交易密码，请前往设置",
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                String please = getString(R.string.please_input);
                if (TextUtils.isEmpty(edtMoney.getText())) {
                    edtMoney.setError(please
                            + getString(R.string.invest_tender_money));
                    edtMoney.requestFocus();
                    break;
                }

                if ("true".equals(mBean.getIsDealPassword())
                        && TextUtils.isEmpty(edtMoney.getText())) {
                    Toast.makeText(this,
                            please + getString(R.string.invest_pwd),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                try {
                    // Unparseable amounts and amounts of zero or less show the same field error.
                    double d = Double.valueOf(VUtil.vtostr(edtMoney));
                    if (d <= 0) {
                        edtMoney.setError("请输入正确的投资金额");
                        edtMoney.requestFocus();
                        break;
                    }
                } catch (Exception e) {
                    edtMoney.setError("请输入正确的投资金额");
                    edtMoney.requestFocus();
                    break;
                }

              // Mode "1" only: the referrer phone is optional but must pass isMobileNO when given,
              // and an unticked agreement stops here without any message.
              if("1".equals(isYaJuLe)){
                  if (QMUtil.isNotEmpty(et_reference_phone.getText().toString())
                            && !StringManager.isMobileNO(et_reference_phone.getText().toString())) {
                        et_reference_phone.setError("请输入正确的手机号码");
                        et_reference_phone.requestFocus();
                    break;
                    }
                  if(!isProtocol){
                      break;
                  }
              }

                final String inMoney = edtMoney.getText().toString().trim();

                // shao is the entered amount minus usableMoney: for 500 entered and 320.50 usable
                // it is 179.50, which the dialog quotes. A value of zero or less means the balance
                // covers the amount.
                BigDecimal shao = null;
                if (!inMoney.isEmpty()) {
                    shao = new BigDecimal(inMoney)
                            .subtract(mBean.usableMoney);
                }
                if (shao != null && (shao.compareTo(BigDecimal.ZERO) == 1)) {
                    /** 如果可用金额小于填写金额，弹窗提示充值 */
                    Dialog citicDialog = UIManager.getCommDialog(
                            fa, "投标提示", "您的可用余额不足，还差"
                                    + shao + "元。\n是否充值？",
                            "确定", true, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Confirming opens the recharge screen and closes this one.
                                    UIManager.toRechanger(FamilyDetailBidActivity.this.fa);
                                    finish();
                                }
                            });
                    citicDialog.show();
                } else {
                    // Only a success reply from this status check opens the password dialog, whose
                    // callback is OnDealPwdOnClick on this activity; any other reply does nothing
                    // in this handler.
                    ComAsk.getCITICOpenStatus(fa, requen, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            try {
                                JSONObject obj = (JSONObject) msg.obj;
                                if (obj != null && JSONManager.getError(obj) == -1) {
                                    DealPwdDialog dialog = new DealPwdDialog(FamilyDetailBidActivity.this);
                                    dialog.setOnDealPwdListener(FamilyDetailBidActivity.this);
                                    dialog.show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                break;
        }
        // break only leaves the switch, so every click, including rejected ones, is reported to
        // the tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void OnDealPwdOnClick(String pwd, DealPwdDialog dealPwdDialog) {
        // The dialog is closed before the request is sent, so after a failed submission the user
        // must tap the invest button again.
        dealPwdDialog.dismiss();
        Map<String, String> params;
        // Mode "1" uses service code 100187 and adds the referrer phone only when one was typed;
        // any other mode uses 100186 with no referrer.
        if("1".equals(isYaJuLe)){
            params = DataHandler.getNewParameters("100187");
            if (QMUtil.isNotEmpty(et_reference_phone.getText().toString())) {
                params.put("refereemobile",
                        et_reference_phone.getText()
                        .toString());
            }
        }else {
            params = DataHandler.getNewParameters("100186");
        }

        // The amount is read again from the field, and borrowId comes from mBean.id, so submission
        // relies on the detail reply having arrived.
        params.put("amount", VUtil.vtostr(edtMoney));
        params.put("borrowId", mBean.id);
        params.put("dealPwd", pwd);
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null && JSONManager.getError(obj) == -1) {
                        // 刷新用户数据
                        InvestAccountCenter.IS_REFRESH = true;
                        DataHandler.update = true;
                        // Reply fields are copied into extras for InvestBidResultActivity; missing
                        // keys get the opt defaults, such as NaN for amount, 0 for error and empty
                        // strings for text.
                        double amount = obj.optDouble("amount");
                        String realityName = obj.optString("realityName");
                        String pMerBillNo = obj.optString("pMerBillNo");
                        String time = obj.optString("time");
                        Map<String, Object> extras = new HashMap<String, Object>();
                        int error = obj.optInt("error");
                        String resultMsg = obj.optString("msg");
                        extras.put("error", error);
                        extras.put("msg", resultMsg);
                        extras.put("amount", amount);
                        extras.put("realityName", realityName);
                        extras.put("pMerBillNo", pMerBillNo);
                        extras.put("time", time);
                        extras.put("borrowId", mBean.id);
                        UIManager.switcher(fa, InvestBidResultActivity.class,
                                extras);
                        // This screen finishes after launching the result page, so the result page
                        // takes its place.
                        fa.finish();
                    }
                } catch (Exception e) {
                }
            }
        };
        DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only result 100 for request 333 flags the account center for refresh and closes this
        // screen; any other result is ignored.
        if (resultCode == 100 && requestCode == 333) {
            InvestAccountCenter.IS_REFRESH = true;
            finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so MobclickAgent can pair
        // them.
        MobclickAgent.onPageStart("FamilyDetailBidActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FamilyDetailBidActivity");
    }

	/**
	 * Agreement tick state, false until the user taps the agreement row; the invest button checks
	 * it only in mode "1".
	 */
	private boolean isProtocol;
}
