/*
 * Shows repayment bills page by page from request 100405, 20 rows a page, filtered by a repayment
 * type taken from the "type" extra and later from a PayBillFreshEvent. load sends the request, and
 * the Handler passes a 200 reply to pareData. pareData fills datas, the list behind the expandable
 * adapter, and switches between the list and the empty view. Pull-down and the event restart at
 * page 1, and tapping pay opens PayEnsureActivity for that row.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.adapter.MyPayListExpandAdapter;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.engine.DataHandler;
import com.quanotix.event.PayBillFreshEvent;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.view.ExpandListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyPayListActivity extends BaseActivity implements
		View.OnClickListener, MyPayListExpandAdapter.onPayOnclick, PullToRefreshBase.OnRefreshListener {

	private List<RepaymentSchedule> datas = new ArrayList<RepaymentSchedule>();

	private ExpandListViewForScrollView list;
	private MyPayListExpandAdapter adapter;
	private PullToRefreshScrollView plv_main;
	private LinearLayout list_container;
	private LinearLayout empty_container;
	private int type;


	/**
	 * Next page to request; it advances only after a reply that holds at least one row.
	 */
	private int mCurrPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);
		setTitle("还款账单");
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);

		// initView creates the adapter that initListener uses, so this order is required.
		initView();
		initListener();
		type = getIntent().getIntExtra("type", 0);
		load("" + type);
	}

	public void onEvent(PayBillFreshEvent event) {
		try {
			// A type that does not parse as an int is ignored and the old type stays.
			type = Integer.parseInt(event.getmBillType());
		} catch (Exception e) {

		}
		mCurrPage = 1;
		load("" + type);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// A non-200 status, or any exception from pareData such as a missing
				// repaymentList, shows the failure toast.
				if (msg.what == 200) {
					JSONObject jsonObj = (JSONObject) msg.obj;
					pareData(jsonObj);
				} else {
					ToastUtils.showShort(R.string.data_load_fail);
				}
			} catch (Exception e) {
				ToastUtils.showShort(R.string.data_load_fail);
			}
			// 停止刷新
			plv_main.onPullDownRefreshComplete();
			plv_main.onPullUpRefreshComplete();
		};
	};

	private void pareData(JSONObject jsonObj) throws Exception {
		Log.e("jsonObj",jsonObj.toString());
		// Example: page 1 brings 20 rows, so mCurrPage becomes 2 and a pull-up appends page 2. An
		// empty page 2 keeps mCurrPage at 2, so the next pull-up asks for page 2 again.
		if (mCurrPage == 1)
			datas.clear();
		List<RepaymentSchedule> repayShedules = JSON.parseArray(
				jsonObj.getJSONArray("repaymentList").toString(),
				RepaymentSchedule.class);
		if (repayShedules != null && repayShedules.size() >= 1) {
			datas.addAll(repayShedules);
			mCurrPage++;
		}
		// An empty list after this reply, including an empty first page, shows the empty view.
		if (datas != null && datas.size() == 0) {
			list_container.setVisibility(View.GONE);
			empty_container.setVisibility(View.VISIBLE);
		} else {
			list_container.setVisibility(View.VISIBLE);
			empty_container.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		// 停止刷新
		plv_main.onPullDownRefreshComplete();
		plv_main.onPullUpRefreshComplete();
	}

	/**
	 * The parameter shadows the field and is sent as nowRepaymentFlag together with the current
	 * mCurrPage.
	 */
	private void load(String type) {
		Map<String, String> para = DataHandler
				.getNewParameters("100405");
		// 还款类型
		para.put("nowRepaymentFlag", type + "");
		para.put("currPage", "" + mCurrPage);
		para.put("pageSize", "20");
		DataHandler.sendPostRequest(requen, para, this, this.handler,
				true, true);
	}

	private void initListener() {
		adapter.setOnclick(this);
	}

	private void initView() {
		list_container = (LinearLayout) findViewById(R.id.list_container);
		empty_container = (LinearLayout) findViewById(R.id.empty_container);
		plv_main = (PullToRefreshScrollView) findViewById(R.id.plv_main);
		adapter = new MyPayListExpandAdapter(this.datas, this);
		View.inflate(this, R.layout.fragment_expand_list_layout, plv_main
				.getRefreshableView());
		plv_main.getRefreshableView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
		plv_main.setOnRefreshListener(this);
		plv_main.setPullLoadEnabled(true);
		list = (ExpandListViewForScrollView) findViewById(R.id.list);
		// A null group indicator hides the expandable list's default arrow.
		list.setGroupIndicator(null);
		list.setAdapter(adapter);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		v.getId();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onPayOnclick(int position) {
		// position indexes datas directly, and the current type goes along as text.
		PayEnsureActivity.launch(this, datas.get(position), type + "");

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mCurrPage = 1;
		load("" + type);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The pull-up indicator closes at once, then the page already advanced by pareData is
		// requested.
		if (plv_main != null)
			plv_main.onPullUpRefreshComplete();
		load("" + type);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyPayListActivity"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPayListActivity");
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
