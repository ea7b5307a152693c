/*
 * Screen for setting a trade password after phone verification. The phone field may arrive
 * prefilled and locked from the launching intent, and a button asks for a verification code. Save
 * checks each field in turn, and then commit posts the request with both passwords passed through
 * DataHandler.encrypt3DES. The two password fields open a KeyboardDialog on click or focus, while
 * the phone and code fields close it. Leaving the screen by title back, system back or the success
 * dialog sets InvestAccountCenter.IS_REFRESH before finishing.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.VUtil;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class SetDealPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_pwd2;
    private Button tv_get_code;
    private KeyboardDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so whatever the base class does with views
        // during its onCreate finds this layout already in place.
        setContentView(R.layout.activity_set_deal_pwd);
        super.onCreate(savedInstanceState);
        setTitle("设置交易密码", new View.OnClickListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InvestAccountCenter.IS_REFRESH = true;
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        InvestAccountCenter.IS_REFRESH = true;
        super.onBackPressed();
    }

    @Override
    protected void findViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        tv_get_code = (Button) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // A non-empty phone extra is shown and the field is disabled, so both the code request and
        // save use that number; with no extra the user types one.
        String phone = getIntent().getStringExtra("phone");
        if (QMUtil.isNotEmpty(phone)) {
            et_phone.setText(phone);
            et_phone.setEnabled(false);
        }
        // setKeyBoard attaches listeners to et_phone, et_code, et_pwd and et_pwd2, so these fields
        // must already be assigned when it runs.
        setKeyBoard();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch stops at the first failed check with a toast. Every early return reports the
        // click to the tracker itself because it skips the shared call at the end of the method,
        // so each click is tracked once.
        switch (v.getId()) {
            case R.id.btn_save:
                if (VUtil.trView(et_phone)) {
                    ToastManager.showShort(fa, "请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Emptiness is checked before format, so a blank field gets the enter-number
                // prompt rather than the invalid-number one.
                if (!StringManager.isMobileNO(VUtil.vtostr(et_phone))) {
                    ToastManager.showShort(fa, getString(R.string.please_input_right_phone));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (VUtil.trView(et_code)) {
                    ToastManager.showShort(fa, "请输入验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (VUtil.trView(et_pwd)) {
                    ToastManager.showShort(fa, "请输入新交易密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only a minimum is checked here: five characters such as 12345 show the six-digit
                // prompt, while 123456 passes.
                if (VUtil.vtostr(et_pwd).length() < 6) {
                    ToastManager.showShort(fa, "请输入6位数字交易密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (VUtil.trView(et_pwd2)) {
                    ToastManager.showShort(fa, "请确认新交易密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (VUtil.vtostr(et_pwd2).length() < 6) {
                    ToastManager.showShort(fa, "请确认输入6位数字交易密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Both lengths are checked before the two entries are compared, so 123456 against
                // 123465 reaches this line and is rejected with the must-match prompt.
                if (!VUtil.vtostr(et_pwd).equals(VUtil.vtostr(et_pwd2))) {
                    ToastManager.showShort(fa, "请确认2次密码输入一致");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // commit reads the fields again rather than taking the values checked above.
                commit();

                break;
            case R.id.tv_get_code:
                if (VUtil.trView(et_phone)) {
                    ToastManager.showShort(fa, "请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The phone checks repeat here because a code can be requested before save is ever
                // pressed.
                if (!StringManager.isMobileNO(VUtil.vtostr(et_phone))) {
                    ToastManager.showShort(fa, getString(R.string.please_input_right_phone));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The phone number and the tv_get_code button are handed over together; nothing
                // else in this class touches the button after setup.
                ComAsk.getVerifyCode(VUtil.vtostr(et_phone), fa, tv_get_code, false);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 修改交易密码
     */
    private void commit() {
        // The request carries the current user's id, the phone, the entered code and both
        // passwords.
        Map<String, String> parameters = DataHandler.getParameters("10228");
        parameters.put("userId", BaseApplication.getInstance().getUser_2().getId());
        parameters.put("mobile", VUtil.vtostr(et_phone));
        parameters.put("randomCode", VUtil.vtostr(et_code));
        // Each password is encrypted on its own, and the confirmation is sent as well as the new
        // password.
        parameters.put("pwd", DataHandler.encrypt3DES(VUtil.vtostr(et_pwd)));
        parameters.put("confirmpwd", DataHandler.encrypt3DES(VUtil.vtostr(et_pwd2)));
        // A Handler built with no Looper binds to the calling thread's looper; commit is reached
        // from onClick on the main thread, so handleMessage can show a dialog and call finish().
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        // Only error -1 counts as success; any other code, or a null msg.obj,
                        // leaves the screen as it is.
                        if(JSONManager.getError(obj)==-1){
                            UIManager.getCommDialog(fa, "提示", "设置交易密码成功", "确定", false, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The flag is set before finish(), as in the other two exit
                                    // paths.
                                    InvestAccountCenter.IS_REFRESH = true;
                                    finish();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // The handler above expects the reply as a JSONObject in msg.obj.
        DataHandler.sendPostRequest(requen, parameters, fa, handler, true, true);

    }

    /**
     * 设置密码键盘
     */
    private void setKeyBoard() {
        // One dialog is shared by both password fields and rebound through setEditText each time
        // it opens; dismissing it right after creation makes it start hidden.
        dialog = new KeyboardDialog(this);
        dialog.dismiss();

        // Both a click and a focus listener are needed: focus change fires only when the field
        // gains focus, so tapping an already focused field after the keyboard closed reopens it
        // only through the click listener.
        et_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.setEditText(et_pwd, true);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.setEditText(et_pwd, true);
                    dialog.show();
                }
            }
        });

        et_pwd2.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.setEditText(et_pwd2, true);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_pwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.setEditText(et_pwd2, true);
                    dialog.show();
                }
            }
        });

        // The phone and code fields close the password keyboard, whether reached by tap or by
        // focus.
        et_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.dismiss();
                }
            }
        });

        et_code.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before setKeyBoard ran; clearing the field drops the
        // dialog's reference to this activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the start and end
        // pair up.
        MobclickAgent.onPageStart("SetDealPwdActivity");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetDealPwdActivity");
    }

}
