/*
 * Shows the repayment schedule for one bid as a list, fetched once when the activity is created.
 * The host must be a PayBackPlanActivity, since onAttach casts to it, and setBidsId must be called
 * before onActivityCreated because load sends mBidsId as the bidId parameter. onSuccess parses the
 * data object into three summary strings and a list of PayBackPlanBean rows, and MyAdapter draws
 * those rows with alternating colors. No network, an empty list or a parsing error each switch the
 * screen to the empty container.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.activity.PayBackPlanActivity;
import com.quanotix.bean.PayBackPlanBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.ToastManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 还款计划界面
 */

public class PayBackPlanFragmentOne extends BaseFragment2 implements HttpRequestListener {

    /**
     * Set in onAttach; the views are looked up through this activity, not through the fragment's
     * own inflated view.
     */
    private PayBackPlanActivity fa;
    private MyAdapter adapter;
    private ListView mListView;//还款列表
    /**
     * Backing list for MyAdapter; rows from each successful response are appended to it.
     */
    private List<PayBackPlanBean> data = new ArrayList<>();
    /**
     * The last parsed server list; it is used only to copy its entries into data.
     */
    private List<PayBackPlanBean> planList;

    private TextView tv_plan_one;//还款列表顶部文字1
    private TextView tv_plan_two;//还款列表顶部文字2
    private TextView tv_plan_three;//还款列表顶部文字3

    private String mBidsId;

    private LinearLayout empty_container;

    private LinearLayout ll_all_content;//listview的头部和内容部分

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_back_plan, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        fa = (PayBackPlanActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView = (ListView) fa.findViewById(R.id.listview);

        empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);

        ll_all_content = (LinearLayout) fa.findViewById(R.id.ll_all_content);

        // Only the first summary text is in the activity layout; the second and third are in the
        // list footer, which initData looks up.
        tv_plan_one = (TextView) fa.findViewById(R.id.tv_plan_one);

        initData();
    }

    private void initData() {
        adapter = new MyAdapter();
        mListView.setSelector(R.color.tran);
        mListView.setAdapter(adapter);
        View footView = View.inflate(getActivity(), R.layout.fragment_pay_back_footer, null);
        mListView.addFooterView(footView);
        mListView.setVerticalScrollBarEnabled(false);
        // The footer text views are captured before load runs, so they are ready when onSuccess
        // fills them.
        tv_plan_three = (TextView) footView.findViewById(R.id.tv_plan_three);
        tv_plan_two = (TextView) footView.findViewById(R.id.tv_plan_two);
        load();


    }

    private void load() {
        // When offline, no request is sent: a toast asks the user to check the network, and the
        // empty container replaces the content.
        if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.show(fa, "请检查网络连接");
            empty_container.setVisibility(View.VISIBLE);
            ll_all_content.setVisibility(View.GONE);
            return;
        }
        // The request map comes from getParameters for operation code 100303, with the bid id
        // added on top.
        Map<String, String> parameters = DataHandler.getParameters("100303");
        parameters.put("bidId", mBidsId);
        // This fragment is passed as the listener, so the reply arrives in onSuccess or onFailure.
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, true, this);
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            JSONObject obj = (JSONObject) response;
            // The payload under data is parsed again as its own JSONObject; a missing data,
            // billStr1, billStr2 or billStr3 key throws JSONException, and the catch below turns
            // that into the empty state.
            String info = obj.getString("data");
            JSONObject dataObj = new JSONObject(info);
            String billStr1 = dataObj.getString("billStr1");
            String billStr2 = dataObj.getString("billStr2");
            String billStr3 = dataObj.getString("billStr3");
            // If billInvests is absent, optJSONArray returns null and the toString call throws,
            // which the catch also turns into the empty state.
            planList = JSON.parseArray(dataObj.optJSONArray("billInvests").toString(), PayBackPlanBean.class);
            // Rows are appended and the three summary texts are set only when at least one plan
            // entry came back; an empty array shows the empty container instead.
            if(planList!=null&&planList.size()>0){
                data.addAll(planList);
                adapter.notifyDataSetChanged();
                tv_plan_one.setText(billStr1);
                tv_plan_two.setText(billStr2);
                tv_plan_three.setText(billStr3);
            }else{
                empty_container.setVisibility(View.VISIBLE);
                ll_all_content.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            empty_container.setVisibility(View.VISIBLE);
            ll_all_content.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error) {

    }

    public void setBidsId(String bidsId) {
        mBidsId = bidsId;
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // data is created at declaration, so in practice this returns its size.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a row is inflated and its child views are looked up once, and
            // recycled rows get them back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.frag_pay_back_plan_item, null);
                holder = new ViewHolder();
                holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
                holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);//本息
                holder.tv_pay_back_date = (TextView) convertView.findViewById(R.id.tv_pay_back_date);
                holder.tv_money_type = (TextView) convertView.findViewById(R.id.tv_money_type);//利息
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PayBackPlanBean planBean = data.get(position);
            if (planBean != null) {
                // Concatenating with an empty string turns the period value into text for setText.
                holder.tv_data.setText(planBean.getPeriods() + "");
                holder.tv_money.setText(planBean.getReceiveCorpus() + "元");
                // A null receive time, or one at epoch zero, counts as no date, and no date text
                // is written.
                if (planBean.getReceiveTime() != null && planBean.getReceiveTime().getTime() != 0) {
                    // A new formatter is made for each row; the pattern gives a four-digit year,
                    // then a two-digit month and day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date(planBean.getReceiveTime()
                            .getTime()));
                    holder.tv_pay_back_date.setText(date);
                }
                holder.tv_money_type.setText(planBean.getReceiveInterest() + "元");

                // Rows alternate by position: even positions such as 0 and 2 are white, and odd
                // ones such as 1 and 3 use color_f9f9f9.
                if(position%2==0){
                    holder.ll_top.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                }else{
                    holder.ll_top.setBackgroundColor(getActivity().getResources().getColor(R.color.color_f9f9f9));
                }
            }

            return convertView;
        }
    }


    /**
     * Holds a row's child views so getView can skip findViewById on recycled rows.
     */
    private class ViewHolder {
        TextView tv_data;//期数
        TextView tv_money;//本息
        TextView tv_pay_back_date;
        TextView tv_money_type;//利息
        LinearLayout ll_top;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayBackPlanFragmentOne");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayBackPlanFragmentOne");
    }
}
