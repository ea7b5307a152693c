/*
 * Bank repayment page; on finish it posts a bill-list refresh carrying the bill type from the
 * "pay_type" extra, and a user-info refresh.
 */
package com.quanotix.activity;

import com.quanotix.event.PayBillFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;

/**
 * 还款：银行存管的确认还款页面（opt 100501 返回的 htmlParam）
 */
public class GoRepaymentActivity extends BankPageActivity {
	private String payType;  //账单类型，还款完成后刷新还款列表用

	@Override
	protected void init() {
		// Read before super.init starts loading the page, so payType is set by the time finishWeb
		// leads to onPageDone.
		payType = getIntent().getStringExtra("pay_type");
		super.init();
	}

	@Override
	protected String pageTitle() {
		return "还款";
	}

	@Override
	protected void onPageDone(String masterIdentity) {// 还款完成，刷新还款列表和用户信息
		PayBillFreshEvent.post(new PayBillFreshEvent(true, "paySuccess", payType));
		UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
	}
}
