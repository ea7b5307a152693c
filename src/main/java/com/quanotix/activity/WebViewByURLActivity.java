/*
 * Opens a web page in a ProgressWebView that is created in code and placed in the web_container
 * layout. init reads title, webURL, month and type from the intent. Type 1 first asks the server
 * (request 227) for the page path; type 3 appends an encoded month query to webURL; any other type
 * loads webURL as given. Every address passes through PersonUtils.getImgPath before loading. A
 * page calls androidAction.finishWeb to post refresh events, set RESULT_OK and close. onDestroy
 * detaches the web view and destroys it.
 */
package com.quanotix.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.event.AccountCenterFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按传入的地址打开网页（新手指南、关于、广告、平台运营数据、风险测评）
 * extras: title 标题; webURL 地址（相对地址前加 DataHandler.DOMAIN）;
 * type 1 风险测评（地址由 opt 227 取得）, 3 平台运营数据（webURL 后加 month 参数）
 */
public class WebViewByURLActivity extends BaseActivity {
	private ProgressWebView webView;
	private FrameLayout mWebContainer;
	private String title;
	private String webURL;
	private String month;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		mWebContainer = (FrameLayout) findViewById(R.id.web_container);
		// Created in code and added to the container. onDestroy removes it from this parent before
		// destroying it.
		webView = new ProgressWebView(this);
		mWebContainer.addView(webView);

		WebSettings settings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= 21) {
			// MIXED_CONTENT_NEVER_ALLOW exists only from API 21, hence the version check. It stops
			// an https page from loading http resources.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// JavaScript must be enabled for the page to call the androidAction bridge added below.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE fetches each page from the network every time, not from the local cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 页面完成操作（如风险测评提交）后调用 androidAction.finishWeb()
		webView.addJavascriptInterface(new OperationToJs(), "androidAction");
		webView.setWebChromeClient(new WebChromeClient());
		// Setting a plain WebViewClient keeps link navigation inside this web view, instead of
		// handing links to an external browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void init() {
		title = getIntent().getStringExtra("title");
		webURL = getIntent().getStringExtra("webURL");
		month = getIntent().getStringExtra("month");
		// Defaults to 0, which takes the plain loadPage branch.
		type = getIntent().getIntExtra("type", 0);
		setTitle(title);

		if (type == 1) {
			// 风险测评：先向服务器取测评页面地址
			getRiskUrl();
		} else if (type == 3) {
			// 平台运营数据：按月份展示
			String url = webURL;
			try {
				// A null month is sent as an empty value. For example, month "5" gives
				// webURL?month=5. If encoding throws, the bare webURL set above is loaded instead.
				url = webURL + "?month=" + URLEncoder.encode(month == null ? "" : month, "UTF-8");
			} catch (Exception e) {
				L.e(e.toString());
			}
			loadPage(url);
		} else {
			loadPage(webURL);
		}
	}

	/**
	 * 打开页面，相对地址前加 DataHandler.DOMAIN
	 */
	private void loadPage(String url) {
		// A relative address gets DataHandler.DOMAIN in front, as the method comment states.
		webView.loadUrl(PersonUtils.getImgPath(url));
	}

	/**
	 * 风险评估路径（opt 227），返回 path 为测评页面地址
	 */
	private void getRiskUrl() {
		Map<String, String> params = DataHandler.getNewParameters("227");
		// The request carries the logged-in user's id, so this path needs a user held by
		// BaseApplication.
		params.put("userId", BaseApplication.getInstance().getUser_2().getId());
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject obj = (JSONObject) msg.obj;
					if (obj != null) {
						L.i(obj.toString());
						// A page loads only when the error value is -1 and path is non-empty. In
						// every other case the web view stays blank.
						if (JSONManager.getError(obj) == -1) {
							String path = obj.getString("path");
							if (QMUtil.isNotEmpty(path)) {
								loadPage(path);
							}
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		};
		DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
	}

	/**
	 * 定义js接口
	 */
	public class OperationToJs {
		@JavascriptInterface
		public void finishWeb() {// 操作完成，刷新用户信息并关闭页面
			BaseApplication app = (BaseApplication) getApplication();
			User user = app.getUser_2();
			String masterIdentity = user.getMasterIdentity();
			WebViewByURLActivity.this.setResult(RESULT_OK);
			UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
			AccountCenterFreshEvent.post(new AccountCenterFreshEvent(false));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The decor view is emptied first. Then the web view is removed from its container,
		// destroyed and set to null. The check skips all this when the web view is already null or
		// has no parent.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		if (webView != null && webView.getParent() != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebViewByURLActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewByURLActivity");
	}
}
