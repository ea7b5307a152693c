/*
 * Sends a POST through Volley, taking the op code from the "OPT" parameter. It optionally shows a
 * loading dialog, records a start event, and wraps the caller's HttpRequestListener in
 * HttpJsonListener and HttpJsonErrorListener. Both share the same dialog, so whichever path runs
 * dismisses it.
 */
package com.quanotix.engine;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.sensorsdata.analytics.android.sdk.SALog;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.StatisticsUtils;

import java.util.Map;

import org.json.JSONObject;

public class HttpRequestUtil {
	private static final String TAG = "HttpRequestUtil";

	/**
	 * @note post请求数据
	 * @param requen
	 * @param param
	 * @param ct
	 * @param showProgress
	 * @param listener
	 */
	public static void sendPostRequest(RequestQueue requen,Map<String, String> param, Context ct, boolean showProgress,HttpRequestListener listener) 
	{
		String optCode = param.get("OPT");
		SALog.i(TAG, "获取的opt" + optCode);
		Dialog dg = null;
		// With no network or no progress requested, dg stays null and both listeners skip the
		// dismiss.
		if(DataHandler.isNetworkConnected(ct)&&showProgress)
		{
			if ("10001".equals(optCode)) {
				dg = UIManager.getLoadingDialog(ct, "登录中...");
			} else {
				dg = UIManager.getLoadingDialog(ct, "加载中..."); 
			}
			dg.setCancelable(true);
			dg.setCanceledOnTouchOutside(false);
            dg.show();
		}
		StatisticsUtils.httpRequest(optCode, "requestStart", OptStrUtils.getStr(optCode)+"数据请求开始");
		HttpJsonListener mListener = new HttpJsonListener(ct,optCode,dg,listener);
		HttpJsonErrorListener mError = new HttpJsonErrorListener(ct,listener,dg,true,optCode);
		// The body is an empty string; the parameters go into the URL built by
		// DataHandler.getBuildUrl2.
		JsonRequest<JSONObject> jor = new JsonObjectRequest(Request.Method.POST,DataHandler.getBuildUrl2(param),"",mListener,mError);
		// A 30000 ms timeout with one retry and backoff 1.0: the retry's timeout becomes 30000 +
		// 30000×1.0 = 60000 ms, so there are at most two attempts.
		jor.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
		// Tagging with the context lets the queue cancel all of this screen's requests by that
		// tag.
		jor.setTag(ct);
		requen.add(jor);
	}

}
