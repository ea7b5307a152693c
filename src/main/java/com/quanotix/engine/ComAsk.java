/*
 * Sends a few requests that several screens share. Each one goes through
 * DataHandler.sendPostRequest with an OPT code and either the current user's id or a phone number.
 * Replies come back on a Handler: getVerifyCode and getPhoneStatus wrap the caller's input in
 * their own Handler and act on the reply first, while the two status queries pass the caller's
 * Handler straight through. The only shared state is the static timerUtil, which holds the
 * countdown of the most recent code button so that cancleCount can stop it.
 */
package com.quanotix.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TimerUtil;
import com.quanotix.utils.VolleyUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 几个页面共用的请求：短信验证码(4)、存管开户状态(100199)、自动授权状态(100601)、安全手机状态(109)。
 */
public class ComAsk {

    /** 当前验证码按钮的倒计时 */
    private static TimerUtil timerUtil;

    /** 当前登录用户 */
    public static User getUser(Context ctx) {
        // The Context argument is not read; the user always comes from the application instance,
        // and callers' getId calls throw if that user is null.
        return BaseApplication.getInstance().getUser_2();
    }

    /**
     * 获取短信验证码(opt 4, mobile)。请求期间按钮不可点；成功后按钮开始 60 秒倒计时，
     * 失败时按钮恢复可点（服务器的 msg 由 JsonListener 提示）。
     *
     * @param showProgress 是否显示加载框
     */
    public static void getVerifyCode(String phone, Context ctx, final Button btn, boolean showProgress) {
        Map<String, String> params = DataHandler.getParameters("4");
        params.put("mobile", phone);
        final Context context = ctx;
        // The button's current text is saved before the request and handed to TimerUtil along with
        // the button.
        final String btnText = btn.getText().toString();
        // Disabled at once so a second tap cannot send a second request while the first is
        // pending.
        btn.setEnabled(false);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 200 starts the countdown; any other value re-enables the button so the
                // user can try again.
                if (msg.what == 200) {
                    // Replaces any earlier reference, so cancleCount reaches only the latest
                    // countdown.
                    timerUtil = new TimerUtil(context, btn, btnText);
                    timerUtil.runTimer();
                } else {
                    btn.setEnabled(true);
                }
            }
        };
        DataHandler.sendPostRequest(VolleyUtil.getQueue(ctx), params, ctx, handler, showProgress, true);
    }

    /**
     * 停止验证码倒计时，按钮在下一秒恢复原文字
     */
    public static void cancleCount() {
        if (timerUtil != null) {
            timerUtil.time = 0;
            // Cleared so a second call does nothing.
            timerUtil = null;
        }
    }

    /**
     * 查询存管账户开户状态(opt 100199)。-1 为已开户；未开户(-131)时 JsonListener 打开开户页。
     * 回复（JSONObject）放在 msg.obj 交给 handler。
     */
    public static void getCITICOpenStatus(Context ctx, RequestQueue requen, Handler handler) {
        Map<String, String> params = DataHandler.getNewParameters("100199");
        params.put("userId", getUser(ctx).getId());
        // handError is true, so JsonListener acts on the server's error codes, such as the
        // not-opened case, as well as passing the reply on.
        DataHandler.sendPostRequest(requen, params, ctx, handler, false, true);
    }

    /**
     * 查询自动投标/还款授权状态(opt 100601)。-1 已授权，-4 未授权，-5 授权过期，-132 提示信息。
     * 回复（JSONObject）放在 msg.obj 交给 handler。
     */
    public static void getISAuthorization(Context ctx, RequestQueue requen, Handler handler) {
        Map<String, String> params = DataHandler.getNewParameters("100601");
        params.put("userId", getUser(ctx).getId());
        DataHandler.sendPostRequest(requen, params, ctx, handler, false, true);
    }

    /**
     * 查询安全手机状态(opt 109)。回复的 mobile 为已绑定的手机号；交给 handler 的 Bundle 中
     * "status" 表示是否已绑定，"PhoMail" 为该手机号。
     */
    public static void getPhoneStatus(Context ctx, final Handler handler) {
        Map<String, String> params = DataHandler.getNewParameters("109");
        params.put("id", getUser(ctx).getId());
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Anything that is not a JSONObject is dropped, and the caller's handler then gets
                // no message at all.
                if (!(msg.obj instanceof JSONObject)) {
                    return;
                }
                JSONObject obj = (JSONObject) msg.obj;
                String phone = obj.optString("mobile", "");
                Bundle bundle = new Bundle();
                // Counts as bound only when the error code is -1 and mobile is non-empty; a -1
                // with no mobile still gives false.
                bundle.putBoolean("status", JSONManager.getError(obj) == -1 && phone.length() > 0);
                bundle.putString("PhoMail", phone);
                Message m = handler.obtainMessage();
                m.setData(bundle);
                handler.sendMessage(m);
            }
        };
        // Sent with no progress dialog and handError false; this handler maps any code other than
        // -1 to a false status.
        DataHandler.sendPostRequest(VolleyUtil.getQueue(ctx), params, ctx, h, false, false);
    }
}
