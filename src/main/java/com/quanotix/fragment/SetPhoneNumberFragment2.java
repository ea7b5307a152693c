/*
 * Second step of the phone change flow: the user enters the login password on an in-app
 * KeyboardDialog. Next sends the password, encrypted with 3DES, together with the user's id under
 * request code 225. The reply arrives on a Handler. An error value of -1 from JSONManager moves
 * the flow to SetPhoneNumberFragment3 on the back stack; any other value shows the server's
 * message as a toast. The dialog is created with the view and dismissed both on Next and in
 * onDestroy.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class SetPhoneNumberFragment2 extends BaseFragment2 implements View.OnClickListener {
    private EditText et_pwd;
    /**
     * Custom keyboard bound to et_pwd. It is created with each view and released in onDestroy.
     */
    private KeyboardDialog dialog;

    public static SetPhoneNumberFragment2 getNewInstance() {
        SetPhoneNumberFragment2 pf = new SetPhoneNumberFragment2();
        return pf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_phone_2, container, false);
        et_pwd = (EditText) v.findViewById(R.id.et_pwd);
        dialog = new KeyboardDialog(getActivity());
        // Kept hidden until the field is tapped or gains focus.
        dialog.dismiss();
        // A tap shows the keyboard even when the field already has focus, a case in which the
        // focus listener below does not fire again.
        et_pwd.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dialog.setEditText(et_pwd, false);
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Hides the system soft keyboard, so only the custom keyboard is shown for
                    // this field.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.setEditText(et_pwd, false);
                    dialog.show();
                }
            }
        });
        Button btn_next = (Button) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        return v;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Dismissed before validation, so the keyboard is closed whether the input is
                // accepted or rejected.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Blank or whitespace-only input shows a toast asking for the login password, and
                // no request is sent.
                if (QMUtil.isEmpty(et_pwd.getText().toString().trim())) {
                    ToastManager.showShort(getActivity(), "请输入登录密码");
                    break;
                }
                Map<String, String> param = DataHandler.getNewParameters("225");
                // The trimmed password is sent only after DataHandler.encrypt3DES has encrypted
                // it.
                param.put("password", DataHandler.encrypt3DES(et_pwd.getText().toString().trim()));
                param.put("id", BaseApplication.getInstance().getUser_2().getId());
                // Created inside onClick on the main thread, so handleMessage runs on that
                // thread's looper and may touch views and commit fragment transactions. msg.obj is
                // read as the parsed JSONObject reply.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Any exception while handling the reply, such as msg.obj not being a
                        // JSONObject, is swallowed and nothing is shown.
                        try {
                            JSONObject obj = (JSONObject) msg.obj;
                            if (obj != null) {
                                L.i(obj.toString());
                                // -1 is the value treated as success here. Step 3 replaces this
                                // fragment on the back stack, so Back returns to the password
                                // step.
                                if (JSONManager.getError(obj) == -1) {
                                    SetPhoneNumberFragment3 frag = SetPhoneNumberFragment3.getNewInstance();
                                    parent.getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, frag).addToBackStack(null).commit();

                                } else {
                                    ToastManager.showShort(getActivity(), JSONManager.getMsg(obj));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                };

                DataHandler.sendPostRequest(requen, param, getActivity(), handler, true, false);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Dismissed and cleared so the dialog does not outlive the fragment. The null check covers
        // a view that was never created.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetPhoneNumberFragment2");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetPhoneNumberFragment2");
    }


}
