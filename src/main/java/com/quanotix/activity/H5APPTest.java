/*
 * Hosts an H5 loan page in a WebView and supplies it with the caller's data. initData reads intent
 * extras and the application's user into two beans, and picks a start URL by type. initView then
 * configures the WebView, registers the loginAction bridge and loads that URL. The page pulls the
 * beans as JSON through the bridge, which returns them only while the current page URL, recorded
 * in onPageStarted, has the same scheme, host and port as the start URL. The back key walks
 * WebView history before leaving, and the page can close the activity itself.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quanotix.BaseApplication;
import com.quanotix.bean.H5ApplyLoanBean;
import com.quanotix.bean.H5TestBean;
import com.quanotix.entity.User;
import com.quanotix.slh.R;
import com.quanotix.utils.SharedPrefsUtil;

import java.util.ArrayList;

public class H5APPTest extends Activity {
    private WebView webview;
    private String fileUrl;
    private String requestNo;
    private String money;
    private String pro;//期限
    private String name;
    private String idcard;
    private String userId;
    private String partnerCode;
    private String platformNo;
    private int type;//类型：1：房产抵押，3：车辆抵押，4：反欺诈测试(到车贷主页)，5：房产还款
    private H5TestBean bean;//用户信息
    private H5ApplyLoanBean billLoginBean;//授信成功的用户信息
    /**
     * Written on the UI thread by onPageStarted and read by the bridge methods, which WebView
     * calls on its own background thread; volatile makes the latest URL visible there.
     */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loan_layout);
        // initData must run first, because initView loads fileUrl, which initData computes.
        initData();
        initView();

    }

    private void initData() {
        requestNo = getIntent().getStringExtra("requestNo");
        money = getIntent().getStringExtra("money");
        pro = getIntent().getStringExtra("pro");
        name = getIntent().getStringExtra("name");
        idcard = getIntent().getStringExtra("idcard");
        type = getIntent().getIntExtra("type", 0);
        partnerCode = getIntent().getStringExtra("partnerCode");
        platformNo = getIntent().getStringExtra("platformNo");
        // Types 3 and 4 take the user id from the intent. Every other type reads it from the
        // application's user object, including the default 0 used when the extra is absent.
        if (type == 4 || type == 3) {
            userId = getIntent().getStringExtra("userId");

        } else {
            BaseApplication base = (BaseApplication) getApplication();
            User user = base.getUser_2();
            userId = user.getUsernameTwo();
        }
        Toast.makeText(this, "获取" + requestNo + "金额" + money + "期限" + pro + "名字" + name + "身份证" + idcard + "id" + userId, Toast.LENGTH_SHORT).show();


        //反欺诈
        bean = new H5TestBean();
        bean.setUserId(userId);//用户id
        bean.setRequestNo(requestNo);//请求订单号
        bean.setPartnerCode(partnerCode);
        bean.setPlatformNo(platformNo);
        bean.setOldBillStartDate("2018-04-01");//账单时间起
        bean.setOldBillEndDate("2018-04-08");//账单时间止
        bean.setRealName(name);
        bean.setIdCardNo(idcard);
        bean.setMobile(userId);//手机号
        bean.setAmount(money);
        bean.setPeriod(pro);//期限
        bean.setPeriodUnit("1");
        bean.setUserType("01");//用户类型
        bean.setWorkJob("02");//职务
        bean.setIndustry("A");//行业
        bean.setExtend("贷款申请");//流水凭证描述
        bean.setIsIntoHome("intoHome");//是否进入产品页
        // Two file entries with the same URL, differing only in file type, are attached to the
        // anti-fraud bean.
        H5TestBean.FilesBean fb = new H5TestBean.FilesBean();
        fb.setFileUrl("http://192.168.16.70:6066/data/pdfData/152341488401000001.pdf");
        fb.setFileType("001");
        fb.setFileSuffix(".pdf");
        H5TestBean.FilesBean fb1 = new H5TestBean.FilesBean();
        fb1.setFileUrl("http://192.168.16.70:6066/data/pdfData/152341488401000001.pdf");
        fb1.setFileType("002");
        fb1.setFileSuffix(".pdf");
        ArrayList<H5TestBean.FilesBean> list = new ArrayList<>();
        list.add(fb);
        list.add(fb1);
        bean.setFiles(list);
        String newUrl = "";
        // If reading or inspecting the stored host throws, the exception is caught and newUrl
        // stays empty, so fileUrl becomes a bare path such as /p2passet/index.html#/home.
        try {
            String serviceUrl = SharedPrefsUtil.getInstance().restoreSerializable("service_host");

            // A match on any of the three substrings triggers the replace, but only the text 6066
            // changes. A host that contains 53 but not 6066 comes back unchanged.
            if (serviceUrl.contains("6066") || serviceUrl.contains("53") || serviceUrl.contains("54")) {
                newUrl = serviceUrl.replace("6066", "6074");
            } else {
                newUrl = serviceUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: type 5 yields newUrl followed by the repay hash route, while an unlisted type
        // such as 0 falls through to approveApply.
        if (type == 1) {
            fileUrl = newUrl + "/p2passet/index.html#/home";//房产抵押
        } else if (type == 3) {
            fileUrl = newUrl + "/p2passet/index.html#/carApproveApply";//车辆抵押
        } else if (type == 4) {
            fileUrl = newUrl + "/p2passet/index.html#/carTest";//反欺诈授信
        } else if (type == 5) {
            fileUrl = newUrl + "/p2passet/index.html#/repay";//还款计划（房产抵押）
        } else {
            fileUrl = newUrl + "/p2passet/index.html#/approveApply";//房产抵押审核
        }

        // Holds only the identifiers the login call needs, a subset of what bean carries.
        billLoginBean = new H5ApplyLoanBean();
        billLoginBean.setUserId(userId);
        billLoginBean.setPartnerCode(partnerCode);
        billLoginBean.setPlatformNo(platformNo);
        billLoginBean.setRequestNo(requestNo);
    }


    private void initView() {
        webview = (WebView) findViewById(R.id.web_main);
        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.requestFocusFromTouch();
        webview.requestFocus();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        //打开DOM存储API
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach LoginToJs as window.loginAction, which relies on JavaScript being
        // enabled above.
        webview.addJavascriptInterface(new LoginToJs(), "loginAction");
        webview.setWebChromeClient(new WebChromeClient());
        // Only onPageStarted adds behaviour; the other overrides defer to the default client.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

        });
        webview.loadUrl(fileUrl);
    }

    /**
     * Compares the origins parsed by Uri. A URL with no explicit port gives -1, so it does not
     * match the same URL with its default port written out. Returns false if no page has started
     * yet or if fileUrl is null.
     */
    private boolean isTrustedPage() {
        String current = pageUrl;
        if (current == null || fileUrl == null) {
            return false;
        }
        Uri a = Uri.parse(current);
        Uri b = Uri.parse(fileUrl);
        return TextUtils.equals(a.getScheme(), b.getScheme()) && TextUtils.equals(a.getHost(), b.getHost())
                && a.getPort() == b.getPort();
    }

    /**
     * Back first steps through WebView history and consumes the key. On the first page it falls
     * through to the activity's normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键  按返回键时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //后退
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }//已经退到最后一级了
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public class LoginToJs {


        /**
         * Ends the activity when a page asks; unlike the data methods, it does not consult
         * isTrustedPage.
         */
        @JavascriptInterface
        public void onIntoInstallmentPage() {
            finish();
        }

        /**
         * 授信流水以及审核申请时所需的基本信息
         */
        @JavascriptInterface
        public String fromAppData() {
            // Scripts receive null when the current page's origin differs from the start URL.
            if (!isTrustedPage()) {
                return null;
            }
            // Serialized with fastjson here, while fromAppLogin uses Gson, so field naming follows
            // each library's own rules.
            String data = JSON.toJSONString(bean);
            return data;
        }


        /**
         * 登录时所需的参数
         */
        @JavascriptInterface
        public String fromAppLogin() {
            if (!isTrustedPage()) {
                return null;
            }
            Gson gson = new Gson();
            String b = gson.toJson(billLoginBean);
            return b;
        }

        /**
         * h5页面触发关闭
         */
        @JavascriptInterface
        public void onClosePage() {
            // Has the same effect as onIntoInstallmentPage: either call lets the page end the
            // activity.
            finish();
        }

    }
}
