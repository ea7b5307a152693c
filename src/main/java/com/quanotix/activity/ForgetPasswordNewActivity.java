/*
 * Resets a forgotten password in two steps, shown as two panels of one screen. The first panel
 * takes the phone number and a verification code. The code button posts request "177" and passes
 * the number to ComAsk.getVerifyCode, and the next button checks the inputs and posts "5". On
 * success it swaps to the second panel and replaces the title bar's back action. The second panel
 * takes the new password twice through a KeyboardDialog instead of the system keyboard, and the
 * finish button posts "6" and closes the screen on success. Each server reply reaches a Handler as
 * a JSONObject in Message.obj.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 找回密码
 */
public class ForgetPasswordNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * isToNext is true while the second panel is shown after a successful "5" reply. isPwd is true
     * while et_password1 shows its text in plain form.
     */
    private boolean isToNext, isPwd;
    private LinearLayout ll_find1, ll_find2;
    private EditText et_phone, et_register_code, et_password1, et_password2;
    private Button btn_find_code, btn_find_next,btn_find_finish;
    private ImageView iv_look_pwd;
    private KeyboardDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password_new);
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
    }

    @Override
    protected void findViews() {
        ll_find1 = (LinearLayout) findViewById(R.id.ll_find1);
        ll_find2 = (LinearLayout) findViewById(R.id.ll_find2);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        btn_find_code = (Button) findViewById(R.id.btn_find_code);
        btn_find_code.setOnClickListener(this);
        btn_find_next = (Button) findViewById(R.id.btn_find_next);
        btn_find_next.setOnClickListener(this);
        btn_find_finish = (Button) findViewById(R.id.btn_find_finish);
        btn_find_finish.setOnClickListener(this);

        iv_look_pwd = (ImageView) findViewById(R.id.iv_look_pwd);
        iv_look_pwd.setOnClickListener(this);
        et_password1 = (EditText) findViewById(R.id.et_password1);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        setKeyboard();
    }

    /**
     * Creates the KeyboardDialog, hidden at first. It then routes both password fields to it on
     * click and on gaining focus. A first tap on an unfocused field only gives it focus, so the
     * focus listener covers that tap and the click listener covers later taps.
     */
    private void setKeyboard() {
        dialog = new KeyboardDialog(this);
        dialog.dismiss();
        //输入框1
        et_password1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Keeps the system soft keyboard from appearing on top of the custom keyboard
                // dialog.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.setEditText(et_password1, false);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_password1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.setEditText(et_password1, false);
                    dialog.show();
                }
            }
        });
        //输入框2
        et_password2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.setEditText(et_password2, false);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_password2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.setEditText(et_password2, false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Handles the four buttons of both panels. The phone number is read from et_phone on every
     * click, so the reset in step two uses whatever the field holds at that moment. Every branch
     * ends with the click being reported to Sensors Data.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String phone = et_phone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_find_code:
                // The reply decides whether a code is sent. Any "error" value other than -1 goes
                // on to ComAsk.getVerifyCode with the typed number and the code button. A value of
                // -1 shows the server's message instead.
                Map<String, String> param = DataHandler.getParameters("177");
                param.put("mobile", phone);
                Handler codeHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        // A reply that is not a JSONObject, or any failure in these calls, is
                        // caught here, and no code is sent.
                        try {
                            JSONObject jo = (JSONObject) msg.obj;
                            if (jo.optInt("error") != -1) {
                                StatisticsUtils.findPasswordNumClick(VUtil.vtostr(et_phone));
                                ComAsk.getVerifyCode(VUtil.vtostr(et_phone), fa,
                                        btn_find_code, false);
                            } else
                                ToastManager.showShort(fa, JSONManager.getMsg(jo));
                        } catch (Exception e) {
                        }
                    }
                };
                DataHandler.sendPostRequest(requen, param, fa, codeHandler, false, false);
                break;
            case R.id.btn_find_next:
                // The phone warning appears only when isMobileNO rejects the number and
                // isBadCellphone also flags it. Otherwise the code checks come next.
                if (!StringManager.isMobileNO(phone) && StringManager.isBadCellphone(phone)) {
                    Toast.makeText(ForgetPasswordNewActivity.this,
                            getResources().getString(R.string.please_input_right_phone), Toast.LENGTH_SHORT).show();
                } else if (VUtil.vtostr(btn_find_code).equals("点击获取"))
                    ToastManager.showShort(fa, "请获取验证码");
                else if (VUtil.trView(et_register_code))
                    ToastManager.showShort(ForgetPasswordNewActivity.this, "请输入验证码");
                else {
                    // Sends the phone number and the typed code as request "5". Only an error of
                    // -1 moves the user to the second panel.
                    StatisticsUtils.findPasswordNextClick();
                    Map<String, String> p = DataHandler.getParameters("5");
                    p.put("cellPhone", phone);
                    p.put("randomCode", et_register_code.getText().toString());
                    Handler nextHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            JSONObject response = (JSONObject) msg.obj;
                            if (JSONManager.getError(response) == -1) {
                                // Replaces the title back action from now on. With isToNext true,
                                // it returns to the first panel and clears the flag. With isToNext
                                // false, it opens LoginNewActivity to set a gesture password and
                                // closes this screen. For example, next succeeds (true), back
                                // shows panel one (false), and a second back leaves for the login
                                // screen.
                                setTitle("找回密码", new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        if (isToNext) {
                                            ll_find2.setVisibility(View.GONE);
                                            ll_find1.setVisibility(View.VISIBLE);
                                            isToNext = !isToNext;
                                        } else {
                                            //找回密码成功进到手势密码登录页
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("passwordLoginType", "dotSetGesture");
                                            map.put("loginType", 2);//跳转过来设手势密码标识
                                            map.put("loginTypeOrigin", "find_password_login");//找回密码跳设置手势密码标识
                                            UIManager.switcher(ForgetPasswordNewActivity.this, LoginNewActivity.class, map);
                                            finish();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                // Hides the phone and code panel and shows the new password panel.
                                // isToNext is flipped, so it goes from false to true on the first
                                // success.
                                ll_find1.setVisibility(View.GONE);
                                ll_find2.setVisibility(View.VISIBLE);
                                isToNext = !isToNext;
                            } else
                                Toast.makeText(ForgetPasswordNewActivity.this, JSONManager.getMsg(response),
                                        Toast.LENGTH_SHORT).show();
                        }
                    };
                    DataHandler.sendPostRequest(requen, p, fa, nextHandler, false, false);
                }
                break;
            case R.id.iv_look_pwd:
                // isPwd starts false, so the first tap takes the else branch: et_password1 shows
                // plain text and isPwd becomes true. A second tap masks it again. et_password2 is
                // never changed here.
                if (isPwd) {
                    iv_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_password_display));
                    et_password1.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    iv_look_pwd.setImageDrawable(getResources().getDrawable(R.drawable.icon_sign_password_hide));
                    et_password1.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                isPwd = !isPwd;

                // Puts the cursor after the last character so typing continues at the end once the
                // display mode has changed.
                Editable etable = et_password1.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.btn_find_finish:
                // Both fields must be non-blank by VUtil.trView, and their texts must match
                // exactly, before anything is sent.
                if (VUtil.trView(et_password1))
                    ToastManager.showShort(fa, "请输入新密码");
                else if (VUtil.trView(et_password2))
                    ToastManager.showShort(fa, "请确认新密码");
                else if (!VUtil.vtostr(et_password1).equals(
                        VUtil.vtostr(et_password2)))
                    ToastManager.showLong(fa, "两次输入的密码不一致");
                else {
                    StatisticsUtils.findPasswordSubmitClick();
                    // Only et_password1 is sent, and it is encrypted with encrypt3DES under
                    // "newpwd". et_password2 serves only for the match check above.
                    Map<String, String> parameters = DataHandler.getParameters("6");
                    parameters.put("cellPhone", phone);
                    parameters.put("newpwd", DataHandler.encrypt3DES(et_password1.getText().toString()));
                    Handler finishHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            JSONObject response = (JSONObject) msg.obj;
                            // An error of -1 means success: a toast confirms the reset and the
                            // activity finishes. Any other value shows the server's message and
                            // leaves the screen open.
                            if (JSONManager.getError(response) == -1) {
                                ToastManager.showLong(ForgetPasswordNewActivity.this, "恭喜您密码重置成功");
                                finish();
                            } else
                                Toast.makeText(ForgetPasswordNewActivity.this, JSONManager.getMsg(response),
                                        Toast.LENGTH_SHORT).show();
                        }
                    };
                    DataHandler.sendPostRequest(requen, parameters, fa, finishHandler, false, false);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the keyboard dialog before the activity is torn down so its window does not
        // outlive the activity, then drops the reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page timing. onPause ends it under the same name string, so the two
        // names must stay equal.
        MobclickAgent.onPageStart("ForgetPasswordNewActivity"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPasswordNewActivity");
    }
}
