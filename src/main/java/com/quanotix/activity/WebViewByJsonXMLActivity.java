/*
 * Fetches a document from the server with Volley and renders the returned markup in a WebView
 * built in code. onCreate configures the view and reads "title" and "type" from the intent. Type 1
 * also reads userId and debtId, and type 2 reads type_id. getReadData then builds request
 * parameters for that type. The success listener picks the response field matching the same type
 * and loads it with DataHandler.DOMAIN as the base URL.
 */
package com.quanotix.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 实现：默认json读取方式
 *
 */
public class WebViewByJsonXMLActivity extends BaseActivity{
	private WebView mianWebview;
	/**
	 * Defaults to 0. It selects both the request parameters in getReadData and the response field
	 * read in the success listener, so the two must stay in step.
	 */
	private int type;
	private Map<String, String> fiirstAppparaMap;
	private LinearLayout ll_creditor;
	private String title;
	public String debtId;
	public String userId;
	private int type_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so ll_creditor can be found right after.
		setContentView(R.layout.activity_creditordetailread_layout);
		super.onCreate(savedInstanceState);
		ll_creditor = (LinearLayout) findViewById(R.id.ll_creditor);
		mianWebview = new ProgressWebView(this);
		ll_creditor.addView(mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings websettings = mianWebview.getSettings();
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		websettings.setLoadWithOverviewMode(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setTextSize(WebSettings.TextSize.NORMAL);
		websettings.setDefaultTextEncodingName("UTF-8");

		// 支持通过JS打开新窗口
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mianWebview.setWebChromeClient(new WebChromeClient());

		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置viewClient
		mianWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}
		});
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		// type = 1 用 userId,债券Id
		setTitle(title);
		if(type == 1){
			userId = getIntent().getStringExtra("userId");
			debtId = getIntent().getStringExtra("debtId");
		}else if(type == 2){
			type_id = getIntent().getIntExtra("type_id",0);
		}
		getReadData();
	}
	
	public void getReadData() {

		// With no network only a toast is shown; no request is queued and nothing retries later.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.show(fa, "请检查网络连接");
		} else {
			if (type == 1) {
				// Type 1 uses request code "209" with userId and debtId. Type 2 uses "77" with
				// type_id turned into a string, for example 3 becomes "3".
				fiirstAppparaMap = DataHandler.getNewParameters("209");
				fiirstAppparaMap.put("userId", userId);
				fiirstAppparaMap.put("debtId", debtId);
			}else if(type == 2){
				fiirstAppparaMap = DataHandler.getNewParameters("77");
				fiirstAppparaMap.put("type_id", ""+type_id);
			}
			// With a null JSON body, Volley's JsonObjectRequest sends a GET to the URL built from
			// the parameter map.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DataHandler.getBuildUrl(fiirstAppparaMap), null,
					firstIndexFrasuccessLisen, errListen);
			requen.add(jsonObjectRequest);
		}
	}

	// 内容数据
	private Response.Listener<JSONObject> firstIndexFrasuccessLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Despite its name, this holds HTML markup that is loaded as page data, not a URL
				// to navigate to.
				String url = null;
				// Type 1 reads data.proContent, only when the data object is non-empty. Type 2
				// reads the top-level "content" field.
				if(type == 1){
					JSONObject resultJson = response.getJSONObject("data"); 
					if(QMUtil.isNotEmpty(resultJson)){
						url = resultJson.getString("proContent");
					}
				}else if(type == 2){
					url = response.getString("content");
				}
				mianWebview.loadDataWithBaseURL(DataHandler.DOMAIN, url, "text/html", "UTF-8", null);
			} catch (Exception e) {
			}

		}
	};
	// 错误监听
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Network errors are only logged, and the WebView stays empty.
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * 重写页面统计的方法
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 友盟页面统计start
		MobclickAgent.onPageStart("WebViewByJsonXMLActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟页面统计end
		MobclickAgent.onPageEnd("WebViewByJsonXMLActivity");
	}
}
