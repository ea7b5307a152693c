/*
 * Shows a paged list of quick-bid records for one batch, whose id comes from the "batchId" intent
 * extra. onCreate builds the views, attaches the adapter and requests page 1. Pull-down resets
 * mCurrentPage to 1 and pull-up advances it, and both call load, which posts operation "100308"
 * with the batch id, page number and a page size of 10. onSuccess parses the response's "list"
 * JSON array with Gson into the shared data list, replacing it on page 1 and appending on later
 * pages. onFailure rolls the page back, and both callbacks stop the refresh indicators. MyAdapter
 * reads data directly and turns each bean's status and period-unit codes into display text.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.bean.MyQuickBidsListBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *    快速投标列表
 */
public class MyQuickBidsListsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, HttpRequestListener {

	/**
	 * 1-based page counter; onSuccess compares it with 1 at response time to choose between
	 * replacing and appending, so it must be set before load is called.
	 */
	private int mCurrentPage = 1;
	private int mType = 1;
	private MyAdapter adapter;
	private PullToRefreshListView mPullLv;
	private ListView mListView;
	/**
	 * Backing list for MyAdapter; onSuccess clears it for page 1 and appends later pages, and
	 * every change is followed by notifyDataSetChanged.
	 */
	private List<MyQuickBidsListBean> data = new ArrayList<>();
	/**
	 * If the extra is absent, the concatenation in load sends the text "null" as the batch id.
	 */
	private String batchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it inflates the layout and finds mPullLv, which
		// initData then uses and the first load's callbacks stop.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		setContentView(R.layout.activity_my_quick_bids_two);
		setTitle("快速投标列表");
		mPullLv = (PullToRefreshListView) findViewById(R.id.listview);
		// Enables the pull-up gesture, so onPullUpToRefresh can fire to fetch the next page.
		mPullLv.setPullLoadEnabled(true);
	}

	private void initData() {
		batchId = getIntent().getStringExtra("batchId");
		adapter = new MyAdapter();
		mListView = getListView(mPullLv);
		mListView.setSelector(R.color.tran);
		mListView.setDividerHeight(0);
		mListView.setAdapter(adapter);
		mListView.setVerticalScrollBarEnabled(false);
		// The first request is page 1, matching mCurrentPage's start value, so onSuccess treats it
		// as a replace.
		load(1, true);
	}

	private void initListener() {
		mPullLv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 before loading makes onSuccess clear data and fill it with the first page
		// only.
		mCurrentPage = 1;
		load(mCurrentPage, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; onFailure rolls it back, but an empty response
		// still leaves the counter on the new page.
		mCurrentPage++;
		load(mCurrentPage, false);
	}

	private void load(int currPage, boolean isLoading) {
		Map<String, String> p = DataHandler.getParameters("100308");
		p.put("batchId", batchId + "");
		// Values go as strings: with mCurrentPage at 3 this sends currPage "3" and pageSize "10".
		p.put("currPage", currPage + "");
		p.put("pageSize", "10");
		// This activity is the listener, so the result comes back through onSuccess or onFailure.
		HttpRequestUtil.sendPostRequest(requen, p, fa, false, this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// No view id has its own case; every click falls to default and is only passed to the
		// tracking helper.
		switch (v.getId()) {

		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {
		try {
			JSONObject obj = response;
			// If "list" is missing, getString throws, and the catch block also shows the 数据加载失败
			// toast.
			String info = obj.getString("list");
			// Clearing before parsing empties the page-1 list even when the parse later fails.
			if (mCurrentPage == 1) {
				data.clear();
				adapter.notifyDataSetChanged();
			}

			if (info != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<MyQuickBidsListBean>>() {
				}.getType();
				List<MyQuickBidsListBean> list = gson.fromJson(info, type);
				if (list != null) {
					if (mCurrentPage == 1) {
						data.clear();
					}
					// Later pages are appended, so page 2's rows follow page 1's rows in the same
					// list.
					data.addAll(list);
					adapter.notifyDataSetChanged();
					// Both refresh indicators are stopped here when a list was parsed; a parse
					// failure or a missing "list" key stops them in the catch block.
					mPullLv.onPullDownRefreshComplete();
					mPullLv.onPullUpRefreshComplete();
				}
			}

		} catch (Exception e) {
			mPullLv.onPullDownRefreshComplete();
			mPullLv.onPullUpRefreshComplete();
			Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// The guard keeps the counter at 1 or above: a failed pull-up from page 2 returns to 1,
		// and a failed page-1 load stays at 1.
		if (mCurrentPage > 1) {
			mCurrentPage--;
		}
		mPullLv.onPullDownRefreshComplete();
		mPullLv.onPullUpRefreshComplete();
	}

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

			View view = null;
			ViewHolder holder = null;

			// A new row inflates the item layout once and caches its five TextViews in a
			// ViewHolder tag; a recycled convertView reads the holder back instead.
			if (convertView == null) {
				view = View.inflate(MyQuickBidsListsActivity.this,
						R.layout.activity_quick_bids_list_item, null);
				holder = new ViewHolder();
				holder.tv_bids_title = (TextView) view
						.findViewById(R.id.tv_bids_title);
				holder.tv_bids_statu = (TextView) view
						.findViewById(R.id.tv_bids_statu);
				holder.tv_bids_money = (TextView) view
						.findViewById(R.id.tv_bids_money);
				holder.tv_bids_day = (TextView) view
						.findViewById(R.id.tv_bids_day);
				holder.tv_bids_rate = (TextView) view
						.findViewById(R.id.tv_bids_rate);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// position is below getCount, which is data.size(), so it indexes data directly.
			MyQuickBidsListBean invest = data.get(position);

			if (invest != null) {
				holder.tv_bids_title.setText(invest.getTitle());
				holder.tv_bids_money
						.setText("￥" + T.parseDouble(invest.getAmount()) + "元");
				holder.tv_bids_rate.setText(T.parseDouble(invest.getApr()));
				// Shows the number followed by getUnit's word, so period 3 with unit 0 shows
				// "3个月".
				holder.tv_bids_day.setText(invest.getPeriod()
						+ getUnit(invest.getPeriodUnit()));

				String statu = invest.getStatus();
				// Codes "1", "2" and "3" map to processing, success and failure; any other value
				// sets no status text.
				if ("1".equals(statu)) {
					holder.tv_bids_statu.setText("处理中");
				} else if ("2".equals(statu)) {
					holder.tv_bids_statu.setText("处理成功");
				} else if ("3".equals(statu)) {
					holder.tv_bids_statu.setText("处理失败");
				}
			}

			return view;
		}

	}

	private class ViewHolder {
		TextView tv_bids_title;
		TextView tv_bids_statu;
		TextView tv_bids_money;
		TextView tv_bids_day;
		TextView tv_bids_rate;
	}

	// 返回借款期限单位
	private String getUnit(int periodUnit) {
		// Any code other than -1 or 0 yields 日, the same result as code 1.
		String unit;
		switch (periodUnit) {
		case -1:// 年
			unit = "年";
			break;
		case 0:// 个月
			unit = "个月";
			break;
		case 1:// 日
			unit = "日";
			break;
		default:
			unit = "日";
			break;
		}
		return unit;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one ended in onPause so the analytics start and end pair
		// up.
		MobclickAgent.onPageStart("MyQuickBidsListsActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page session opened in onResume under the same name.
		MobclickAgent.onPageEnd("MyQuickBidsListsActivity");
	}
}
