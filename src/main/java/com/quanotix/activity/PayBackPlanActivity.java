/*
 * Shows a repayment plan by hosting a PayBackPlanFragmentOne in the web_container of the shared
 * web-view layout. onCreate sets the layout and title, then initData passes the "borrowId" extra
 * to the fragment through setBidsId and swaps the fragment into the container. onResume and
 * onPause report page start and end.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.fragment.PayBackPlanFragmentOne;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

/**
 *  还款计划
 */
public class PayBackPlanActivity extends BaseActivity {

	private String borrowId;
	private PayBackPlanFragmentOne oneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		setTitle("还款计划");
		initData();
	}

	@Override
	protected void findViews() {

	}

	private void initData() {
		// Requires the "borrowId" extra; a value of any type is accepted because it is turned into
		// text with toString.
		borrowId = getIntent().getExtras().get("borrowId").toString();
		oneFragment = new PayBackPlanFragmentOne();
		oneFragment.setBidsId(borrowId);
		getSupportFragmentManager().beginTransaction().replace(R.id.web_container, oneFragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayBackPlanActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayBackPlanActivity");
	}
}
