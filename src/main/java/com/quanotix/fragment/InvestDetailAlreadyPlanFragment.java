/*
 * Loads and shows two repayment-plan lists for one investment and bid, in expandable lists inside
 * a pull-to-refresh scroll view. The constructor stores both ids in the arguments, onCreateView
 * reads them back, and onActivityCreated sends the request first and builds the views after.
 * onSuccess parses the response into list1 and list2 pages, hands each to its adapter and shows
 * each heading only when its list has rows. Pulling in either direction only ends the pull state
 * and never sends a new request.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.InvestDetailAlreadyBackPlanAdapter;
import com.quanotix.adapter.InvestDetailAlreadyRepayPlanAdapter;
import com.quanotix.bean.InvestDetailPlanBackBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.view.ExpandListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvestDetailAlreadyPlanFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, HttpRequestListener {
    /**
     * Root inflated in onCreateView; every lookup in initView goes through it.
     */
    private View view;

    private PullToRefreshScrollView lv_main;

    private ExpandListViewForScrollView listOne,listTwo;

    private TextView tv_play_back;

    private TextView tv_repay_back;

    private InvestDetailAlreadyBackPlanAdapter backPlanAdapter;

    private InvestDetailAlreadyRepayPlanAdapter repayPlanAdapter;

    /**
     * Starts empty and is given to backPlanAdapter; onSuccess replaces this reference with the
     * parsed page and passes it on through reflashData.
     */
    private List<InvestDetailPlanBackBean.DataBean.List1Bean.PageBeanX> billPlanDatas = new ArrayList<>();

    /**
     * Same role as billPlanDatas, for repayPlanAdapter and the list2 page.
     */
    private List<InvestDetailPlanBackBean.DataBean.List2Bean.PageBean> repayPlanDatas = new ArrayList<>();

    private InvestDetailPlanBackBean investDetailPlanBackBean;

    /**
     * Read back from the arguments and sent as the investId request parameter; mBidId below goes
     * out as bidId.
     */
    private String mInvestId;

    private String mBidId;

    public InvestDetailAlreadyPlanFragment() {
    }

    /**
     * Both ids go into the arguments so that a fragment the system recreates through the empty
     * constructor still has them.
     */
    public InvestDetailAlreadyPlanFragment(String investId,String bidId){
        mInvestId = investId;
        mBidId = bidId;
        Bundle args = new Bundle();
        args.putString("mInvestId", investId);
        args.putString("mBidId", bidId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the empty constructor and no arguments set, getArguments returns null and these
        // reads throw.
        mInvestId = getArguments().getString("mInvestId");
        mBidId = getArguments().getString("mBidId");
        view = inflater.inflate(R.layout.fragment_list_scroll_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request goes out before the views exist, yet onSuccess uses tv_play_back and both
        // adapters, so the response must arrive after initView has run.
        initData();

        initView();
    }

    private void initData() {
        Map<String, String> parameters = DataHandler.getParameters("100902");
        // Sends the logged-in user's id from the application along with both ids.
        parameters.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
        parameters.put("investId", mInvestId);
        parameters.put("bidId",mBidId);
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, true, this);
    }

    private void initView() {
        lv_main = (PullToRefreshScrollView)view.findViewById(R.id.lv_main);
        lv_main.setOnRefreshListener(this);
        backPlanAdapter = new InvestDetailAlreadyBackPlanAdapter(billPlanDatas,getContext());
        repayPlanAdapter = new InvestDetailAlreadyRepayPlanAdapter(repayPlanDatas,getContext());
        // Inflates the inner layout into the scroll view's content; the heading and list lookups
        // below find their views only after this.
        View.inflate(getActivity(), R.layout.fragment_invest_expand_list_layout, lv_main.getRefreshableView());
        lv_main.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv_play_back =(TextView) view.findViewById(R.id.tv_play_back);
        tv_repay_back = (TextView)view.findViewById(R.id.tv_repay_back);
        listOne = (ExpandListViewForScrollView) view.findViewById(R.id.list_one);
        // A null group indicator removes the default expand arrow from each group row.
        listOne.setGroupIndicator(null);
        listOne.setAdapter(backPlanAdapter);

        listTwo = (ExpandListViewForScrollView) view.findViewById(R.id.list_two);
        listTwo.setGroupIndicator(null);
        listTwo.setAdapter(repayPlanAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // No reload happens: the plan loads once per view creation and a pull only marks itself
        // complete.
        lv_main.setPullCompletedAndDate(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        lv_main.setPullCompletedAndDate(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvestDetailAlreadyPlanFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestDetailAlreadyPlanFragment");
    }


    @Override
    public void onSuccess(String optCode, JSONObject obj) {
        // A null response is ignored and leaves both lists as they were.
        if(obj!=null){
            try {
                investDetailPlanBackBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(),InvestDetailPlanBackBean.class);
                if(investDetailPlanBackBean!=null){
                    InvestDetailPlanBackBean.DataBean.List1Bean list1Bean = investDetailPlanBackBean.getData().getList1();
                    InvestDetailPlanBackBean.DataBean.List2Bean list2Bean = investDetailPlanBackBean.getData().getList2();

                    if(list1Bean!=null){
                        List<InvestDetailPlanBackBean.DataBean.List1Bean.PageBeanX> list1 = list1Bean.getPage();
                        billPlanDatas = list1;
                        // The heading is visible only when this page has rows.
                        if(billPlanDatas.size()>0){
                            tv_play_back.setVisibility(View.VISIBLE);
                            backPlanAdapter.reflashData(billPlanDatas);
                        }else{
                            tv_play_back.setVisibility(View.GONE);
                        }


                    }
                    if(list2Bean!=null){
                        List<InvestDetailPlanBackBean.DataBean.List2Bean.PageBean> list2 = list2Bean.getPage();
                        repayPlanDatas = list2;
                        if(repayPlanDatas.size()>0){
                            tv_repay_back.setVisibility(View.VISIBLE);
                            repayPlanAdapter.reflashData(repayPlanDatas);


                        }else{
                            tv_repay_back.setVisibility(View.GONE);
                        }

                    }
                }
            }catch (Exception e){

            }

        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Failure only ends the pull state; both lists keep whatever they already showed.
        lv_main.setPullCompletedAndDate(true);
    }
}
