/*
 * Fetches a protocol's HTML from the server and shows it in a WebView. initView sets up the
 * WebView, reads the intent extras "opt", "masterIdentity", "type_protocol" and "investPactId",
 * and posts a request whose operation code is the "opt" extra. onSuccess picks the content field
 * according to type_protocol and loads it with DataHandler.DOMAIN as the base URL. Error -3 shows
 * a session-expired dialog that starts a remote login.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  协议查看
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProtocolActivity extends BaseActivity implements HttpRequestListener {
	private String masterIdentity;
	private int typeProtocol;
	private String investPactId;
	private WebView mWebview;
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);

		String title = getIntent().getExtras().getString("title");
		// The title extra is optional; when it is empty the activity keeps its default title.
		if (QMUtil.isNotEmpty(title))
			setTitle(title);

		initView();

	}

	void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);

		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置是否允许通过js打开新的窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		mWebview.setWebViewClient(new MyWebViewClient());

		masterIdentity = getIntent().getExtras().getString("masterIdentity");
		typeProtocol = getIntent().getExtras().getInt("type_protocol", 0);

		final String opt = getIntent().getExtras().getString("opt");

		investPactId = getIntent().getExtras().getString("investPactId");

		// A missing "opt" extra becomes the text "null" through this concatenation.
		Map<String, String> params = DataHandler.getNewParameters("" + opt);
		// masterIdentity is sent only when type_protocol is non-zero, and investPactId goes under
		// the key "type" only when it is non-empty.
		if (typeProtocol != 0) {
			params.put("masterIdentity", masterIdentity);
		}
		if (investPactId != null && !investPactId.isEmpty()) {
			params.put("type", investPactId);
		}

		HttpRequestUtil.sendPostRequest(requen, params, fa, false, this);
	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {
		if (null != response) {
            try {
                if (response.getInt("error") == -1) {
                    String html;
                    // type_protocol 1, 3 and 4 select roleContent, autoSignContent and
                    // riskTipContent; any other value, including the default 0, selects content.
                    if(1 == typeProtocol) {
                        html = response.getString("roleContent");
                    } else if (3 == typeProtocol) {
                        html = response.getString("autoSignContent");
                    } else if (4 == typeProtocol) {
						html = response.getString("riskTipContent");
					} else {
                        html = response.getString("content");
                    }
                    // getString returns a JSON null as the text "null"; in that case the WebView
                    // is left as it is.
                    if (!html.equals("null")) {
                        mWebview.loadDataWithBaseURL(DataHandler.DOMAIN, html, "text/html", "utf-8", null);
                    }
                } else if (JSONManager.getError(response) == -3) {
                    showLoginError(response);
                }
            } catch (JSONException ignored) {
            }
        }
	}

	/**
	 * A failed request leaves the page blank, with no message.
	 */
	@Override
	public void onFailure(Throwable error) {

	}

	// 会话过期提示框
	private void showLoginError(JSONObject response) {
		try {
			UIManager.getCommDialog(
					fa,
					"提示",
					response.getString("msg"),
					"确定",
					false,
					new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							BaseApplication app = BaseApplication.getInstance();
							// The dialog is dismissed first, then the application is asked to log
							// in again from this activity.
							app.loginRemote(fa);

						}
					}).show();
		} catch (JSONException ignored) {
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links without "tel:" reload inside this WebView; because true is returned for every
			// URL, links with "tel:" are neither loaded here nor passed on.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProtocolActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProtocolActivity");
	}

}
