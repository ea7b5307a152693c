/*
 * Shows the user's quick-bid batches with account totals. load posts request 100307 with the user
 * id, page number and 10 rows per page, and this class, as HttpRequestListener, gets the reply in
 * onSuccess or onFailure. onSuccess reads the totals and the batch list from the "data" object,
 * fills data for MyAdapter, and toggles the list and empty views. mCurrentPage is shared by the
 * pull handlers, load and the callbacks: a pull-up raises it before loading, and an offline,
 * failed or unparsable request lowers it again. Tapping a row opens MyQuickBidsListsActivity for
 * that batch id.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.bean.MyQuickBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.utils.T;
import com.quanotix.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快速投标
 * 
 */
public class MyQuickBidsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener, HttpRequestListener {
	private ImageView iv_left;
	private ListViewForScrollView listView;
	private LinearLayout empty_container;
	private PullToRefreshScrollView pullSv;
	/**
	 * Page of the latest request. onSuccess checks it to decide whether to clear data, so it has
	 * to match the page that load was called with.
	 */
	private int mCurrentPage = 1;
	private int mType = 1;
	private List<MyQuickBean> data = new ArrayList<MyQuickBean>();
	private MyAdapter adapter;
	/**
	 * 账户金额
	 */
	private TextView tv_account_amount;

