/*
 * Shows the outcome of an investment from intent extras, then asks the server (request 186 with
 * the "borrowId" extra) for related products to list below. The adapter is bound to the relateds
 * list, which onSuccess refills in place. Link clicks from the adapter come back through
 * onLinkClick, which opens a loan or plan detail screen by type. The "完成" button in the title bar
 * just closes the screen.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.adapter.InvestBidResultAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.MobileRelated;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 家园计划投标结果：展示投资金额、投资人、流水号、时间，并列出相关产品（opt 186）
 */
public class InvestBidResultActivity extends BaseActivity implements HttpRequestListener,
		InvestBidResultAdapter.OnLinkClickListener {

	private TextView tv_result;
	private TextView tv_amount;
	private TextView tv_name;
	private TextView tv_bill_no;
	private TextView tv_time;
	private ListView lv_related;
	private InvestBidResultAdapter adapter;
	private List<MobileRelated> relateds = new ArrayList<MobileRelated>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest_bid_result);
		super.onCreate(savedInstanceState);
		setTitle("投资结果");
		setRightText("完成", 0, new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	protected void findViews() {
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_bill_no = (TextView) findViewById(R.id.tv_bill_no);
		tv_time = (TextView) findViewById(R.id.tv_time);
		lv_related = (ListView) findViewById(R.id.lv_related);
	}

	@Override
	protected void init() {
		String msg = getIntent().getStringExtra("msg");
		// A missing amount defaults to 0 and is shown formatted with the yuan suffix.
		double amount = getIntent().getDoubleExtra("amount", 0);
		// A missing or empty "msg" extra shows the default success text.
		tv_result.setText(QMUtil.isNotEmpty(msg) ? msg : "投资成功");
		tv_amount.setText(T.parseDouble(amount) + "元");
		tv_name.setText(getIntent().getStringExtra("realityName"));
		tv_bill_no.setText(getIntent().getStringExtra("pMerBillNo"));
		tv_time.setText(getIntent().getStringExtra("time"));

		adapter = new InvestBidResultAdapter(this, relateds);
		adapter.setOnLinkClickListener(this);
		lv_related.setAdapter(adapter);

		// 投标成功后获取相联产品信息
		Map<String, String> params = DataHandler.getNewParameters("186");
		params.put("borrowId", getIntent().getStringExtra("borrowId"));
		HttpRequestUtil.sendPostRequest(requen, params, fa, false, this);
	}

	@Override
	public void onSuccess(String code, JSONObject response) {
		try {
			if (JSONManager.getError(response) == -1) {
				// Clearing and refilling the list the adapter already holds means
				// notifyDataSetChanged alone shows the new rows; fastjson maps each "list" element
				// to a MobileRelated.
				relateds.clear();
				relateds.addAll(JSON.parseArray(response.getJSONArray("list").toString(), MobileRelated.class));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * A failed request is ignored; the result fields still show, and the related list stays empty.
	 */
	@Override
	public void onFailure(Throwable th) {
	}

	/**
	 * type 0 为散标，打开散标详情；其它为家园计划，打开计划详情
	 */
	@Override
	public void onLinkClick(int type, long id) {
		// The long id is passed as a string, e.g. 1024 becomes "1024", under "borrowId" for type 0
		// and "bidId" otherwise.
		Map<String, Object> map = new HashMap<String, Object>();
		if (type == 0) {
			map.put("borrowId", id + "");
			UIManager.switcher(fa, InvestScatteredDetailActivity.class, map);
		} else {
			map.put("bidId", id + "");
			UIManager.switcher(fa, FamilyDetailActivity.class, map);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InvestBidResultActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestBidResultActivity");
	}
}
