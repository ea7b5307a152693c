/*
 * Shows bank-hosted HTML, passed in the "htmlParam" extra, in a WebView and waits for the page
 * script to call androidAction.finishWeb. init loads the HTML. finishWeb sets RESULT_OK, lets the
 * subclass post its refresh events with the user's master identity, and closes the activity.
 * Subclasses supply only the title and those events.
 */
package com.quanotix.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 银行存管的页面（请求返回的 htmlParam）：页面完成后调用 androidAction.finishWeb()，
 * 子类给出标题和完成后要刷新的内容。
 */
public abstract class BankPageActivity extends BaseActivity {
	private ProgressWebView webView;
	private FrameLayout mWebContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		setTitle(pageTitle());
	}

	@Override
	protected void findViews() {
		mWebContainer = (FrameLayout) findViewById(R.id.web_container);
		// The WebView is created in code and placed in the container, which is why onDestroy must
		// detach it from that parent before destroying it.
		webView = new ProgressWebView(this);
		mWebContainer.addView(webView);
	}

	@Override
	protected void init() {
		loadPage(getIntent().getStringExtra("htmlParam"));
	}

	/** 加载银行页面内容，为空时不加载 */
	protected void loadPage(String htmlParam) {
		// A missing or empty extra leaves the WebView unconfigured and blank, with no bridge
		// installed.
		if (QMUtil.isNotEmpty(htmlParam)) {
			WebSettings settings = webView.getSettings();
			if (Build.VERSION.SDK_INT >= 21) {
				// setMixedContentMode exists only from API 21, hence the version check.
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
			// 设置编码方式
			settings.setDefaultTextEncodingName("UTF-8");
			webView.requestFocusFromTouch();
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.requestFocus();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setDomStorageEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 银行页面完成后调用 androidAction.finishWeb()
			webView.addJavascriptInterface(new OperationToJs(), "androidAction");
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient());
			// The server domain is the base URL, so relative links in the bank HTML resolve
			// against it.
			webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "UTF-8", null);
		}
	}

	/** 页面标题 */
	protected abstract String pageTitle();

	/** 银行页面完成后发出的刷新事件 */
	protected abstract void onPageDone(String masterIdentity);

	/**
	 * 定义js接口
	 */
	public class OperationToJs {
		/**
		 * Script bridge methods run on a WebView background thread, not the UI thread. The result
		 * is set before finish so the caller's onActivityResult receives RESULT_OK.
		 */
		@JavascriptInterface
		public void finishWeb() {// 银行页面完成：刷新并关闭页面
			BaseApplication app = (BaseApplication) getApplication();
			User user = app.getUser_2();
			BankPageActivity.this.setResult(RESULT_OK);
			onPageDone(user.getMasterIdentity());
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The decor is emptied and the WebView detached from its parent before destroy, because a
		// WebView should be out of the view hierarchy when it is destroyed.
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
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
