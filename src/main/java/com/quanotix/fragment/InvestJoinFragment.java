/*
 * Loads and lists the participation records of one borrow. The borrow id comes in through the
 * constructor and is sent with the page number in a POST request. A main-thread Handler parses the
 * response with fastjson and hands the resulting list to the adapter. Only page 1 is ever
 * requested.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.activity.InvestScatteredDetailActivity;
import com.quanotix.adapter.JoinRecordAdpter;
import com.quanotix.bean.InvestJoinBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.slh.R;
import com.quanotix.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvestJoinFragment extends BaseFragment2 {
    public ListViewForScrollView mListView;
    private InvestScatteredDetailActivity fa;
    /**
     * Backing list shared with the adapter until the first successful response replaces it.
     */
    List<InvestJoinBean.ListBean> listBeans = new ArrayList<>();
    private JoinRecordAdpter adapter;
    private String mBorrowId;

    /**
     * The borrow id is kept only in a field and is not put in the arguments.
     */
    public InvestJoinFragment(String borrowId) {
        this.mBorrowId = borrowId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invest_join_layout, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is any other activity.
        this.fa = (InvestScatteredDetailActivity) activity;
        super.onAttach(activity);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is looked up in the activity's view hierarchy, not in this fragment's own view.
        mListView = (ListViewForScrollView) fa.findViewById(R.id.listview);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(R.color.tran);
        mListView.setDividerHeight(2);
        adapter = new JoinRecordAdpter(listBeans, fa);
        mListView.setAdapter(adapter);
        setRequest(1);
    }

    /**
     * The Handler is created on the calling thread, the main thread here, so handleMessage can
     * touch the adapter directly.
     */
    private void setRequest(final int currentPage) {
        Map<String, String> paraMap = DataHandler.getNewParameters("12");
        paraMap.put("borrowId", "" + mBorrowId);
        paraMap.put("currPage", "" + currentPage);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj != null) {
                        int error = JSONManager.getError(obj);
                        // The code treats -1 as the success value here; other error codes leave
                        // the list unchanged.
                        if (error == -1) {
                            // Clearing on page 1 empties the old list before the new one arrives.
                            if (currentPage == 1) {
                                listBeans.clear();
                            }
                            InvestJoinBean investJoinBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), InvestJoinBean.class);
                            if (investJoinBean != null) {
                                // Replaces the list reference rather than appending to it, so each
                                // response shows only its own page.
                                listBeans = investJoinBean.getList();
                                adapter.setDate(listBeans);
                            }
                        }
                    }

                } catch (Exception e) {

                }
            }

        };
        // The handler receives the response JSONObject in `msg.obj`.
        DataHandler.sendPostRequest(requen, paraMap, fa, handler, false, true);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvestJoinFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestJoinFragment");
    }
}
