/*
 * Handles a failed Volley request made through HttpRequestUtil. It dismisses the loading dialog,
 * passes the error's cause to the caller's HttpRequestListener, and, when logging is on, shows a
 * toast and records a statistics event chosen by the cause's type. Every error is then written to
 * the log, and any exception thrown along the way is swallowed.
 */
package com.quanotix.engine;

import android.app.Dialog;
import android.content.Context;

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
public class HttpJsonErrorListener implements Response.ErrorListener {

    private Dialog dialog;
    private HttpRequestListener mListener;
    private Context context;
    /**
     * Gates only the toasts and statistics events; the dialog dismissal, the listener callback and
     * the L.e log run either way.
     */
    private boolean log;
    /**
     * Op code of the failed request, used as the statistics key and passed to OptStrUtils.getStr
     * to build the message prefix.
     */
    private String mOptCode = "";         // 接口码
    
    public HttpJsonErrorListener(Context context,HttpRequestListener listener,Dialog dg,boolean showLog,String optCode) {
        this.context = context;
        this.dialog = dg;
        this.mListener = listener;
        this.log = showLog;
        this.mOptCode = optCode;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Dismissed first, so the loading indicator closes even if a later step throws into
            // the empty catch.
            if (dialog != null) {
                dialog.dismiss();
            }
            
            if (mListener != null) {
                // The cause passed here can be null; the else branch below covers that case as
                // server maintenance.
                mListener.onFailure(error.getCause());
            }
            
            Throwable th = error.getCause();
            
            if (log) {
                if (th != null) {
                    // ConnectException is a subclass of SocketException, so it must be tested
                    // first to get its own message; swapping the order would report refused
                    // connections as server errors.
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
                        // Any other non-null cause is reported only when the Volley message names
                        // a timeout; otherwise no toast or event is produced.
                        if (error.getMessage().contains("TimeoutError")) {
                            ToastManager.showShort(context, "链接超时");
                            StatisticsUtils.httpRequest(mOptCode, "requestTimeout", OptStrUtils.getStr(mOptCode)+"链接超时");
                        }
                    }
                } else {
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
