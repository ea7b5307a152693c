/*
 * Shows the detail of one lending record in a tabbed pager. launch puts bidId and type into the
 * intent, and init reads them back. init then adds the logged-in user's id and posts request
 * 100901, with this activity as the listener. onSuccess parses the whole response into an
 * InvestDetailInfoBean and builds the pages. Type 2 gets a single project-info page with the tab
 * strip hidden; every other type gets project info plus a repayment plan page keyed by the
 * response's invest_id and the bidId. titles and fragments are filled together, so the adapter
 * reads them index for index.
 */
package com.quanotix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.FragmentAdapter;
import com.quanotix.bean.InvestDetailInfoBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.fragment.InvestDetailAlreadyInfoFragment;
import com.quanotix.fragment.InvestDetailAlreadyPlanFragment;
import com.quanotix.fragment.InvestDetailBiddingFragment;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出借记录详情：投标中只显示项目信息，其它状态显示项目信息和回款计划
 * 详情数据 opt 100901（id 用户id, bidId），返回 data.obj
 */
public class InvestRecordDetailActivity extends BaseActivity implements HttpRequestListener {

	private TabLayout tab;
	private ViewPager viewpager;
	private String bidId;
	/**
	 * Read in init with 1 as the default when the extra is absent. Only the value 2 changes which
	 * pages onSuccess builds; the other values are passed on to the info fragment.
	 */
	private int type;  //1 收益中 2 投标中 3 转让中 4 已结束
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 启动该页面的公用方法
	 */
	public static void launch(Context context, String bidId, int type) {
		Intent intent = new Intent(context, InvestRecordDetailActivity.class);
		intent.putExtra("bidId", bidId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tab_viewpager);
		super.onCreate(savedInstanceState);
		setTitle("出借详情");
	}

	@Override
	protected void findViews() {
		tab = (TabLayout) findViewById(R.id.tab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void init() {
		bidId = getIntent().getStringExtra("bidId");
		// A missing type extra falls back to 1, which takes the two-page branch in onSuccess.
		type = getIntent().getIntExtra("type", 1);
		Map<String, String> parameters = DataHandler.getParameters("100901");
		parameters.put("id", BaseApplication.getInstance().getUser_2().getId());
		parameters.put("bidId", bidId);
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, true, this);
	}

	@Override
	public void onSuccess(String code, JSONObject response) {
		try {
			// Any error value other than -1 returns before any page is built, so the pager stays
			// empty.
			if (JSONManager.getError(response) != -1) {
				return;
			}
			InvestDetailInfoBean bean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), InvestDetailInfoBean.class);
			// Both lists are cleared before refilling, so they stay the same length even if a
			// second response arrives.
			titles.clear();
			fragments.clear();
			if (type == 2) {
				// 投标中：只有项目信息
				titles.add("项目信息");
				fragments.add(new InvestDetailBiddingFragment(bean));
				tab.setVisibility(View.GONE);
			} else {
				// 回款计划按投资id和标id查询（opt 100902）
				String investId = response.getJSONObject("data").getJSONObject("obj").optString("invest_id");
				titles.add("项目信息");
				titles.add("回款计划");
				fragments.add(new InvestDetailAlreadyInfoFragment(bean, type));
				fragments.add(new InvestDetailAlreadyPlanFragment(investId, bidId));
			}
			// The limit equals the page count (1 or 2), so both pages stay alive and switching
			// tabs does not rebuild the plan page.
			viewpager.setOffscreenPageLimit(fragments.size());
			viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
			// The tab labels come from the adapter's getPageTitle, that is, from titles in the
			// same order as fragments.
			tab.setupWithViewPager(viewpager);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	@Override
	public void onFailure(Throwable th) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InvestRecordDetailActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestRecordDetailActivity");
	}
}
