/*
 * Runs a three-step, in-page wizard for recovering the trade password. Step one checks the phone
 * number with an SMS code, step two checks the ID number and login password, and step three posts
 * a new six-digit trade password. Each step's layout is inflated into ll_content, replacing the
 * previous one. A step advances only when the server reply's error value is -1. The step indicator
 * views are recolored as the user advances. The activity holds one KeyboardDialog and points it at
 * whichever password field is in use.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.IDCardUtil;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.VUtil;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class FindDealPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ll_content is the single container whose child is swapped for each step; ll_step is looked
     * up but not changed afterwards.
     */
    private LinearLayout ll_step, ll_content;
    private ImageView iv_step02, iv_step03;
    private View v_step02, v_step03;
    private TextView tv_step02, tv_step03;
    /**
     * Assigned only when step one is inflated, so these fields stay null until setStep01 runs;
     * later steps leave them pointing at detached views.
     */
    private EditText et_phone, et_code;
    private Button tv_get_code;
    /**
     * Filled by setStep02 and setStep03 respectively; clicks on their buttons cannot arrive before
     * those steps exist.
     */
    private EditText et_id_card, et_login_pwd;
    private EditText et_new_pwd, et_new_pwd2;
    /**
     * One dialog instance is shared by every password field and is retargeted with setEditText
     * before each show.
     */
    private KeyboardDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup done during base-class setup
        // finds the views.
        setContentView(R.layout.activity_find_deal_pwd);
        super.onCreate(savedInstanceState);
        setTitle("找回交易密码");
    }

    @Override
    protected void findViews() {
        iv_step02 = (ImageView) findViewById(R.id.iv_step02);
        iv_step03 = (ImageView) findViewById(R.id.iv_step03);
        v_step02 = findViewById(R.id.v_step02);
        v_step03 = findViewById(R.id.v_step03);
        tv_step02 = (TextView) findViewById(R.id.tv_step02);
        tv_step03 = (TextView) findViewById(R.id.tv_step03);
        ll_step = (LinearLayout) findViewById(R.id.ll_step);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void init() {
        // The dialog is created once here and hidden at once, so it is ready to be shown from the
        // password fields later.
        dialog = new KeyboardDialog(this);
        dialog.dismiss();
        // The reply arrives through a main-thread Handler after init returns, by which time
        // setStep01 below has assigned et_phone.
        ComAsk.getPhoneStatus(fa, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                String phone = bundle.getString("PhoMail");
                // If a phone number is returned, it is filled in and locked so the code is
                // requested for that number; an empty value leaves the field editable.
                if (QMUtil.isNotEmpty(phone)) {
                    et_phone.setText(phone);
                    et_phone.setEnabled(false);
                }
            }
        });
        // 平铺代码： 用addview方式
        setStep01();
    }

    private void setStep01() {
        // The view is inflated without a parent and then added, so the activity-level findViewById
        // calls below can reach its children.
        View openView = LayoutInflater.from(this).inflate(R.layout.view_find_deal_pwd_step01, null);
        ll_content.addView(openView);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (Button) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.btn_step01).setOnClickListener(this);
    }

    private void setStep02() {
        // Clearing the container detaches the step-one views; their fields still refer to them but
        // are no longer shown.
        ll_content.removeAllViews();
        iv_step02.setImageResource(R.drawable.icon_open_step02_t);
        v_step02.setBackgroundResource(R.drawable.radiodrawble_true);
        tv_step02.setTextColor(getResources().getColor(R.color.text_red));

        View bindView = LayoutInflater.from(this).inflate(R.layout.view_find_deal_pwd_step02, null);
        ll_content.addView(bindView);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        findViewById(R.id.btn_step02).setOnClickListener(this);
        // Listeners are attached only after et_id_card and et_login_pwd are assigned above, since
        // setKeyBoard dereferences both.
        setKeyBoard();
    }

    private void setStep03() {
        ll_content.removeAllViews();
        iv_step03.setImageResource(R.drawable.icon_open_step02_t);
        v_step03.setBackgroundResource(R.drawable.radiodrawble_true);
        tv_step03.setTextColor(getResources().getColor(R.color.text_red));

        View pwdView = LayoutInflater.from(this).inflate(R.layout.view_find_deal_pwd_step03, null);
        ll_content.addView(pwdView);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
        findViewById(R.id.btn_step03).setOnClickListener(this);
        // Same order as in step two: the field lookups must come before setKeyBoard2 uses them.
        setKeyBoard2();
    }

    @Override
    public void onClick(View v) {
        // Each case runs its checks in order and stops at the first failure with a toast, so at
        // most one message is shown per tap.
        switch (v.getId()) {
            case R.id.tv_get_code:
                // 获取验证码
                if (VUtil.trView(et_phone)) {
                    ToastManager.showShort(fa, "请输入手机号");
                } else if (!StringManager.isMobileNO(VUtil.vtostr(et_phone))) {
                    // 手机号码不对，请重新输入
                    ToastManager.showShort(fa, getString(R.string.please_input_right_phone));
                } else {
                    // Passing the button lets ComAsk act on it while the code request is in
                    // progress.
                    ComAsk.getVerifyCode(VUtil.vtostr(et_phone), fa, tv_get_code, false);
                }
                break;
            case R.id.btn_step01:
                //第一步 手机验证
                if (VUtil.trView(et_phone)) {
                    ToastManager.showShort(fa, "请输入手机号");
                } else if (!StringManager.isMobileNO(VUtil.vtostr(et_phone))) {
                    // 手机号码不对，请重新输入
                    ToastManager.showShort(fa, getString(R.string.please_input_right_phone));
                } else if (VUtil.trView(et_code)) {
                    ToastManager.showShort(fa, "请输入验证码");
                } else
                    verifyPhone();
                break;
            case R.id.btn_step02:
                // 验证身份
                if (VUtil.trView(et_id_card)) {
                    ToastManager.showShort(fa, "请输入身份证号码");
                } else if (!IDCardUtil.IDCardValidate(VUtil.vtostr(et_id_card))) {
                    ToastManager.showShort(fa, "请输入有效的身份证号码");
                } else if (VUtil.trView(et_login_pwd)) {
                    ToastManager.showShort(fa, "请输入登录密码");
                } else
                    verifyIdentity();
                break;
            case R.id.btn_step03:
                //重置交易密码
                if (VUtil.trView(et_new_pwd)) {
                    ToastManager.showShort(fa, "请输入新交易密码");
                } else if (VUtil.vtostr(et_new_pwd).length() < 6) {
                    ToastManager.showShort(fa, "请输入6位数字交易密码");
                } else if (VUtil.trView(et_new_pwd2)) {
                    ToastManager.showShort(fa, "请确认新交易密码");
                } else if (VUtil.vtostr(et_new_pwd2).length() < 6) {
                    ToastManager.showShort(fa, "请确认输入6位数字交易密码");
                } else if (!VUtil.vtostr(et_new_pwd).equals(VUtil.vtostr(et_new_pwd2))) {
                    ToastManager.showShort(fa, "请确认2次密码输入一致");
                } else {
                    setDealPwd();
                }
                break;
        }
    }

    private void verifyPhone() {
        // Builds the request from a base parameter map for this request code, then adds the phone
        // and the entered SMS code.
        Map<String, String> params = DataHandler.getNewParameters("100179");
        params.put("mobile", VUtil.vtostr(et_phone));
        params.put("randomCode", VUtil.vtostr(et_code));
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        int error = JSONManager.getError(obj);
                        // Only -1 counts as success; any other error value, or a null reply,
                        // leaves the user on step one with nothing more done here.
                        if (error == -1) {
                            ToastManager.showShort(fa, "手机验证成功");
                            setStep02();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        DataHandler.sendPostRequest(requen, params, fa,
                handler, true, true);
    }

    private void verifyIdentity() {
        Map<String, String> params = DataHandler.getNewParameters("100180");
        // The login password is sent 3DES-encrypted, while the ID number is sent as typed.
        params.put("pwd", DataHandler.encrypt3DES(VUtil.vtostr(et_login_pwd)));
        params.put("ident_no", VUtil.vtostr(et_id_card));
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        int error = JSONManager.getError(obj);
                        // A -1 reply moves straight to step three; other values leave the step-two
                        // form in place.
                        if (error == -1) {
                            ToastManager.showShort(fa, "身份验证成功");
                            setStep03();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        DataHandler.sendPostRequest(requen, params, fa,
                handler, true, true);
    }

    private void setDealPwd() {
        Map<String, String> params = DataHandler.getNewParameters("100181");
        // Both entries go out encrypted, even though onClick has already checked that they are
        // equal, so the server receives the confirmation as well.
        params.put("pwd", DataHandler.encrypt3DES(VUtil.vtostr(et_new_pwd)));
        params.put("confirmpwd", DataHandler.encrypt3DES(VUtil.vtostr(et_new_pwd2)));
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        int error = JSONManager.getError(obj);
                        if (error == -1) {
                            // On success, a dialog is shown instead of another step; the activity
                            // finishes only when its button is pressed.
                            UIManager.getCommDialog(fa, "提示",
                                    "重新设置交易密码成功", "确定", false,
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            finish();
                                        }
                                    });

                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        DataHandler.sendPostRequest(requen, params, fa,
                handler, true, true);
    }

    private void setKeyBoard() {
        // The click listener covers taps on a field that already has focus; the first tap on an
        // unfocused field only gives it focus, and the focus listener handles that case.
        et_login_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login password uses the custom keyboard with false as the second argument,
                // unlike the new-password fields, which pass true.
                dialog.setEditText(et_login_pwd, false);
                dialog.show();
            }
        });
        et_login_pwd
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog.setEditText(et_login_pwd, false);
                            dialog.show();
                        }
                    }
                });
        et_id_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moving to the ID field hides the custom keyboard, so it does not stay over a
                // field it is not bound to.
                dialog.dismiss();
            }
        });
        et_id_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void setKeyBoard2() {
        et_new_pwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each new-password field rebinds the shared dialog to itself, so the keyboard
                // writes into whichever field was tapped last.
                dialog.setEditText(et_new_pwd, true);
                dialog.show();
            }
        });
        et_new_pwd
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog.setEditText(et_new_pwd, true);
                            dialog.show();
                        }
                    }
                });

        et_new_pwd2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.setEditText(et_new_pwd2, true);
                dialog.show();
            }
        });
        et_new_pwd2
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog.setEditText(et_new_pwd2, true);
                            dialog.show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and released before the activity is torn down, so its window
        // does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("FindDealPwdActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindDealPwdActivity");
    }
}
