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
import com.quanotix.event.PayBillFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 还款：银行存管的确认还款页面（opt 100501 返回的 htmlParam）
 */
public class GoRepaymentActivity extends BaseActivity {
	private ProgressWebView webView;
	private FrameLayout mWebContainer;
	private String htmlParam;
	private String payType;  //账单类型，还款完成后刷新还款列表用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		setTitle("还款");
	}

	@Override
	protected void findViews() {
		mWebContainer = (FrameLayout) findViewById(R.id.web_container);
		webView = new ProgressWebView(this);
		mWebContainer.addView(webView);
	}

	@Override
	protected void init() {
		htmlParam = getIntent().getStringExtra("htmlParam");
		payType = getIntent().getStringExtra("pay_type");
		if (QMUtil.isNotEmpty(htmlParam)) {
			WebSettings settings = webView.getSettings();
			if (Build.VERSION.SDK_INT >= 21) {
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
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
			webView.loadDataWithBaseURL(DataHandler.DOMAIN, htmlParam, "text/html", "UTF-8", null);
		}
	}

	/**
	 * 定义js接口
	 */
	public class OperationToJs {
		@JavascriptInterface
		public void finishWeb() {// 还款完成，刷新还款列表和用户信息并关闭页面
			BaseApplication app = (BaseApplication) getApplication();
			User user = app.getUser_2();
			String masterIdentity = user.getMasterIdentity();
			GoRepaymentActivity.this.setResult(RESULT_OK);
			PayBillFreshEvent.post(new PayBillFreshEvent(true, "paySuccess", payType));
			UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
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
		MobclickAgent.onPageStart("GoRepaymentActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoRepaymentActivity");
	}
}
