/*
 * Runs the withdrawal step through a server-supplied web page. init forwards the amount, type,
 * fee, available amount and sign from the intent to request "100184". Its handler shows any error
 * message, then loads the returned "htmlParam" HTML into a WebView with JavaScript on. The page
 * can call finishWeb through the "androidAction" bridge, which marks the result OK, posts a
 * user-info refresh event and closes the activity. The handler uses the WebView that findViews
 * built, so findViews must have run before a response arrives.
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
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

//提现界面
public class ReChangeNewActivity extends BaseActivity {
	/**
	 * Created in code and added to the container, not inflated, so onDestroy detaches and destroys
	 * it by hand.
	 */
	private ProgressWebView webView;//自定义的webview
	private FrameLayout mWebContainer;
    /**
     * This and the next four fields are read from the intent in init and passed on to the request
     * unchanged.
     */
    private String amount;
    private String type;
    private String merFeeAmt;
    private String canAmount;
    private String sign;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
        setTitle("提现");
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
		type = getIntent().getStringExtra("type");
		merFeeAmt  = getIntent().getStringExtra("merFeeAmt");
		canAmount = getIntent().getStringExtra("canAmount");
        sign = getIntent().getStringExtra("sign");
		//请求提现接口
        Map<String, String> parameters = DataHandler.getNewParameters("100184");
        // getStringExtra returns null for a missing extra, and that null is what gets put under
        // the key.
        parameters.put("amount", amount);
        parameters.put("type", type);
        parameters.put("merFeeAmt", merFeeAmt);
        parameters.put("canAmount", canAmount);
        parameters.put("sign", sign);
        // The response arrives as a JSONObject in msg.obj; anything else fails the cast and ends
        // in the catch below.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        L.i(obj.toString());
                        // Any error code other than -1 shows the server message as a toast, but
                        // the code goes on to try the HTML anyway.
                        if (JSONManager.getError(obj) != -1) {
                            ToastManager.showShort(fa,JSONManager.getMsg(obj));
                        }
                        // org.json's getString throws JSONException when the key is missing, so
                        // nothing is loaded and the exception is only logged.
                        String htmlParam = obj.getString("htmlParam");
                        //返回的页面内容不为空时加载
                        if (QMUtil.isNotEmpty(htmlParam)) {
                            // 通过WebSettings改变webView设置比如是否允许JavaScript运行
                            // 支持LOLLIPOP（安卓5.0）
                            WebSettings webSettings = webView.getSettings();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                // Keeps an https page from loading http resources. This setting
                                // exists only on API 21 and above.
                                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                            }
                            // 解决乱码
                            webView.getSettings().setDefaultTextEncodingName("UTF-8");
                            // 跳到获取到焦点的Input框
                            webView.requestFocusFromTouch();
                            //支持缩放
                            webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
                            webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            //适应内容大小
                            webSettings.setLoadWithOverviewMode(true);
                            // 获取触摸焦点
                            webView.requestFocus();
                            // WebView可以调用JS代码，定义了画面显示和数据传送的方法，设置为true可以支持JavaScript
                            webSettings.setJavaScriptEnabled(true);
                            // 设置出现缩放工具
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                            webSettings.setDomStorageEnabled(true);
                            // 缓存模式如下：
                            // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
                            // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
                            // LOAD_CACHE_NORMAL: API level 17中已经废弃, 从API
                            // level 11开始作用同LOAD_DEFAULT模式
                            // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
                            // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存：
                            //绑定对象全局变量
                            webView.addJavascriptInterface(new OperationToJs(), "androidAction");
                            //设置视图显示
                            webView.setWebChromeClient(new WebChromeClient());
                            // Setting a WebViewClient keeps links the page follows inside this
                            // WebView instead of handing them to a browser.
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                }
                            });
                            // The HTML from the response is loaded as text/html in UTF-8 with no
                            // base URL and no history URL.
                            webView.loadDataWithBaseURL(null, htmlParam, "text/html", "UTF-8", null);
                        }
                    }
                } catch (Exception e) {
                    // Any failure here is logged only; the user is left on a blank page with the
                    // title shown.
                    L.e(e.toString());
                }
            }
        };
        //发送请求
		DataHandler.sendPostRequest(requen, parameters, fa, handler, false, true);
	}
	
	/**
	 * 定义js接口
	 *
	 */
	public class OperationToJs {
		/**
		 * Called from page JavaScript as androidAction.finishWeb(); per the WebView docs, bridge
		 * methods run on a background thread, not the main thread.
		 */
		@JavascriptInterface
		public void finishWeb() {
			BaseApplication base = (BaseApplication) getApplication();
			User user = base.getUser_2();
			String masterIdentity = user.getMasterIdentity();
			// The result is set before finish so the caller receives RESULT_OK, and the event
			// carries the current user's master identity.
			setResult(RESULT_OK);
			UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
			ReChangeNewActivity.this.finish();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Clearing the decor view removes the content tree, but the WebView still has the
		// container as its parent, so the block below still runs.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();

		if (webView != null && webView.getParent() != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.removeAllViews();
			// Destroyed only after being taken out of its parent, then nulled so nothing uses it
			// afterwards.
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK passes the result up and closes this page; other
		// codes and results are ignored.
		if (resultCode==RESULT_OK) {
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
		MobclickAgent.onPageStart("ReChangeNewActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page timing started in onResume.
		MobclickAgent.onPageEnd("ReChangeNewActivity");
	}
}
