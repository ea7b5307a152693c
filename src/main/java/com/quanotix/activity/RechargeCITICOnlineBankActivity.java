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
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网银充值：按传入金额向服务器请求银行充值页面（opt 100183 返回的 htmlParam）
 */
public class RechargeCITICOnlineBankActivity extends BaseActivity {
	private ProgressWebView webView;
	private FrameLayout mWebContainer;
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		setTitle("充值");
	}

	@Override
	protected void findViews() {
		mWebContainer = (FrameLayout) findViewById(R.id.web_container);
		webView = new ProgressWebView(this);
		mWebContainer.addView(webView);
	}

	@Override
	protected void init() {
		amount = getIntent().getStringExtra("amount");
		//请求充值接口
		Map<String, String> parameters = DataHandler.getNewParameters("100183");
		parameters.put("amount", amount);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject obj = (JSONObject) msg.obj;
					if (obj != null) {
						L.i(obj.toString());
						// 失败时 JsonListener 已提示 msg
						if (JSONManager.getError(obj) != -1) {
							return;
						}
						String htmlParam = obj.getString("htmlParam");
						//返回的页面内容不为空时加载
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
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		};
		//发送请求
		DataHandler.sendPostRequest(requen, parameters, fa, handler, false, true);
	}

	/**
	 * 定义js接口
	 */
	public class OperationToJs {
		@JavascriptInterface
		public void finishWeb() {// 充值完成，通知充值页面关闭并刷新余额
			BaseApplication app = (BaseApplication) getApplication();
			User user = app.getUser_2();
			String masterIdentity = user.getMasterIdentity();
			RechargeCITICOnlineBankActivity.this.setResult(RESULT_OK);
			UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity, "recharge"));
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
		MobclickAgent.onPageStart("RechargeCITICOnlineBankActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RechargeCITICOnlineBankActivity");
	}
}
