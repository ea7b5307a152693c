/*
 * Shows an account's asset summary: a proportion circle for total assets plus text rows for
 * available balance, withdrawals in transit, frozen funds, invested principal, principal due and
 * interest due. The account bean travels through the fragment arguments and is re-read in
 * onCreateView. After the host activity is created, findViews fetches the widgets from the
 * activity and initData fills them. Loan users get a reduced view with the investment rows hidden.
 * Page visibility is reported to Umeng analytics in onResume/onPause.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.entity.InvestAccountBean;
import com.quanotix.entity.User;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;
import com.quanotix.view.CircleProportionView;
import com.umeng.analytics.MobclickAgent;

//资产报表
@SuppressLint("ValidFragment")
public class AssetsReportFragment extends BaseFragment2 {
	/**
	 * Ring chart whose initData takes a total, a second amount, a formatted label value and a
	 * caption.
	 */
	private CircleProportionView circle_process;
	private TextView tv_money;// 可用余额
	private TextView tv_transit_money;// 提现在途
	private TextView tv_freeze_money;// 冻结金额
	private TextView tv_invest_money;// 投资本金
	private TextView tv_wait_money;// 待收本金
	private TextView tv_rate_money;// 待收利息

	private TextView tv_tip1;// 投资统计前小点
	private TextView tv_tip2;// 待收明细前小点

	private View view1;
	private View view2;
	private View view3;
	private RelativeLayout rt_invest;// 投资本金
	private RelativeLayout rt_wait_money;// 待收本金
	private RelativeLayout rt_wait_rate;// 待收利息

	/**
	 * Host activity, set in onAttach; every widget lookup goes through it.
	 */
	AccountInfomationActivity fa;
	private InvestAccountBean mInvestAccountBean;


	/**
	 * Needed so the framework can re-create the fragment; the bean then comes only from the
	 * arguments.
	 */
	public AssetsReportFragment() {
	}

	/**
	 * Storing the bean in a Bundle as well as the field lets it survive re-creation through the
	 * no-arg constructor.
	 */
	public AssetsReportFragment(InvestAccountBean investAccountBean) {
		mInvestAccountBean = investAccountBean;
		Bundle args = new Bundle();
		args.putSerializable("mInvestAccountBean", investAccountBean);
		setArguments(args);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Overwrites the field from the arguments; if the fragment was built with the no-arg
		// constructor and no arguments, getArguments() is null and this throws.
		mInvestAccountBean = (InvestAccountBean) getArguments().getSerializable("mInvestAccountBean");
		// 资产报表布局
		View v = inflater.inflate(R.layout.fragment_assest_report, container,
				false);

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the fragment is attached to any other activity type.
		fa = (AccountInfomationActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews must run first, because initData writes to the fields it sets; both run after
		// the activity exists, which the activity-level lookups need.
		findViews();
		initData();
	}

	private void findViews() {
		circle_process = (CircleProportionView) fa
				.findViewById(R.id.circle_process);

		tv_money = (TextView) fa.findViewById(R.id.tv_money);
		tv_transit_money = (TextView) fa.findViewById(R.id.tv_transit_money);
		tv_freeze_money = (TextView) fa.findViewById(R.id.tv_freeze_money);
		tv_invest_money = (TextView) fa.findViewById(R.id.tv_invest_money);
		tv_wait_money = (TextView) fa.findViewById(R.id.tv_wait_money);
		tv_rate_money = (TextView) fa.findViewById(R.id.tv_rate_money);

		tv_tip1 = (TextView) fa.findViewById(R.id.tv_tip1);
		tv_tip2 = (TextView) fa.findViewById(R.id.tv_tip2);

		view1 = fa.findViewById(R.id.view1);
		view2 = fa.findViewById(R.id.view2);
		view3 = fa.findViewById(R.id.view3);

		rt_invest = (RelativeLayout) fa.findViewById(R.id.rt_invest);
		rt_wait_money = (RelativeLayout) fa.findViewById(R.id.rt_wait_money);
		rt_wait_rate = (RelativeLayout) fa.findViewById(R.id.rt_wait_rate);
	}

	private void initData()
	{
		BaseApplication base = (BaseApplication) parent.getApplication();
		User user = base.getUser_2();// 用户信息
		String masterIdentity = user.getMasterIdentity();
		// Hides the investment rows for loan users even when the bean is null, so these rows never
		// show for them.
		if ("loanUser".equals(masterIdentity)){
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			rt_invest.setVisibility(View.GONE);
			rt_wait_money.setVisibility(View.GONE);
			rt_wait_rate.setVisibility(View.GONE);
			tv_tip2.setVisibility(View.GONE);
		}

		// With no bean, the text rows keep their layout defaults and the circle is not
		// initialised.
		if (mInvestAccountBean != null) {
			String usableAmount1 = mInvestAccountBean.getUsableAmount1();//可用余额
			String usableAmount2 = mInvestAccountBean.getUsableAmount2(); //提现在途
			String totalFreezeAmount = mInvestAccountBean.getTotalFreezeAmount(); //冻结金额

			if ("loanUser".equals(masterIdentity)){
				String totalAmount = mInvestAccountBean.getTotalAmount(); //当前总资产
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
				rt_invest.setVisibility(View.GONE);
				rt_wait_money.setVisibility(View.GONE);
				rt_wait_rate.setVisibility(View.GONE);
				tv_tip2.setVisibility(View.GONE);
				// Loan users see only the total: the second amount is 0, so the whole circle is
				// total assets; a missing total shows 0 and "0.00".
				if (totalAmount != null && QMUtil.isNotEmpty(totalAmount)) {
					// Throws NumberFormatException if the server string is not numeric.
					double allMoney = Double.parseDouble(totalAmount); //代表当前总资产
					double getMoney = 0;
					circle_process.initData(allMoney, getMoney,T.parseDouble(allMoney),"当前总资产(元)");
				} else {
					circle_process.initData(0, 0, "0.00","当前总资产(元)");
				}

			}else{
				String totalAmount = mInvestAccountBean.getTotalMoney(); // 资金总额
				String totalOrderAmount = mInvestAccountBean.getTotalOrderAmount(); //投资本金
				double totalReceiveCorpus = mInvestAccountBean.getTotalReceiveCorpus(); //待收本金
				double totalReceiveInterest = mInvestAccountBean.getTotalReceiveInterest();//待收利息

				// Each row is set only when the value is non-empty; otherwise it keeps its layout
				// text.
				if (QMUtil.isNotEmpty(totalOrderAmount)) {
					tv_invest_money.setText(""+T.parseDouble(totalOrderAmount));
				}
				if (QMUtil.isNotEmpty(totalReceiveCorpus)) {
					tv_wait_money.setText(""+T.parseDouble(totalReceiveCorpus));
				}
				if (QMUtil.isNotEmpty(totalReceiveInterest)) {
					tv_rate_money.setText(""+T.parseDouble(totalReceiveInterest));
				}

				// 当前总资产
				double allMoney = Double.valueOf(QMUtil.isEmpty(totalAmount) ? "0"
						: totalAmount);
				// Example: principal due 1000 and interest due 50 give 1050, drawn against the
				// total money field.
				double getMoney = totalReceiveCorpus + totalReceiveInterest;
				circle_process.initData(allMoney, getMoney,T.parseDouble(allMoney),"当前总资产(元)");
			}

			// These three rows are filled for both user types.
			if (QMUtil.isNotEmpty(usableAmount1)) {
				tv_money.setText(""+T.parseDouble(usableAmount1));
			}
			if (QMUtil.isNotEmpty(usableAmount2)) {
				tv_transit_money.setText(""+T.parseDouble(usableAmount2));
			}
			if (QMUtil.isNotEmpty(totalFreezeAmount)) {
				tv_freeze_money.setText(""+T.parseDouble(totalFreezeAmount));
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Must pair with onPageEnd in onPause under the same page name for the page duration to be
		// recorded.
		MobclickAgent.onPageStart("AssetsReportFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AssetsReportFragment");
	}

}
