/*
 * Shows an HTML string passed in the launching intent inside a WebView created in code. findViews
 * builds and configures the view, then calls initData, which sets the title from the intent.
 * initData loads the first non-null of the "financialContract", "riskContract" and "content"
 * extras, with DataHandler.DOMAIN as the base URL.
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

import com.quanotix.engine.DataHandler;
import com.quanotix.slh.R;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 展示传入的HTML内容
 */
public class WebViewByHtmlActivity extends BaseActivity {

	private WebView mianWebview;
	private LinearLayout ll_web;
	private String financialContract, riskContract, content, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the view hierarchy already exists when the
		// base class's onCreate runs.
		setContentView(R.layout.acitivty_mainwebview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		ll_web = (LinearLayout) findViewById(R.id.ll_web);
		// The WebView is not in the layout; it is created here and added to the ll_web container.
		mianWebview = new ProgressWebView(this);
		ll_web.addView(mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings websettings = mianWebview.getSettings();
		websettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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
				// Any SSL error cancels the load, so the page stays blank or partly loaded instead
				// of continuing.
				handler.cancel();
			}
		});
		initData();
	}

	void initData() {
		financialContract = getIntent().getStringExtra("financialContract");
		riskContract = getIntent().getStringExtra("riskContract");
		content = getIntent().getStringExtra("content");

		title = getIntent().getStringExtra("title");
		setTitle(title);
		// Precedence is financialContract, then riskContract, then content. If all three are null,
		// nothing is loaded. Relative links in the markup resolve against DataHandler.DOMAIN.
		if (financialContract != null) {
			mianWebview.loadDataWithBaseURL(DataHandler.DOMAIN,financialContract, "text/html", "UTF-8", null);
		} else if (riskContract != null) {
			mianWebview.loadDataWithBaseURL(DataHandler.DOMAIN,riskContract, "text/html", "UTF-8", null);
		} else if (content != null) {
			mianWebview.loadDataWithBaseURL(DataHandler.DOMAIN,content, "text/html", "UTF-8", null);
		}
	}

	/**
	 * 重写页面统计的方法
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 友盟页面统计start
		MobclickAgent.onPageStart("WebViewByHtmlActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟页面统计end
		MobclickAgent.onPageEnd("WebViewByHtmlActivity");
	}
}
