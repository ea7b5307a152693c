/*
 * Hosts a loan guide web page inside a pull-to-refresh scroll view and starts a borrowing flow
 * when the page calls into Java. initView inflates the content under the scroll view and calls
 * showView, which configures the WebView, registers a LoanToJs object as "loanGuide" and loads the
 * guide URL; pulling down calls showView again. When the page calls goQuick, the code checks login
 * and masterIdentity, requests the account-open status through ComAsk and, on a -1 reply, runs
 * autoAuthorizationCheck, whose reply code picks the next screen. Both server replies arrive
 * through Handler callbacks, and page start and end go to Umeng.
 */
package com.quanotix.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AutoAuthorizationSelectActivity;
import com.quanotix.activity.LoanActivity;
import com.quanotix.activity.LoanCompanyActivity;
import com.quanotix.engine.ComAsk;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoanFragment extends BaseFragment  implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private WebView webview;
	private PullToRefreshScrollView pullSv;
	private String fileUrl;
	private TextView tv_loan_title;

	public LoanFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loan_scroll, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		// Views are looked up through fa rather than through the view returned by onCreateView.
		pullSv = (PullToRefreshScrollView) fa.findViewById(R.id.lv_main);
		tv_loan_title = (TextView) fa.findViewById(R.id.tv_loan_title);
		// Only pull-down is enabled, which is why onPullUpToRefresh has no body.
		pullSv.setPullLoadEnabled(false);
		pullSv.setOnRefreshListener(this);
		// 取消滚动边线阴影
		pullSv.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The guide layout must be inflated into the scroll content before showView, because
		// showView looks up web_main from it.
		View.inflate(fa, R.layout.fragment_loan_layout,
				pullSv.getRefreshableView());

		showView();

		// On API levels above 25 (Android 8.0 and later), the title is re-anchored to the parent's
		// bottom-start corner, with full width and wrapped height.
		if(Build.VERSION.SDK_INT > 25){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			tv_loan_title.setLayoutParams(layoutParams);
		}
	}

	private void showView() {
		webview = (WebView) fa.findViewById(R.id.web_main);
		// Read again on every showView call, so each pull-down reloads the same guide path.
		fileUrl = PersonUtils.getImgPath("/front/home/loanGuide");

		WebSettings setting = webview.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setJavaScriptEnabled(true);
		// From API 19 onward, the WebView draws with a software layer instead of hardware.
		if (Build.VERSION.SDK_INT >= 19) {
			webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Exposes a LoanToJs instance to page scripts as loanGuide, so the page can call
		// loanGuide.goQuick(); this depends on JavaScript being enabled above.
		webview.addJavascriptInterface(new LoanToJs(), "loanGuide");
		
		
		webview.setWebChromeClient(new WebChromeClient());

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		// The pull is marked complete right after loadUrl starts, not when the page finishes,
		// since loadUrl returns before loading ends and onPageFinished adds nothing.
		webview.loadUrl(fileUrl);
		if (pullSv != null) {
			pullSv.onPullDownRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		showView();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	/**
	 * 检查自动授权状态，并跳转借款或授权页面
	 */
	private void autoAuthorizationCheck() {

		// Called only from the account-status callback in goQuick, after that request has returned
		// -1.
		ComAsk.getISAuthorization(fa, requen, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject obj = (JSONObject) msg.obj;
					if (obj != null) {
						// Reply code -1 opens the company loan screen when the stored user type is
						// "1" and the personal loan screen otherwise; -4 and -5 open
						// AutoAuthorizationSelectActivity with type "1" and "3"; other codes show
						// the reply's message. A null reply or any exception does nothing.
						if (JSONManager.getError(obj) == -1) {
							String userType = BaseApplication.getInstance().getUser_2().getUserType();
							//公司借款：1
							if("1".equals(userType)){
								//企业借款
								LoanCompanyActivity.launch(getActivity());
							}else {
								//个人借款
								LoanActivity.launch(getActivity());
							}
						} else if(JSONManager.getError(obj) == -4){
							Map<String, Object> mapAuto = new HashMap<String, Object>();
							mapAuto.put("type", "1");
							UIManager.switcher(getActivity(),
									AutoAuthorizationSelectActivity.class, mapAuto);
						} else if(JSONManager.getError(obj) == -5){
							Map<String, Object> mapAuto = new HashMap<String, Object>();
							mapAuto.put("type", "3");
							UIManager.switcher(getActivity(),
									AutoAuthorizationSelectActivity.class, mapAuto);
						}else{
							ToastUtils.showLong(JSONManager.getMsg(obj));
						}
					}

				} catch (Exception e) {
				}
			}

		});

	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("LoanFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoanFragment");

	}

	public class LoanToJs{
		@JavascriptInterface
		public void goQuick(){
			//判断登录

			BaseApplication base = (BaseApplication) getActivity().getApplication();
			User user = base.getUser_2();
			String masterIdentity = user.getMasterIdentity();
			// Logged-out users are sent to login with the "loanNeedFresh" and "loan_to_login"
			// tags. Logged-in users continue only when masterIdentity is "loanUser"; any other
			// identity gets a short toast denying borrowing to investors.
			if(!BaseApplication.getInstance().getUser_2().isLogged()){
				UserRefreshManager.goLogin(getActivity(), "loanNeedFresh", "loan_to_login");
			}else{
				if("loanUser".equals(masterIdentity)){
					//查询中信开户状态
					ComAsk.getCITICOpenStatus(fa, requen, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							try {
								JSONObject obj = (JSONObject) msg.obj;
								if (obj != null) {
									// Only a -1 reply moves on to autoAuthorizationCheck, so the
									// two requests always run in this order; other codes show the
									// reply's message, and exceptions are passed as text to L.e.
									if (JSONManager.getError(obj) == -1) {
										autoAuthorizationCheck();
									} else {
										ToastUtils.showLong(JSONManager.getMsg(obj));
									}
								}
							} catch (Exception e) {
								L.e(e.toString());
							}
						}
					});
				}else {
					Toast.makeText(fa, "投资人暂无借款权限" ,Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
