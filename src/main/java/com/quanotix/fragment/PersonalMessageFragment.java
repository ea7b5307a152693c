/*
 * Shows the user's personal messages as a paged pull-to-refresh list, ten per page, and opens a
 * detail screen when a message is tapped. mCurrentPage tracks the last page requested: a pull-down
 * or a ReadMessageEvent resets it to 1, a pull-up advances it, and onFailure steps it back.
 * onSuccess replaces the list on page 1 and appends on later pages, then switches between the list
 * and the empty container. The fragment stays registered on the default EventBus from
 * onActivityCreated until onDestroy.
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
import com.quanotix.adapter.MessagePersonalAdapter;
import com.quanotix.bean.PersonalMessageBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.event.ReadMessageEvent;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PersonalMessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, HttpRequestListener {

    private PullToRefreshListView mPullLv;
    private MessagePersonalAdapter adapter;
    private ListView mListView;
    /**
     * Pages are counted from 1; the first request and every refresh use page 1.
     */
    private int mCurrentPage = 1;
    private LinearLayout empty_container;
    private List<PersonalMessageBean.PageBean> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_account_invest_record, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //事件的通知
        EventBus.getDefault().register(this);


        mPullLv = (PullToRefreshListView) fa.findViewById(R.id.listview);
        // Pull-up loading starts off here and is turned back on in initData, after the list view
        // is taken from mPullLv.
        mPullLv.setPullLoadEnabled(false);
        empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);
        initData();
        initListener();
    }

    public void onEvent(ReadMessageEvent event) {
        //消息已读后重新加载第一页
        mCurrentPage = 1;
        load(1,true);
    }

    private void initData() {
        // The adapter is built from the data list that onSuccess later clears and appends to
        // before it calls notifyDataSetChanged.
        adapter = new MessagePersonalAdapter(data, fa);
        mListView = mPullLv.getRefreshableView();
        mPullLv.setPullLoadEnabled(true);
        mListView.setSelector(R.color.tran);
        mListView.setDividerHeight(1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        load(1,true);
    }

    private void initListener() {
        mPullLv.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes onSuccess clear the old rows before it adds the fresh first page.
        mCurrentPage = 1;
        load(mCurrentPage, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request; onFailure moves it back if the request
        // fails, so the next pull asks for the same page again.
        load(++mCurrentPage, false);
    }

    private void load(int currPage, boolean isLoading) {
        // Each request carries operation code 100550, the user's id, the page number and a fixed
        // page size of 10.
        Map<String, String> parameters = DataHandler.getParameters("100550");
        parameters.put("userId", ((BaseApplication) fa.getApplication()).getUser_2().getId());
        parameters.put("currPage", currPage + "");
        parameters.put("pageSize", "10");
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's bean is taken from data by position and passed to the detail screen
        // along with type 7.
        PersonalMessageBean.PageBean bean = data.get(position);
        //跳转到详情界面
        Class<AccountInfomationActivity> clazz = AccountInfomationActivity.class;
        Intent intent = new Intent();
        intent.putExtra("type", 7);
        intent.putExtra("messageBean", bean);
        intent.setClass(fa, clazz);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            JSONObject obgInfo = (JSONObject) response;
            PersonalMessageBean bean = com.alibaba.fastjson.JSONObject.parseObject(
                    obgInfo.toString(), PersonalMessageBean.class);
            // Example: after a pull-up to page 2 succeeds, mCurrentPage is 2, so data keeps page
            // 1's rows and the new rows are appended after them.
            if (bean != null) {
                //返回的bean
                if (bean.getPage() != null) {
                    final List<PersonalMessageBean.PageBean> list = bean.getPage();
                    if (mCurrentPage == 1) {
                        data.clear();
                    }
                    data.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Visibility follows all the rows loaded so far, not the latest page, so an empty
                // page 3 still leaves earlier rows showing.
                if (data.size() > 0) {
                    mPullLv.setVisibility(View.VISIBLE);
                    empty_container.setVisibility(View.GONE);
                } else {
                    mPullLv.setVisibility(View.GONE);
                    empty_container.setVisibility(View.VISIBLE);
                }

                // Both pull states are completed, because the same handler serves pull-down loads,
                // pull-up loads and loads started by events.
                mPullLv.onPullDownRefreshComplete();
                mPullLv.onPullUpRefreshComplete();

            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onFailure(Throwable error) {
        // The page never drops below 1, so a failed first-page load leaves it at 1.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        mPullLv.onPullDownRefreshComplete();
        mPullLv.onPullUpRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalMessageFragment");
    }


    @Override
    public void onDestroy() {
        //生命周期方法销毁的时候取消该事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
