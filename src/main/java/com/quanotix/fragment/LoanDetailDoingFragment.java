/*
 * Shows the details of a loan application that is still in progress, using a CheckingDto given to
 * the constructor. onCreateView stores the inflated root, then onActivityCreated runs initView,
 * which finds the views, attaches the agreement click handler and fills the text from currentBean.
 * Tapping the agreement title switches to WebViewByHtmlActivity with the contract name as
 * "content". Lifecycle overrides report page and visibility events to the Umeng and Sensors Data
 * SDKs.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.WebViewByHtmlActivity;
import com.quanotix.bean.CheckingDto;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint is suppressed because the item arrives through a constructor argument; a fragment recreated
 * through the empty constructor has no item.
 */
@SuppressLint("ValidFragment")
public class LoanDetailDoingFragment extends Fragment{

	/**
	 * Null when created through the no-argument constructor; initView then leaves each text view
	 * as laid out.
	 */
	private CheckingDto currentBean;

	public LoanDetailDoingFragment() {
		super();
	}
	
	public LoanDetailDoingFragment(CheckingDto currentBean) {
		super();
		this.currentBean = currentBean;
	}

	private TextView tv_purpose;
	private TextView tv_title_account;
	private TextView tv_title_date;
	private TextView tv_title_limit;
	private TextView tv_title_compact;
	private TextView tv_statu;
	private TextView tv_code;


	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_loan_detail_doing, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	private void initView() {
		tv_purpose = (TextView) view.findViewById(R.id.tv_purpose);
		tv_title_account = (TextView) view.findViewById(R.id.tv_title_account);
		tv_title_date = (TextView) view.findViewById(R.id.tv_title_date);
		tv_title_limit = (TextView) view.findViewById(R.id.tv_title_limit);
		tv_title_compact = (TextView) view.findViewById(R.id.tv_title_compact);
		tv_statu = (TextView) view.findViewById(R.id.tv_statu);
		tv_code = (TextView) view.findViewById(R.id.tv_code);
		// The listener is attached before any data is filled, so it is in place even if filling
		// fails in the try block below.
		tv_title_compact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The map carries the contract name from currentBean under "content" and a fixed
				// title under "title".
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("content", currentBean.getContractName());
				map.put("title", "借款协议");
				UIManager.switcher(getActivity(), WebViewByHtmlActivity.class,map);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Fields are set in order and any exception abandons the rest; for example, a null
		// applyDate makes toString throw, so code, status, purpose and amount are shown but date
		// and period stay unset, and the trace is only printed.
		try {
			if (currentBean != null) {
				tv_code.setText(currentBean.getApplySerialNo());
				tv_statu.setText(currentBean.getLoanStatus());
				//用途
				if (currentBean.getLoanPurpose() == null || currentBean.getLoanPurpose().isEmpty()) {
					tv_purpose.setText("家秒贷");
				}else{
					tv_purpose.setText(currentBean.getLoanPurpose());
				}
				//金额
				tv_title_account.setText(com.quanotix.utils.T.parseDouble(currentBean.getTotalAmount())+"元");
				//申请日期
				tv_title_date.setText(currentBean.getApplyDate().toString());
				//总期数
				tv_title_limit.setText(currentBean.getLoanPeriods().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, which uses the same page name.
		MobclickAgent.onPageStart("LoanDetailDoingFragment"); // 统计页面
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoanDetailDoingFragment");
		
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
