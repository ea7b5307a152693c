/*
 * Shows the loan agreements for one bid, named by the intent's "billId" and "bidName" extras. A
 * single POST request carries the current user's id and that bid id, and onSuccess picks one of
 * two displays from the reply. A non-empty "pact" string is rendered as HTML in a web view built
 * on demand, and the list is hidden. Otherwise "loanPactList.page" is parsed into beans that
 * replace the list's rows. Tapping a row opens the detail screen with that row's ids, and pulling
 * down sends the same request again.
 */
package com.quanotix.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.bean.AgreementListBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AgreementListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, HttpRequestListener {
    private LinearLayout ll_web;
    private WebView mianWebview;
    private PullToRefreshListView mPullLv;
    private ListView mListView;
    /**
     * Backs MyAdapter. onSuccess clears and refills this same instance, so the adapter never needs
     * a new list reference.
     */
    private List<AgreementListBean> data = new ArrayList<AgreementListBean>();
    private MyAdapter adapter;
    /**
     * Sent to the server under the key "bidId", not "billId".
     */
    private String billId;
    /**
     * Used only to build each row's title; null gives empty titles.
     */
    private String bidName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData reads mPullLv and ll_web and initListener
        // registers on mPullLv.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        setContentView(R.layout.activity_my_quick_bids_two);
        mPullLv = (PullToRefreshListView) findViewById(R.id.listview);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle("借款协议");
        billId = getIntent().getStringExtra("billId");
        bidName = getIntent().getStringExtra("bidName");
        adapter = new MyAdapter();
        // Item click and adapter go on the inner ListView, while refresh callbacks stay on the
        // wrapper.
        mListView = getListView(mPullLv);
        mListView.setSelector(R.color.tran);
        mListView.setDividerHeight(2);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        // The first request goes out as soon as the screen is built, with no user action.
        load(true);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mPullLv.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh re-requests the whole agreement set and replaces the rows; nothing is
        // appended.
        load(true);

    }

    /**
     * Pull-up has no handler here; with no paging, only pull-down fetches data.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 查询合同信息
     */
    private void load(boolean isLoading) {
        // The parameter map comes from DataHandler for this operation code. The reply arrives in
        // onSuccess or onFailure because this activity is passed as the listener.
        Map<String, String> parameters = DataHandler.getParameters("100504");
        parameters.put("userId",((BaseApplication) getApplication())
                .getUser_2().getId());
        parameters.put("bidId",billId );
        HttpRequestUtil.sendPostRequest(requen, parameters, fa,
                false, this);
    }

    /**
     * Webview展示借款协议
     */
    private void showWeb(String pact) {
        // Each call builds a new web view and appends it to ll_web.
        mianWebview = new ProgressWebView(this);
        ll_web.addView(mianWebview);
        mianWebview.requestFocusFromTouch();
        WebSettings settings = mianWebview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mianWebview.setWebChromeClient(new WebChromeClient());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mianWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // On any certificate error the page load is cancelled rather than continued.
                handler.cancel();
            }

        });
        // The agreement is an HTML string, loaded with DOMAIN as the base URL so relative
        // resources resolve against it; a null pact leaves the view blank.
        if (pact != null)
            mianWebview.loadDataWithBaseURL(DataHandler.DOMAIN, pact,
                    "text/html", "UTF-8", null);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row's investId and bidId go into the extras map. The opt value tells the detail
        // screen which request to make.
        AgreementListBean bean = data.get(position);
        Map<String,Object> p  = new HashMap<String,Object>();
        p.put("title","借款协议");
        p.put("investId",bean.getInvestId());
        p.put("bidId",bean.getBidId());
        p.put("opt","100503");
        UIManager.switcher(AgreementListActivity.this, AgreementDetailActivity.class, p);

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        JSONObject obgInfo = response;
        try {
            String pact = obgInfo.getString("pact");
            // A non-empty pact selects web mode. An empty string selects list mode, where the
            // title comes from the intent's "title" extra.
            if (pact != null && !pact.isEmpty()) {
				/*
				 * 展示借款协议
				 */
                setTitle("借款协议");
                mPullLv.setVisibility(View.GONE);
                ll_web.setVisibility(View.VISIBLE);
                AgreementListActivity.this.showWeb(pact);
            } else {
				/*
				 * 展示借款协议列表
				 */
                setTitle(getIntent().getStringExtra("title"));
                List<AgreementListBean> list = JSON.parseArray(obgInfo
                        .getJSONObject("loanPactList").optJSONArray("page")
                        .toString(), AgreementListBean.class);
                // Rows are replaced, not merged, so repeated refreshes never duplicate entries.
                data.clear();
                data.addAll(list);
                adapter.notifyDataSetChanged();
                mPullLv.setVisibility(View.VISIBLE);
                ll_web.setVisibility(View.GONE);
            }
            // Both indicators are closed because either gesture could have started the request.
            mPullLv.onPullDownRefreshComplete();
            mPullLv.onPullUpRefreshComplete();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics times this page.
        MobclickAgent.onPageStart("AgreementListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AgreementListActivity");
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure only the spinners stop; rows from the previous load stay visible.
        mPullLv.onPullDownRefreshComplete();
        mPullLv.onPullUpRefreshComplete();
    }

    /**
     * Cached in each row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever data is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A row layout is inflated only when no recycled view is offered; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                view = View.inflate(AgreementListActivity.this,
                        R.layout.agreement_item, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            AgreementListBean news = data.get(position);
            if (data != null) {
                // For example, bidName "A" and bidId 12 give "A(产品代码:12)", with the holder line
                // "持有者:" plus the invest name.
                holder.tv_title.setText(bidName == null ? "" : bidName + "(产品代码:" + news.getBidId() + ")");
                holder.tv_time.setText("持有者:" + news.getInvestName());
            }
            return view;
        }
    }
}
