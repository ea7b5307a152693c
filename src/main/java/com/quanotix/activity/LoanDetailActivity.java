/*
 * Shows a loan's detail in a tabbed pager built only from the item passed in the intent, with no
 * network request. Type 0 casts the item to CheckingDto and shows a single info page with the tab
 * strip hidden. Every other type shows an info page and a repayment plan page. The plan list is
 * taken from the item when it is a RepayingDto or a SettledDto, and stays null otherwise.
 */
package com.quanotix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanotix.adapter.FragmentAdapter;
import com.quanotix.bean.CheckingDto;
import com.quanotix.bean.RepayingDto;
import com.quanotix.bean.RepaymentSchedule;
import com.quanotix.bean.SettledDto;
import com.quanotix.entity.InvestLoanShowItem;
import com.quanotix.fragment.LoanDetailAlreadyInfoFragment;
import com.quanotix.fragment.LoanDetailAlreadyPlanFragment;
import com.quanotix.fragment.LoanDetailDoingFragment;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款详情：审核中只显示借款信息，还款中、已结清显示借款信息和还款计划
 */
public class LoanDetailActivity extends BaseActivity {

	private TabLayout tab;
	private ViewPager viewpager;
	private List<String> titles = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 启动该页面的公用方法
	 * @param type 0 审核中(CheckingDto), 1 还款中(RepayingDto), 2 已结清(SettledDto)
	 */
	public static void launch(Context context, int type, InvestLoanShowItem bean) {
		Intent intent = new Intent(context, LoanDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tab_viewpager);
		super.onCreate(savedInstanceState);
		setTitle("借款详情");
	}

	@Override
	protected void findViews() {
		tab = (TabLayout) findViewById(R.id.tab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void init() {
		// Defaults to 0, the under-review single page, when the extra is missing.
		int type = getIntent().getIntExtra("type", 0);
		// Read back with getSerializableExtra, the counterpart of the putExtra in launch. The
		// result is null if the extra is absent.
		InvestLoanShowItem bean = (InvestLoanShowItem) getIntent().getSerializableExtra("bean");
		if (type == 0) {
			// 审核中：只有借款信息
			titles.add("借款信息");
			// Throws ClassCastException unless the item really is a CheckingDto. Callers must pair
			// type 0 with that class, as the launch comment states.
			fragments.add(new LoanDetailDoingFragment((CheckingDto) bean));
			tab.setVisibility(View.GONE);
		} else {
			// Stays null for an item of any other class, so the plan fragment can receive null.
			List<RepaymentSchedule> plans = null;
			if (bean instanceof RepayingDto) {
				plans = ((RepayingDto) bean).getRepaymentList();
			} else if (bean instanceof SettledDto) {
				plans = ((SettledDto) bean).getRepaymentList();
			}
			titles.add("借款信息");
			titles.add("还款计划");
			fragments.add(new LoanDetailAlreadyInfoFragment(bean));
			fragments.add(new LoanDetailAlreadyPlanFragment(plans));
		}
		// Keeps every page (1 or 2) in memory, so moving between the two tabs does not recreate
		// either fragment.
		viewpager.setOffscreenPageLimit(fragments.size());
		viewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
		// Tab labels are read from the adapter, so titles must stay the same length as fragments.
		tab.setupWithViewPager(viewpager);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoanDetailActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoanDetailActivity");
	}
}
