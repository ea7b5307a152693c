/*
 * Loads a server-built HTML page into a WebView for the account step picked by the "type" extra: 1
 * changes the reserved mobile, 2 resets and 4 changes the trade password, and 3 rebinds the bank
 * card. init sends a request built from the "opt" extra, and its Handler loads the returned
 * htmlParam into the WebView made in findViews. The page ends the flow by calling
 * androidAction.finishWeb(), which sets RESULT_OK, posts refresh events and closes the screen.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.event.AccountCenterFreshEvent;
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
 * 修改预留手机号、交易密码或换绑银行卡的网页界面
 */

public class ModifyDealPwdNewActivity extends BaseActivity {
	private ProgressWebView webView;
	private FrameLayout mWebContainer;
	private int type;
	private String phoneNum;
	private String opt;
	private String userId;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		mWebContainer = (FrameLayout) findViewById(R.id.web_container);
		webView = new ProgressWebView(this);
		mWebContainer.addView(webView);

	}

	@Override
	protected void init() {
		// A missing extra gives type 0, which sets no title but still sends the request.
		type = getIntent().getIntExtra("type", 0);
		opt = getIntent().getStringExtra("opt");
		phoneNum = getIntent().getStringExtra("phoneNum");

		if (type == 1) {
			setTitle("修改预留手机号");
		} else if (type == 2) {
			setTitle("重置交易密码");
		} else if (type == 3) {
			setTitle("换绑银行");
		} else if (type == 4) {
			setTitle("修改交易密码");
		}

		userId = BaseApplication.getInstance().getUser_2().getId();
		final Map<String, String> params = DataHandler
				.getNewParameters(opt);
		// userId is sent for every type except 3, the bank rebind; type 1 also sends the new
		// number as newMobile.
		if (type != 3)
			params.put("userId", userId);
		if (type == 1) {
			//修改手机号
			params.put("newMobile", phoneNum);
		}
		// The no-argument Handler binds to the thread running init. Nothing is loaded unless the
		// error code is -1 and htmlParam is non-empty. A missing htmlParam key makes getString
		// throw, and that is only logged.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject jsonObject = (JSONObject) msg.obj;
					if (jsonObject != null) {
						L.i(jsonObject.toString());
						if (JSONManager.getError(jsonObject) == -1) {
							// 请求成功
							String htmlParam = jsonObject
									.getString("htmlParam");
							if (QMUtil.isNotEmpty(htmlParam)) {
								WebSettings settings = webView.getSettings();

								// setMixedContentMode exists only from API 21 on, so older devices
								// must skip the call.
								if (Build.VERSION.SDK_INT >= 21) {
									settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
								}

								// 设置编码方式
								webView.getSettings().setDefaultTextEncodingName("UTF-8");
								webView.requestFocusFromTouch();
								settings.setUseWideViewPort(true);
								settings.setLoadWithOverviewMode(true);
								settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								settings.setLoadWithOverviewMode(true);
								webView.requestFocus();
								settings.setJavaScriptEnabled(true);
								settings.setBuiltInZoomControls(true);//显示放大缩小 controler
								webView.getSettings().setSupportZoom(true);//可以缩放
								settings.setJavaScriptCanOpenWindowsAutomatically(true);
								settings.setDomStorageEnabled(true);
								settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
								webView.addJavascriptInterface(new OperationToJs(), "androidAction");
								webView.setWebChromeClient(new WebChromeClient());
								webView.setWebViewClient(new WebViewClient() {
									@Override
									public void onPageFinished(WebView view, String url) {
										super.onPageFinished(view, url);
									}
								});
								// With DataHandler.DOMAIN as the base URL, relative links and
								// scripts in htmlParam resolve against that domain.
								webView.loadDataWithBaseURL(DataHandler.DOMAIN,
										htmlParam, "text/html", "UTF-8", null);
							}
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		};
		DataHandler.sendPostRequest(requen, params,
				fa, handler, false,true);
	}

	public class OperationToJs {
		@JavascriptInterface
		public void finishWeb() {// 操作完成，刷新用户信息并关闭页面

			BaseApplication app = (BaseApplication) getApplication();
			User user = (User) app.getUser_2();
			String masterIdentity = user.getMasterIdentity();
			ModifyDealPwdNewActivity.this.setResult(RESULT_OK);
			UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
			AccountCenterFreshEvent.post(new AccountCenterFreshEvent(false));
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the decor view leaves the WebView inside web_container, so getParent() is still
		// non-null and the WebView is detached before destroy().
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1 is passed on to this screen's caller, and the screen
		// then closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is ended in onPause, which pairs each visit for Umeng.
		MobclickAgent.onPageStart("ModifyDealPwdNewActivity"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifyDealPwdNewActivity"); 
	}

}
