/*
 * Three tabs of the borrower's loan records (under review, repaying, settled), each an
 * InvestLoanListFragment for its type, in a ViewPager tied to a TabLayout. The "type" extra,
 * default 1, selects the tab shown first.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quanotix.adapter.FragmentAdapter;
import com.quanotix.fragment.InvestLoanListFragment;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款人的借款记录：审核中、还款中、已结清三个列表
 * extra type: 1 审核中, 2 还款中, 3 已结清（打开时显示的列表）
 */
public class InvestLoanProjectActivity extends BaseActivity {

	private TabLayout tab;
	private ViewPager viewpager;
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tab_viewpager);
		super.onCreate(savedInstanceState);
		setTitle("我的项目");
	}

	@Override
	protected void findViews() {
		tab = (TabLayout) findViewById(R.id.tab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void init() {
		int type = getIntent().getIntExtra("type", 1);
		titles.add("审核中");
		titles.add("还款中");
		titles.add("已结清");
		fragments.add(new InvestLoanListFragment(InvestLoanListFragment.TYPE.SHZ));
		fragments.add(new InvestLoanListFragment(InvestLoanListFragment.TYPE.HKZ));
		fragments.add(new InvestLoanListFragment(InvestLoanListFragment.TYPE.YJQ));

		// A limit equal to the fragment count keeps all three pages alive, so switching tabs never
		// recreates a list.
		viewpager.setOffscreenPageLimit(fragments.size());
		viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
		// Called after the adapter is set, so the tabs are built from the adapter's pages and
		// titles.
		tab.setupWithViewPager(viewpager);
		// type is 1-based while pages are 0-based: type 2 selects page 1, the repaying list.
		viewpager.setCurrentItem(type - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InvestLoanProjectActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InvestLoanProjectActivity");
	}
}
