/*
 * Shows recharge limits per bank in the host InformationsActivity's listview. Both pull gestures
 * are disabled, so the list is loaded only once, from initData. The request uses code 193 from
 * DataHandler.getNewParameters. onSuccess parses the reply into RechargeLimitBean and hands its
 * bank list to RechargeLimitAdapter. An empty or missing bank list, or a parse error, leaves the
 * current rows in place.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanotix.activity.InformationsActivity;
import com.quanotix.adapter.RechargeLimitAdapter;
import com.quanotix.bean.RechargeLimitBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint(value = { "ValidFragment" })
public class RechargeLimitFragment extends BaseFragment2 implements
        HttpRequestListener {

    private PullToRefreshListView mPullLv;
    private ListView mListView;
    private InformationsActivity fa;
    private RechargeLimitAdapter adapter;
    // Given to the adapter at construction; onSuccess later points this field at the parsed bank
    // list.
    private List<RechargeLimitBean.BankListBean> list = new ArrayList<RechargeLimitBean.BankListBean>();
    @SuppressLint("ValidFragment")
    public RechargeLimitFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge_limit_layout,
                container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast fails with ClassCastException if the fragment is attached to any other activity
        // type. The reference is stored before the super call for use in onActivityCreated.
        fa = (InformationsActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPullLv = (PullToRefreshListView) fa.findViewById(R.id.listview);
        // With both gestures off, the user cannot trigger a reload.
        mPullLv.setPullRefreshEnabled(false);
        mPullLv.setPullLoadEnabled(false);
        initData();
    }

    private void initData() {
        adapter = new RechargeLimitAdapter(list,getActivity());
        mListView = fa.getListView(mPullLv);
        mListView.setSelector(R.color.tran);
        mListView.setDividerHeight(2);
        mListView.setAdapter(adapter);
        mListView.setVerticalScrollBarEnabled(false);

        load();
    }


    private void load() {
        Map<String, String> parameters = DataHandler.getNewParameters("193");
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng tracks how long this page is visible.
        MobclickAgent.onPageStart("RechargeLimitFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RechargeLimitFragment");
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            RechargeLimitBean bean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), RechargeLimitBean.class);
            if (bean!=null){
                List<RechargeLimitBean.BankListBean> bankList = bean.getBankList();
                // Returning here keeps any rows already shown instead of blanking the list.
                if (bankList==null||bankList.size()==0){
                    return;
                }
                // clear empties the list object the adapter was built with. The field is then
                // pointed at the parsed bank list, which is passed to the adapter through
                // rereashData.
                list.clear();
                list = bankList;
                adapter.rereashData(list);
            }
         } catch (Exception e) {}
    }

    @Override
    public void onFailure(Throwable error) {
    }


}
