/*
 * Shows a loan's repayment schedule, a list of RepaymentSchedule entries, inside a pull-to-refresh
 * scroll view. The list comes from the constructor; onActivityCreated calls the empty initData and
 * then initView, which inflates an expandable list into the scroll view's content and binds a
 * LoanDetailAlreadyPlanAdapter over datas. Neither refresh callback reloads the list; each only
 * calls setPullCompletedAndDate(true). Lifecycle overrides forward page and visibility events to
 * the Umeng and Sensors Data SDKs.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.adapter.LoanDetailAlreadyPlanAdapter;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.view.ExpandListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LoanDetailAlreadyPlanFragment extends Fragment implements PullToRefreshBase.OnRefreshListener ,AdapterView.OnItemClickListener{

	private PullToRefreshScrollView lv_main;
	private ExpandListViewForScrollView list;
	private LoanDetailAlreadyPlanAdapter adapter;
	//数据
	private List<RepaymentSchedule> datas = new ArrayList<RepaymentSchedule>();
	
	public LoanDetailAlreadyPlanFragment(List<RepaymentSchedule> datas) {
		super();
		this.datas = datas;
	}

	public LoanDetailAlreadyPlanFragment() {
		super();
	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_list_scroll_layout, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData has no body, so initView works only with the list passed to the constructor.
		initData();
		initView();
	}
	
	private void initData() {
		
	}
	
	private void initView() {
		lv_main = (PullToRefreshScrollView) view.findViewById(R.id.lv_main);
		lv_main.setOnRefreshListener(this);
		adapter = new LoanDetailAlreadyPlanAdapter(datas,getContext());
		// The list layout is inflated into the refreshable view, so R.id.list exists only after
		// this line; the lookup below must stay after it.
		View.inflate(getActivity(), R.layout.fragment_expand_list_layout, lv_main.getRefreshableView());
		lv_main.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Found through the fragment root because the list was just attached under lv_main, which
		// sits inside that root.
		list = (ExpandListViewForScrollView) view.findViewById(R.id.list);
		// Passing null removes the default expand/collapse arrow from each group row.
		list.setGroupIndicator(null); 
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only reports the tapped row to Sensors Data; no navigation happens here.
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Nothing is reloaded; the only action is setPullCompletedAndDate(true), the same call
		// that onPullUpToRefresh makes.
		lv_main.setPullCompletedAndDate(true); 
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		lv_main.setPullCompletedAndDate(true); 
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("LoanDetailAlreadyPlanFragment"); // 统计页面
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoanDetailAlreadyPlanFragment");

	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

}
