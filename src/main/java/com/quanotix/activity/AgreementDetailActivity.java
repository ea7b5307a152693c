/*
 * Shows an agreement as HTML in a WebView and, when a PDF path is available, adds a right-hand
 * button that opens ReadPdfActivity. initView posts a request whose operation code comes from the
 * opt extra. Type 1 sends a sign; other types send bidId, investId and the current user id. A
 * reply with error -1 is rendered, after which type 1 reads the PDF path from that same reply
 * through lookPDF, while other types request operation 100408 and receive the path in onSuccess. A
 * reply with error -3 shows a dialog that starts a new login.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * 查看协议
 */
@SuppressLint("SetJavaScriptEnabled")
public class AgreementDetailActivity extends BaseActivity implements HttpRequestListener{

	private WebSettings settings;
	private WebView mWebview;
	
	private String pdfUrl;
	
	private String bidId;
	private String investId;
	
	/**
	 * Read once from the extras in onCreate. The value 1 selects the sign-based request and PDF
	 * handling; any other value selects the bid and invest path.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
		
		String title = getIntent().getExtras().getString("title");
		type = getIntent().getExtras().getInt("type");
		
		bidId = getIntent().getExtras().getString("bidId");
		investId = getIntent().getExtras().getString("investId");
		
		if (QMUtil.isNotEmpty(title)) {
			setTitle(title);
		}

		initView();
	}

	void initView() {
		
		mWebview = (WebView) findViewById(R.id.mWebview);
		
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached resources are used even when stale, and the network is used only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
		
		String opt = getIntent().getExtras().getString("opt");
		Map<String, String> mp = DataHandler.getNewParameters(opt + "");
		if(type == 1){
			mp.put("sign", getIntent().getExtras().getString("sign"));
		}else{
			mp.put("bidId", bidId);
			mp.put("investId", investId);
			mp.put("userId",BaseApplication.getInstance().getUser_2().getId());
		}
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// A reply missing an expected key ends in the empty catch below, leaving the
					// page blank and adding no button.
					JSONObject response = (JSONObject) msg.obj;
					if (response != null) {
						if (response.getInt("error") == -1) {
							String html = response.getString("content");
							// getString returns the text null for a JSON null, so an absent body
							// is not rendered. Relative links in the HTML resolve against
							// DataHandler.DOMAIN.
							if (!html.equals("null")) {
								mWebview.loadDataWithBaseURL(DataHandler.DOMAIN, html, "text/html", "UTF-8", null);
							}
							if(type != 1){
								//调用获取PDFUrl接口 100408
								getPDFUrl();
							}else{
								//响应数据里的pdfUrl
								pdfUrl = response.getString("path");
								
								lookPDF();
							}
						} else if (JSONManager.getError(response) == -3) {
							showLoginError(response);
						}
					}
				} catch (JSONException e) {
				}
			}
			
			
		};
		DataHandler.sendPostRequest(requen, mp, fa, handler, false, true);
	}

	
	/**
	 * Adds the button titled for an invest agreement unless the investStatus extra is 1. A missing
	 * extra reads as 0, so in that case the button is shown.
	 */
	private void lookPDF(){
		
		int investStatus = getIntent().getExtras().getInt("investStatus");
		if(investStatus == 1){
			return;
		}
		if(pdfUrl != null){
			setRightText("查看PDF版", 0, new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
						Map<String, Object> maps = new HashMap<String, Object>();
						maps.put("pdfUrl",pdfUrl);
						maps.put("type", 1);
						maps.put("title", "投资协议");
						UIManager.switcher(AgreementDetailActivity.this,ReadPdfActivity.class,maps);
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
		
		
	}
	
	/**
	 * 请求100408接口
	 */
	private void getPDFUrl(){
		Map<String, String> mp = DataHandler.getNewParameters("100408" + "");
		mp.put("investId", investId);
		mp.put("userId",BaseApplication.getInstance().getUser_2().getId());
		HttpRequestUtil.sendPostRequest(requen, mp, fa, false, this);
	}
	
	/**
	 * Loads every non-tel link inside this WebView. Returning true for tel: links as well means
	 * they are neither loaded nor passed to a dialer.
	 */
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.indexOf("tel:") < 0){
				view.loadUrl(url);
			}
			return true;
		}
	}
	
	/**
	 * Callback for the 100408 request. It reads path into pdfUrl and adds the button titled for a
	 * loan agreement; any exception, such as a missing path, leaves no button.
	 */
	@Override
	public void onSuccess(String optCode, JSONObject response) {
		
		try{
			JSONObject jo = response;
			pdfUrl = jo.getString("path");
			if(pdfUrl != null){
				setRightText("查看PDF版", 0, new View.OnClickListener() {
					
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
							Map<String, Object> maps = new HashMap<String, Object>();
							maps.put("pdfUrl",pdfUrl);
							maps.put("type", 1);
							maps.put("title", "借款协议");
							UIManager.switcher(AgreementDetailActivity.this,ReadPdfActivity.class,maps);
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		}catch(Exception ex){}
	
	}

	@Override
	public void onFailure(Throwable error) {
		
	}
	
	/**
	 * The dialog cannot be cancelled. Confirming dismisses it and calls loginRemote.
	 */
	private void showLoginError(JSONObject response) {
		try {
			UIManager.getCommDialog(fa, "提示", response.getString("msg"), "确定", false,
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							BaseApplication app = BaseApplication.getInstance();
							app.loginRemote(fa);
						}
					});
		} catch (JSONException e) {}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AgreementDetailActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AgreementDetailActivity");
	}
	
}