	/**
	 * 已收利息
	 */
	private TextView tv_received_interest;
	/**
	 * 回款利息
	 */
	private TextView tv_back_rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_quick_bids_father);
		super.onCreate(savedInstanceState);
		// initView starts a pull-down refresh and initData sends a page-1 request. On first
		// launch, onResume then follows with another page-1 request.
		initView();
		initData();
		setTitle("快速投标");
	}

	private void initView() {
		pullSv = (PullToRefreshScrollView) fa.findViewById(R.id.pullSv);
		pullSv.setPullLoadEnabled(false);
		pullSv.setOnRefreshListener(this);
		View.inflate(fa, R.layout.activity_my_quick_bids, pullSv.getRefreshableView());
		pullSv.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		iv_left = (ImageView) fa.findViewById(R.id.iv_left);
		empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);
		iv_left.setOnClickListener(this);
		listView = (ListViewForScrollView) fa.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// Pull-to-load is off while the initial pull-down refresh starts, then it is switched back
		// on.
		pullSv.doPullRefreshing(true, 0);
		pullSv.setPullLoadEnabled(true);
		tv_account_amount = (TextView) fa.findViewById(R.id.tv_account_amount);
		tv_received_interest = (TextView) fa.findViewById(R.id.tv_received_interest);
		tv_back_rate = (TextView) fa.findViewById(R.id.tv_back_rate);
	}

	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Page 1 is requested while mCurrentPage is still 1, so the reply replaces the list.
		load(1, false);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;

			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		mCurrentPage = 1;
		load(mCurrentPage, false);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The page is incremented before the request and rolled back if the request fails; an
		// empty page is still skipped on the next pull-up.
		load(++mCurrentPage, false);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are read from data itself because MyAdapter.getItem returns null.
		MyQuickBean invest = (MyQuickBean) data.get(position);
		if (invest != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("batchId", invest.getId());
			UIManager.switcher(fa, MyQuickBidsListsActivity.class, map);
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyQuickBidsActivity"); // 统计页面
		// Every resume resets to page 1 and reloads, so rows added by pull-up are replaced by the
		// first page when the user returns.
		mCurrentPage = 1;
		load(mCurrentPage, false);

	}

	private void load(int currPage, boolean isLoading) {
		// When offline no request is sent: the empty view shows, both indicators stop, and a
		// pull-up's page is undone, for example from 3 back to 2.
		if (DataHandler.isNetworkConnected(fa) == false) {
			ToastManager.show(fa, "请检查网络连接");
			empty_container.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			pullSv.onPullDownRefreshComplete();
			pullSv.onPullUpRefreshComplete();
			if (mCurrentPage > 1)
				mCurrentPage--;
			return;
		}
		// 网络请求参数
		Map<String, String> parameters = DataHandler.getParameters("100307");
		parameters.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
		parameters.put("currPage", currPage + "");
		parameters.put("pageSize", "10"); // 每页10条
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
	}

	/**
	 * A reply missing data, totalCorpus, totalInterest, totalDueIn or list throws and falls into
	 * the catch block. The error code is checked only after a non-empty result has been shown.
	 */
	@Override
	public void onSuccess(String optCode, final JSONObject response) {
		JSONObject jsonObj = response;
		try {
			String resultJson = jsonObj.getString("data");
			JSONObject myAssetsJson = new JSONObject(resultJson);
			double totalCorpus = myAssetsJson.getDouble("totalCorpus");
			double totalInterest = myAssetsJson.getDouble("totalInterest");
			double totalDueIn = myAssetsJson.getDouble("totalDueIn");
			String lists = myAssetsJson.getString("list");
			if (mCurrentPage == 1)
				data.clear();
			Gson gson = new Gson();
			List<MyQuickBean> list = gson.fromJson(lists, new TypeToken<List<MyQuickBean>>() {
			}.getType());
			// Only an empty first page shows the empty view. An empty later page takes the else
			// branch, appends nothing and keeps the list. The totals are refreshed only in that
			// branch, so an empty first page leaves them as they were.
			if (mCurrentPage == 1 && (list == null || list.size() <= 0)) {
				empty_container.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				pullSv.onPullDownRefreshComplete();
			} else {
				if (mCurrentPage == 1)
					data.clear();
				empty_container.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				tv_account_amount.setText(T.parseDouble(totalCorpus) + "");
				tv_received_interest.setText(T.parseDouble(totalInterest) + "");
				tv_back_rate.setText(T.parseDouble(totalDueIn) + "");
				data.addAll(list);
				adapter.notifyDataSetChanged();
				// 停止刷新
				pullSv.onPullDownRefreshComplete();
				pullSv.onPullUpRefreshComplete();
				// A non -1 error code still shows the server message as a toast, after the rows
				// are rendered.
				if (JSONManager.getError(jsonObj) != -1) {
					ToastManager.showShort(fa, JSONManager.getMsg(jsonObj));
				}
			}
		} catch (Exception e) {
			// On a parse failure the pre-incremented page is undone and the empty view replaces
			// the list, even when earlier pages had loaded.
			if (mCurrentPage > 1)
				mCurrentPage--;
			empty_container.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			pullSv.onPullDownRefreshComplete();
			pullSv.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// Only the page counter is restored here.
		if (mCurrentPage > 1)
			mCurrentPage--;

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyQuickBidsActivity");
	}

	/**
	 * Rows are built straight from data; getItem and getItemId return fixed placeholders.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			View view;
			// A new row stores its ViewHolder as its tag, and a recycled convertView reuses that
			// holder instead of repeating the lookups.
			if (convertView == null) {
				view = View.inflate(MyQuickBidsActivity.this, R.layout.activity_quick_bids_item, null);
				holder = new ViewHolder();
				holder.tv_bids_data = (TextView) view.findViewById(R.id.tv_bids_data);
				holder.tv_bids_statu = (TextView) view.findViewById(R.id.tv_bids_statu);
				holder.tv_bids_money = (TextView) view.findViewById(R.id.tv_bids_money);
				holder.tv_invest_money = (TextView) view.findViewById(R.id.tv_invest_money);
				holder.tv_bids_num = (TextView) view.findViewById(R.id.tv_bids_num);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			MyQuickBean invest = (MyQuickBean) data.get(position);
			if (invest != null) {
				// Status "2" shows as finished with a red background, and any other status as in
				// progress. A zero amount or count reads as a dash while in progress and as a
				// number when finished. For example, succ_amount "0" gives "--" for status "1" and
				// "0.00" for status "2".
				if (!invest.getStatus().equals("2")) {
					holder.tv_bids_statu.setText("进行中");
					holder.tv_bids_statu.setBackgroundResource(R.drawable.bg_circle_cornor_grad_shi);
					if (invest.getSucc_amount().equals("0")) {
						holder.tv_invest_money.setText("--");
					} else {
							holder.tv_invest_money.setText(T.parseDouble(invest.getSucc_amount()) + "");
					}

					//累计投标
					if (invest.getSucc_count().equals("0")) {
						holder.tv_bids_num.setText("-");
					} else
						holder.tv_bids_num.setText(invest.getSucc_count() + "");
				} else {
					holder.tv_bids_statu.setText("已完成");
					holder.tv_bids_statu.setBackgroundResource(R.drawable.bg_circle_cornor_red);

					if (invest.getSucc_amount().equals("0")) {
						holder.tv_invest_money.setText("0.00");
					} else {
							holder.tv_invest_money.setText(T.parseDouble(invest.getSucc_amount()) + "");
					}

					//累计投标
					if (invest.getSucc_count().equals("0")) {
						holder.tv_bids_num.setText("0");
					} else
						holder.tv_bids_num.setText(invest.getSucc_count() + "");
				}
				//设置创建日期
				if (invest.getCreate_time() != null) {
					// The creation time is formatted as yyyy-MM-dd, with a new SimpleDateFormat
					// made for each row.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String date = sdf.format(new Date(invest.getCreate_time().getTime()));
					holder.tv_bids_data.setText(date);
				}
			}
			return view;
		}

	}

	private class ViewHolder {
		// 编号
		TextView tv_bids_num;
		// 投标金额
		TextView tv_invest_money;
		// 投标日期
		TextView tv_bids_data;
		// 投标状态
		TextView tv_bids_statu;
		// 产品金额
		TextView tv_bids_money;
	}
}
