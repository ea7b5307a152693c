/*
 * Handles a failed Volley request in the same way as HttpJsonErrorListener, but signals the caller
 * through a Handler instead of a listener. It dismisses the dialog, sends empty message 0, and,
 * when logging is on, shows a toast and records a statistics event chosen by the cause's type.
 * Each error is logged, and any exception inside is swallowed.
 */
package com.quanotix.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.StatisticsUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;

// 网络请求错误回调
public class JsonErrorListener implements Response.ErrorListener {

    private Dialog dialog;
    private Handler hand;
    private Context context;
    private boolean log;
    /**
     * Stays "" when the four-argument constructor is used, so those statistics events carry an
     * empty op code.
     */
    private String mOptCode = "";         // 接口码
    
    /**
     * Without an op code, statistics still record the failure but under the default empty code.
     */
    public JsonErrorListener(Context context,Handler handler,Dialog dg,boolean showLog) {
        this.context = context;
        this.dialog = dg;
        this.hand = handler;
        this.log = showLog;
    }
    
    public JsonErrorListener(Context context,Handler handler,Dialog dg,boolean showLog,String optCode) {
        this.context = context;
        this.dialog = dg;
        this.hand = handler;
        this.log = showLog;
        this.mOptCode = optCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            
            if (hand != null) {
                // Message 0 carries no error details; the handler learns only that the request
                // failed.
                hand.sendEmptyMessage(0);
            }
            
            Throwable th = error.getCause();
            
            if (log) {
                if (th != null) {
                    // ConnectException extends SocketException, so this test must come before the
                    // SocketException one to keep its distinct message.
                    if (th instanceof ConnectException) {
                        ToastManager.showShort(context, "网络连接失败");
                        StatisticsUtils.httpRequest(mOptCode, "requestFail", OptStrUtils.getStr(mOptCode)+"无网络或服务器连接失败");
                    } else if (th instanceof UnknownHostException) {
                        ToastManager.showShort(context, "网络异常,请检查网络");
                        StatisticsUtils.httpRequest(mOptCode, "requestFail", OptStrUtils.getStr(mOptCode)+"网络异常,请检查网络");
                    } else if (th instanceof JSONException) {
                        ToastManager.showShort(context, "数据解析有误");
                        StatisticsUtils.httpRequest(mOptCode, "requestFail", OptStrUtils.getStr(mOptCode)+"数据解析有误");
                    } else if (th instanceof SocketException) {
                        ToastManager.showShort(context, "服务器错误");
                        StatisticsUtils.httpRequest(mOptCode, "requestFail", OptStrUtils.getStr(mOptCode)+"服务器链接错误");
                    } else {
                        // Other causes produce a toast and event only when Volley's message
                        // mentions a timeout.
                        if (error.getMessage().contains("TimeoutError")) {
                            ToastManager.showShort(context, "链接超时");
                            StatisticsUtils.httpRequest(mOptCode, "requestTimeout", OptStrUtils.getStr(mOptCode)+"链接超时");
                        }
                    }
                } else {
                    // A failure with no cause at all is reported to the user as server
                    // maintenance.
                    ToastManager.showShort(context,
                            "服务器维护中~");
                    StatisticsUtils.httpRequest(mOptCode, "requestFail", OptStrUtils.getStr(mOptCode)+"服务器维护中");
                }
            }
            L.e("DataHander request Error! msg:" + error.getMessage()
                    + "\n cause:" + error.getCause() + "\n local msg:"
                    + error.getLocalizedMessage());
        } catch (Exception e) {
        }
    }
}
