/*
 * Shows a paged list of investment bill records fetched from the server, filtered by pay type,
 * bill type and a date range picked in a popup. Views are looked up through the attached
 * AccountInfomationActivity rather than the fragment's own inflated view, so onAttach must have
 * run before findViews. load builds the request from the filter fields and a page number, and
 * onSuccess appends the returned rows to the shared data list that the adapter displays, then
 * advances mCurrPage. Pull-down and a new filter restart at page 1, pull-up asks for mCurrPage,
 * and tapping a row opens AccountInfomationActivity with that row.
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
import android.widget.ScrollView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.adapter.InvestBillRecordAdapter;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.bean.InvestBillBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.view.ConditionsBillPopWindow;
import com.quanotix.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投资账单
 */
@SuppressLint("ValidFragment")
public class InvestBillFragment extends BaseFragment implements HttpRequestListener,
		ConditionsBillPopWindow.BillConditionClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener{
	/**
	 * 筛选弹窗的锚点
	 */
	private View view;

	/**
	 * Host activity, set in onAttach; used for view lookup, as the request context, for the
	 * application's user id and for the item-click intent.
	 */
	AccountInfomationActivity fa;

	private LinearLayout empty_container;

	private ConditionsBillPopWindow selectPopWindow;

	private PullToRefreshScrollView plListView;

	private ListViewForScrollView listViewForScrollView;

	/**
	 * Next page to request: starts at 1, is reset to 1 on pull-down and on a new filter, and is
	 * incremented after each response that leaves data non-empty.
	 */
	private int mCurrPage = 1;

	/**
	 * Set after a pull-down issues load(1), so the next onSuccess clears the old rows before
	 * appending and then clears the flag.
	 */
	private boolean isRefresh = false;// 下拉刷新标识

	/**
	 * The same list instance is given to investBillAdapter in findViews and indexed by
	 * onItemClick, so list positions match indices here.
	 */
	private List<InvestBillBean.DataBean.RowsBean> data = new ArrayList<InvestBillBean.DataBean.RowsBean>();
	private InvestBillRecordAdapter investBillAdapter;

	/**
	 * Filter options built in initData: entries here carry type 1 and entries in conditionTypeList
	 * carry type 2, matching the switch in onFinishSelectBill.
	 */
	private List<ConditionTypeBean> conditionList = new ArrayList<>();
	private List<ConditionTypeBean> conditionTypeList = new ArrayList<>();

	private String[] arrayData;
	private String[] arrayTypeData;

	/**
	 * Zero means no filter: load sends an empty string instead of the number.
	 */
	private int mPayType,mBillType;
	/**
	 * Null until onFinishSelectBill sets them; the string concatenation in load then sends the
	 * text "null".
	 */
	private String beginTime,lastTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invest_bill, container, false);
        return v;
    }

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be an AccountInfomationActivity; any other host throws
		// ClassCastException here.
		fa = (AccountInfomationActivity) activity;
		super.onAttach(activity);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        // findViews must come first because it creates plListView and investBillAdapter, which
        // onSuccess uses once the response to initData's load arrives.
        findViews();
        initData();
    }

    private void findViews() {
    	// These ids are resolved in the activity's hierarchy, so they must be reachable from the
    	// activity's content view.
    	plListView = (PullToRefreshScrollView) fa.findViewById(R.id.listview);
        empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);
        this.view = fa.findViewById(R.id.view);

		plListView.setPullLoadEnabled(true);
		plListView.setOnRefreshListener(this);
		// Inflates the list layout into the scroll view's inner content; the R.id.listView lookup
		// below finds a view only after this inflation.
		View.inflate(getActivity(), R.layout.fragment_listview_layout,plListView.getRefreshableView());
		plListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);


		investBillAdapter = new InvestBillRecordAdapter(data,fa);
		listViewForScrollView = (ListViewForScrollView)fa.findViewById(R.id.listView);
		listViewForScrollView.setAdapter(investBillAdapter);
		listViewForScrollView.setOnItemClickListener(this);
	}

	private void initData(){


		// Each array index becomes the bean's type code and is sent to the server, e.g. the third
		// entry gets code 2; load treats code 0 as no filter.
		arrayData = getResources().getStringArray(R.array.condition_bill_status);
		arrayTypeData = getResources().getStringArray(R.array.condition_bill_type);
		for (int i = 0; i < arrayData.length; i++) {
			ConditionTypeBean conditionTypeBean = new ConditionTypeBean(arrayData[i], i, 1);
			// Only the entry named "全部" starts out selected; every other entry starts unselected.
			if ("全部".equals(conditionTypeBean.getTypeName())) {
				conditionTypeBean.isSelected = true;
			} else {
				conditionTypeBean.isSelected = false;
			}
			conditionList.add(conditionTypeBean);
		}
		for (int i = 0; i < arrayTypeData.length; i++) {
			ConditionTypeBean conditionTypeBean = new ConditionTypeBean(arrayTypeData[i], i, 2);
			if ("全部".equals(conditionTypeBean.getTypeName())) {
				conditionTypeBean.isSelected = true;
			} else {
				conditionTypeBean.isSelected = false;
			}
			conditionTypeList.add(conditionTypeBean);
		}
		// The first page is requested on creation with no filters applied.
		load(1);
	}

	/**
	 * Flips on every selectConditionClick call; the popup is created once and reused on later
	 * calls.
	 */
	private boolean isShow = false;
	/**
	 * 筛选
	 */
	public void selectConditionClick(){
		if (selectPopWindow == null) {
			selectPopWindow = new ConditionsBillPopWindow(getActivity(),conditionList,conditionTypeList);
		}
		if (!isShow) {
			// The listener is registered on each show so that onFinishSelectBill receives the
			// choices.
			selectPopWindow.showPopupWindow(view);
			selectPopWindow.setSelectBillListener(this);
			isShow = true;
		} else {
			selectPopWindow.dismiss();
			isShow = false;
		}
	}

	private void load(int currPage) {
		// The parameter map comes from DataHandler for this operation code; the id is the
		// logged-in user's id from the application.
		Map<String, String> parameters = DataHandler.getParameters("100903");
		parameters.put("id", ((BaseApplication) fa.getApplication()).getUser_2().getId());
		parameters.put("currPage", ""+currPage);
		// For example, a pay type of 2 sends "2" and a pay type of 0 sends "".
		parameters.put("payType", mPayType == 0?"":""+mPayType);
		parameters.put("billType", mBillType == 0?"":""+mBillType);
		parameters.put("beginTime", ""+beginTime);
		parameters.put("endTime", ""+lastTime);
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, true, this);
	}

    @Override
    public void onSuccess(String optCode, JSONObject obj) {
			try {
				// A page-1 response replaces the list instead of appending to it.
				if(mCurrPage==1){
					data.clear();
				}
				if (isRefresh == true) {
					data.clear();
					isRefresh = false;
				}


				InvestBillBean listBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(),InvestBillBean.class);
				if(listBean!=null&&listBean.getData()!=null){
					List<InvestBillBean.DataBean.RowsBean> list = listBean.getData().getRows();
					if(list!=null){
						data.addAll(list);
						// Tests the accumulated size, not the new page: with 10 rows shown and an
						// empty page returned, the list stays visible and the counter still
						// advances.
						if (data.size()>0){
							empty_container.setVisibility(View.GONE);
							plListView.setVisibility(View.VISIBLE);
							investBillAdapter.reflashData(data);
							mCurrPage++;
						}else{
							empty_container.setVisibility(View.VISIBLE);
							plListView.setVisibility(View.GONE);
						}
						// Both indicators are stopped whichever direction started the load; this
						// is reached only when the rows list is non-null.
						plListView.onPullDownRefreshComplete();
						plListView.onPullUpRefreshComplete();
					}
				}
			}catch (Exception e){

			}
    }

    @Override
    public void onFailure(Throwable error) {
		// On failure only the indicators stop; data and mCurrPage keep their values, so the next
		// pull-up asks for the same page again.
		plListView.onPullDownRefreshComplete();
		plListView.onPullUpRefreshComplete();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Page timing is paired with the onPageEnd call in onPause under the same name.
		MobclickAgent.onPageStart("InvestBillFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestBillFragment");
	}

	@Override
	public void onFinishSelectBill(List<ConditionTypeBean> mAllTypeList, String dateStartStr, String dateEndtStr) {
		// Each selected bean's type picks the filter its code goes to, and with several beans of
		// one type the last one wins; an empty list clears both filters.
		if(mAllTypeList.size()>0) {
			for (ConditionTypeBean bean : mAllTypeList) {
				switch (bean.type) {
					case 1:
						mPayType = bean.getTypeCode();
						break;
					case 2:
						mBillType = bean.getTypeCode();
						break;
					default:
						break;
				}
			}
		}else{
			mPayType = mBillType = 0;
		}
		// The filters and page are stored before the refresh starts, so the load that follows
		// reads the new values.
		mCurrPage =1;
		beginTime = dateStartStr;
		lastTime = dateEndtStr;
		plListView.doPullRefreshing(true,0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		mCurrPage = 1;
		load(1);
		// Set so that the page-1 response clears the old rows before new ones are added.
		isRefresh = true;
	}
    @Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// After successful loads mCurrPage points at the first page not yet fetched.
		load(mCurrPage);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes data directly, since no header views are added to this list here.
		InvestBillBean.DataBean.RowsBean bean = data.get(position);
		Intent intent = new Intent();
		// Opens AccountInfomationActivity again with type 13 and the tapped row as extras;
		// putExtra requires the row bean to be Serializable or Parcelable.
		intent.putExtra("type", 13);
		intent.putExtra("InvestBillBean", bean);
		intent.setClass(fa, AccountInfomationActivity.class);
		startActivity(intent);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

}
