/*
 * Shows one account-flow entry: its amount, type name, description and time. A back label closes
 * the host activity. The entry is passed in through the fragment arguments, so it can be read
 * again when the framework re-creates the fragment with the no-argument constructor.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.entity.AccountFlow;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 账户流水详情Fragment
 */
@SuppressLint("ValidFragment")
public class AccountFlowDetailFragment extends BaseFragment {

	private TextView tv_money;// 金额
	private TextView tv_flow_dis;// 流水类型
	private TextView tv_date;// 日期
	private TextView tv_dis;// 描述

	private TextView tv_back;
	private AccountFlow mAccountFlowBean;

	/**
	 * Used by the framework when it re-creates the fragment; the entry is then restored from the
	 * arguments in onCreateView.
	 */
	public AccountFlowDetailFragment() {
	}

	@SuppressLint("ValidFragment")
	public AccountFlowDetailFragment(AccountFlow accountFlowBean) {
		this.mAccountFlowBean = accountFlowBean;
		Bundle args = new Bundle();
		// The entry is stored under the same key that onCreateView reads back.
		args.putSerializable("mAccountFlowBean", accountFlowBean);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments rather than the field, so it also works after re-creation. A
		// fragment built with no arguments would throw here.
		mAccountFlowBean = (AccountFlow) getArguments().getSerializable("mAccountFlowBean");
		return inflater.inflate(R.layout.account_flow_detail_layout, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		tv_money = (TextView) fa.findViewById(R.id.tv_money);
		tv_flow_dis = (TextView) fa.findViewById(R.id.tv_flow_dis);
		tv_date = (TextView) fa.findViewById(R.id.tv_date);
		tv_dis = (TextView) fa.findViewById(R.id.tv_dis);
		tv_back = (TextView) fa.findViewById(R.id.tv_back);

		tv_money.setText(T.parseDouble(mAccountFlowBean.getAmount()));
		// A missing time shows "--". Otherwise the time is formatted as year-month-day
		// hour:minute:second in the device's default time zone.
		if (null != mAccountFlowBean.getTime()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date(mAccountFlowBean.getTime()
					.getTime()));
			tv_date.setText(date);
		} else {
			tv_date.setText("--");
		}

		tv_dis.setText(mAccountFlowBean.getSummary());
		tv_flow_dis.setText(mAccountFlowBean.getName());

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				fa.finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

}
