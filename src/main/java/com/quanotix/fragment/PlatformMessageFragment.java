/*
 * Shows platform news items in a paged pull-to-refresh list, using the host activity's lv_main
 * list and its ll_web empty view. Each load posts code 100510 with content type 1, type id 20, the
 * user's id, the page number and a page size of 10. onSuccess parses the whole response into
 * InfomationDisclosureBean, replacing rows on page 1 and appending them on later pages. Pull-down
 * resets to page 1 and pull-up advances one page. onFailure steps the page back, so the next
 * pull-up asks for the same page again. Tapping a row opens the detail screen and marks that item
 * as read.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.adapter.MessageAdapter;
import com.quanotix.bean.InfomationDisclosureBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台消息(平台要闻)
 */
@SuppressLint("ValidFragment")
public class PlatformMessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, HttpRequestListener {
    private PullToRefreshListView mPullLv;
    private ListView mListView;
    private MessageAdapter adapter;
    private int mCurrentPage = 1;
    /**
     * Passed to MessageAdapter through its constructor and only cleared, appended to or updated in
     * place, so the adapter keeps seeing the same list.
     */
    private List<InfomationDisclosureBean.ContentListBean> data = new ArrayList<InfomationDisclosureBean.ContentListBean>();
    /**
     * Shown in place of the list whenever no rows are loaded.
     */
    private LinearLayout empty_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_layout, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullLv = (PullToRefreshListView) fa.findViewById(R.id.lv_main);
        // initData sets this back to true, so pull-up loading ends up enabled.
        mPullLv.setPullLoadEnabled(false);
        empty_container = (LinearLayout) fa.findViewById(R.id.ll_web);
        initData();
        initListener();
    }

    private void initData() {
        adapter = new MessageAdapter(data, fa);
        mListView = mPullLv.getRefreshableView();
        mPullLv.setPullLoadEnabled(true);
        mListView.setSelector(R.color.tran);
        mListView.setDividerHeight(1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        load(1, true);
    }

    private void initListener() {
        mPullLv.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage = 1;
        load(mCurrentPage, false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with pages 1 and 2 loaded, pull-up requests page 3 and onSuccess appends its
        // rows after the first 20.
        mCurrentPage++;
        load(mCurrentPage, false);
    }

    private void load(int currPage, boolean isLoading) {
        Map<String, String> parameters = DataHandler.getParameters("100510");
        parameters.put("content_type", "1");
        parameters.put("type_id", "20");//平台消息标识
        parameters.put("userId", BaseApplication.getInstance().getUser_2().getId());
        // Page numbers start at 1. A pageSize of 10 sets how many rows each page request asks for.
        parameters.put("currPage", currPage + "");
        parameters.put("pageSize", "10");
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is handed to AccountInfomationActivity under the extra messageBean, with
        // type 6.
        InfomationDisclosureBean.ContentListBean bean = data.get(position);
        Class<AccountInfomationActivity> clazz = AccountInfomationActivity.class;
        Intent intent = new Intent();
        intent.putExtra("type", 6);
        intent.putExtra("messageBean", bean);
        intent.setClass(fa, clazz);
        startActivity(intent);

        // The item is marked read locally after the detail screen is started, and the list is
        // redrawn so the row reflects this without a reload. data.set writes the same object back
        // at the same position.
        bean.setReadedFlag(true);
        data.set(position, bean);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            JSONObject obgInfo = response;
            // fastjson maps the whole response. Any parse exception is swallowed by the catch,
            // which leaves the rows unchanged.
            InfomationDisclosureBean bean = com.alibaba.fastjson.JSONObject.parseObject(obgInfo.toString(), InfomationDisclosureBean.class);
            if (bean != null) {
                // A missing content list adds nothing, but the empty-view check and refresh
                // completion below still run.
                if (bean.getContentList() != null) {
                    List<InfomationDisclosureBean.ContentListBean> list = bean.getContentList();
                    if (mCurrentPage == 1) {
                        data.clear();
                    }
                    data.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Visibility follows the total row count. An empty later page keeps the list
                // shown, while an empty first page switches to ll_web.
                if (data.size() > 0) {
                    mPullLv.setVisibility(View.VISIBLE);
                    empty_container.setVisibility(View.GONE);
                } else {
                    mPullLv.setVisibility(View.GONE);
                    empty_container.setVisibility(View.VISIBLE);
                }
                mPullLv.onPullDownRefreshComplete();
                mPullLv.onPullUpRefreshComplete();
            }
        } catch (Exception e) {}
    }


    @Override
    public void onFailure(Throwable error) {
        // Example: a failed pull-up for page 3 sets the page back to 2, so the next pull-up
        // requests page 3 again. Page 1 is never lowered.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        mPullLv.onPullDownRefreshComplete();
        mPullLv.onPullUpRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng records how long this page is visible.
        MobclickAgent.onPageStart("PlatformMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlatformMessageFragment");
    }
}
