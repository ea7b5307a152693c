/*
 * Shows a paged list of the current user's investment records, fetched with request code "215" and
 * filtered by a record type and an optional date range. A pull-down or a filter change starts
 * again from page 1, and a pull-up asks for the current page. Each reply that leaves rows in the
 * list moves the page counter forward. The same list of rows is given to the adapter when it is
 * built; replies clear it or add to it in place and then notify the adapter. A condition pop-up
 * built from a string array supplies the type and dates through onFinishSelect, and tapping a row
 * opens its detail screen.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.quanotix.activity.InvestRecordDetailActivity;
import com.quanotix.adapter.InvestRecordAdapter;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.bean.InvestListBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.view.ConditionsScreenPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the request, filter, pull-to-refresh and item-click callbacks itself, so this
 * fragment is the listener handed to each of them.
 */
@SuppressLint("ValidFragment")
public class InvestRecordFragment extends BaseFragment implements HttpRequestListener,ConditionsScreenPopWindow.ConditionClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    /**
     * Next page to request; starts at 1 and rises by one after each reply that leaves rows in the
     * list.
     */
    private int mCurrPage=1;
    /**
     * Set by a pull-down so that the next reply clears the list before adding rows.
     */
    private boolean isRefresh=false;
    private String[] arrayData;
    /**
     * Sent as "type" on every request; it starts at 1 and is replaced by the code of the first
     * selected condition.
     */
    private int mType=1;//记录类型
    private View view;
    private String beginTime;//筛选开始时间
    private String lastTime;//筛选结束时间
    private PullToRefreshListView plListView;
    private InvestRecordAdapter investRecordAdapter;//投资项目管理的适配器
    private List<InvestListBean.DataBean.RowsBean> data = new ArrayList<>();
    private List<ConditionTypeBean> conditionList = new ArrayList<>();

    private ConditionsScreenPopWindow selectPopWindow;
    private LinearLayout empty_container;//空视图
    /**
     * Whether the condition pop-up is showing, so selectConditionClick can toggle it.
     */
    private boolean isShow=false;
    public InvestRecordFragment() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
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
        // findViews must run before initData, because initData sends the first request and its
        // reply uses the list view and the adapter.
        findViews();
        initData();
    }

    /**
     * 找出控件
     */
    private void findViews(){
        plListView = (PullToRefreshListView) fa.findViewById(R.id.listview);//可以进行刷新的listview

        empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);//空视图
        view=fa.findViewById(R.id.view);
        plListView.setPullLoadEnabled(true);//设置上拉刷新
        ListView listView=plListView.getRefreshableView();//得到listview
        listView.setSelector(R.color.tran);
        listView.setDividerHeight(20);
        // The adapter gets the same data list and the current type; onSuccess sets the type again
        // before each notify.
        investRecordAdapter = new InvestRecordAdapter(data,mType,fa);
        listView.setAdapter(investRecordAdapter);

        plListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override//下拉刷新
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 and flags the refresh, so the reply replaces the list instead of adding
        // to it.
        mCurrPage = 1;
        load(1);
        isRefresh = true;
    }

    @Override//上拉刷新
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mCurrPage already points past the last page that returned rows; for example, after pages
        // 1 and 2 have loaded it is 3.
        load(mCurrPage);
    }


    /**
     * 初始化一些数据
     */
    private void initData(){
        arrayData = getResources().getStringArray(R.array.condition_invest_record);
        //条件数据
        for(int i=0;i<arrayData.length;i++){
            // Each string becomes a condition whose code is its position plus one, so the first
            // entry has code 1; only the entry named 收益中 starts selected.
            ConditionTypeBean conditionTypeBean = new ConditionTypeBean(arrayData[i], i + 1);
            if("收益中".equals(conditionTypeBean.getTypeName())){
                conditionTypeBean.isSelected = true;
            }else{
                conditionTypeBean.isSelected = false;
            }
            conditionList.add(conditionTypeBean);
        }
        //请求默认数据
        load(1);
    }

    /**
     * 显示筛选条件窗口
     */
    public void selectConditionClick(){
        // The pop-up is built once with the condition list and reused; each later click shows it
        // or hides it.
        if (selectPopWindow == null) {
            selectPopWindow = new ConditionsScreenPopWindow(getActivity(), 1, conditionList, 2);
        }

        if (!isShow) {
            // 显示窗口
            selectPopWindow.showPopupWindow(view);
            selectPopWindow.setSelectListener(this);
            isShow = true;
        } else {

            selectPopWindow.dismiss();
            isShow = false;
        }
    }
    /**
     *
     * @param currPage  当前页
     */
    private void load(int currPage){
        // Builds the parameters for code 215 from the user's id, the given page, mType and both
        // filter dates, then posts them with this fragment as the listener.
        Map<String, String> parameters = DataHandler.getParameters("215");
        parameters.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
        parameters.put("currPage", "" + currPage);
        parameters.put("type",""+mType);
        parameters.put("beginTime",""+beginTime);
        parameters.put("lastTime",""+lastTime);
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);

    }


    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            JSONObject obj = response;
            // A page-1 reply replaces the list; replies for later pages are added to the end.
            if (mCurrPage == 1) {//第一页清空
                data.clear();
            }
            if(isRefresh){//下拉刷新清空
                data.clear();
                isRefresh=false;
            }
            //得到数据
            String jsobj = obj.toString();
            // The reply's text is parsed again with fastjson into InvestListBean.
            InvestListBean listBean = com.alibaba.fastjson.JSONObject.parseObject(jsobj, InvestListBean.class);
            // On a null bean or missing data the refresh indicators are stopped and this
            // returns.
            if (listBean == null || listBean.getData() == null) {//判断数据非空
                plListView.onPullDownRefreshComplete();     // 停止下拉刷新
                plListView.onPullUpRefreshComplete();       // 停止上拉加载
                return;
            }
            List<InvestListBean.DataBean.RowsBean> list = listBean.getData().getRows();
            if(list != null){
                data.addAll(list);
                // The check counts the whole list, not just this reply, so an empty later page
                // keeps the rows already shown; the page only advances when the list has rows,
                // e.g. 10 rows on page 1 make mCurrPage 2.
                if (data.size() > 0) {//存在数据
                    empty_container.setVisibility(View.GONE);//影藏空视图
                    plListView.setVisibility(View.VISIBLE);
                    investRecordAdapter.setType(mType);
                    investRecordAdapter.notifyDataSetChanged();//刷新
                    mCurrPage++;//页数加1
                } else {
                    empty_container.setVisibility(View.VISIBLE);//显视空视图
                    plListView.setVisibility(View.GONE);
                }
                plListView.onPullDownRefreshComplete();     // 停止下拉刷新
                plListView.onPullUpRefreshComplete();       // 停止上拉加载

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure the list stays as it was and only the pull indicators stop.
        plListView.onPullDownRefreshComplete();     // 停止下拉刷新
        plListView.onPullUpRefreshComplete();       // 停止上拉加载
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountFlowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountFlowFragment");
    }

    @Override//筛选条件结束的回调方法
    public void onFinishSelect(List<ConditionTypeBean> mAllTypeList, String dateStartStr, String dateEndtStr) {
        // Only the first selected condition's code becomes the type; with none selected the type
        // falls back to 1.
        if(mAllTypeList.size()>0){
            mType= mAllTypeList.get(0).getTypeCode();
        }else{
            mType=1;
        }
        // The page and dates are set before the list is asked to start a pull refresh with the new
        // filter.
        mCurrPage=1;
        beginTime=dateStartStr;
        lastTime=dateEndtStr;
        plListView.doPullRefreshing(true, 0);
    }

    //列表点击事件
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InvestListBean.DataBean.RowsBean bean = (InvestListBean.DataBean.RowsBean) investRecordAdapter.getItem(position);
        // A null item is still reported to the tracking helper before returning.
        if (bean == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Opens the detail screen with the row's id as text and the current type.
        String bidId=""+bean.getId();
        if(mType==2){
            InvestRecordDetailActivity.launch(fa,bidId,mType);//投资记录详情
        }else{
            InvestRecordDetailActivity.launch(fa,bidId,mType);//投资记录详情
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


}
