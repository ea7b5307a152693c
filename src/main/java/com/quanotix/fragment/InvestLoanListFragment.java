/*
 * Shows one of three investment-loan lists (the SHZ, HKZ or YJQ type) in a pull-to-refresh list,
 * with an empty view when the list has no rows. The type comes from the constructor and is stored
 * in the arguments. load sends the type code, and the handler clears and refills `datas` from the
 * array that matches the type. Tapping a row opens LoanDetailActivity with an action index based
 * on the type.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.InvestLoanProjectActivity;
import com.quanotix.activity.LoanDetailActivity;
import com.quanotix.adapter.InvestLoanListAdapter;
import com.quanotix.bean.CheckingDto;
import com.quanotix.bean.RepayingDto;
import com.quanotix.bean.SettledDto;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.InvestLoanShowItem;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvestLoanListFragment<T extends InvestLoanShowItem> extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Needed so the framework can recreate the fragment; the type then comes from the arguments.
     */
    public InvestLoanListFragment() {
    }

    @SuppressLint("ValidFragment")
    public InvestLoanListFragment(TYPE type) {
        this.currentType = type;
        Bundle args = new Bundle();
        args.putSerializable("currentType", type);
        setArguments(args);
    }

    private PullToRefreshListView lv_main;
    /**
     * Shared with the adapter by reference, so rows are changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<InvestLoanShowItem> datas = new ArrayList<>();
    private InvestLoanListAdapter adapter;
    private InvestLoanProjectActivity fa;
    private LinearLayout empty_container;

    View view;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // `isFresh` is set by load before the request, so the clear applies to that load's
                // response.
                if (isFresh)
                    datas.clear();
                pareData((JSONObject) msg.obj);
                if (datas == null || datas.size() == 0) {
                    empty_container.setVisibility(View.VISIBLE);
                    lv_main.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                    empty_container.setVisibility(View.GONE);
                    lv_main.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Parse errors show a toast and leave `datas` as it was after the optional clear.
                ToastUtils.showShort(R.string.data_load_fail);
            }
            // Both refresh indicators are reset whether parsing succeeded or failed.
            lv_main.onPullDownRefreshComplete();
            lv_main.onPullUpRefreshComplete();
        }
    };
    boolean isFresh = false;

    /**
     * Every call in this fragment passes true, so each response replaces the whole list; no page
     * number is sent.
     */
    private void load(boolean isFresh) {
        this.isFresh = isFresh;
        Map<String, String> para = DataHandler.getNewParameters("100404");
        para.put("loanType", getCurrentType());
        DataHandler.sendPostRequest(requen, para, fa, handler, false, true);
    }

    /**
     * Each type reads its own JSON array. For example, HKZ reads `repayingList` into RepayingDto
     * rows, and a missing array throws a JSONException that is caught by the handler.
     */
    private void pareData(JSONObject object) throws Exception {
        Log.e("jsonObj", object.toString());
        switch (currentType) {
            case SHZ:
                datas.addAll(JSON.parseArray(object.getJSONArray("checkingList").toString(), CheckingDto.class));
                break;
            case HKZ:
                datas.addAll(JSON.parseArray(object.getJSONArray("repayingList").toString(), RepayingDto.class));
                break;
            case YJQ:
                datas.addAll(JSON.parseArray(object.getJSONArray("settledList").toString(), SettledDto.class));
                break;

        }
    }

    /**
     * Maps the type to the request code: SHZ is "1", HKZ is "2" and YJQ is "3".
     */
    private String getCurrentType() {
        String s = "1";
        switch (currentType) {
            case SHZ:
                s = "1";
                break;
            case HKZ:
                s = "2";
                break;
            case YJQ:
                s = "3";
                break;

        }
        return s;
    }

    /**
     * 投资 借款类型
     */
    public enum TYPE {
        SHZ,
        HKZ,
        YJQ
    }

    private TYPE currentType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Restores the type on every view creation, including after recreation through the
        // no-argument constructor.
        currentType = (TYPE) getArguments().getSerializable("currentType");
        view = inflater.inflate(R.layout.fragment_list_layout, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        this.fa = (InvestLoanProjectActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before the listener is set and before the first load,
        // because the handler updates them.
        initView();
        initListener();
        load(true);
    }

    private void initListener() {

        lv_main.setOnRefreshListener(this);

    }

    private void initView() {
        lv_main = (PullToRefreshListView) view.findViewById(R.id.lv_main);
        empty_container = (LinearLayout) view.findViewById(R.id.empty_container);

        adapter = new InvestLoanListAdapter<>(getContext(), datas, R.layout.invest_list_item);
        lv_main.getRefreshableView().setAdapter(adapter);
        lv_main.getRefreshableView().setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }


    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The action index passed to the detail screen follows the type: SHZ is 0, HKZ is 1 and
        // YJQ is 2.
        int ActionType = -1;
        switch (currentType) {
            case SHZ:
                ActionType = 0;
                break;
            case HKZ:
                ActionType = 1;
                break;
            case YJQ:
                ActionType = 2;
                break;
        }
        LoanDetailActivity.launch(getActivity(), ActionType, datas.get(position));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up reloads the full list the same way as pulling down.
        load(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvestLoanListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestLoanListFragment");
    }
}
