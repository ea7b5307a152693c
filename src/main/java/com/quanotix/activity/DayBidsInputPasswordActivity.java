/*
 * Bank trade-password page for a loan investment; when the page finishes it posts a user-info
 * refresh for the current master identity and a product-list refresh.
 */
package com.quanotix.activity;

import com.quanotix.event.ProductListFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;

/**
 * 散标投资：银行存管的交易密码页面（opt 100309 返回的 htmlParam）
 */
public class DayBidsInputPasswordActivity extends BankPageActivity {

	@Override
	protected String pageTitle() {
		return "输入交易密码";
	}

	@Override
	protected void onPageDone(String masterIdentity) {// 投资完成，刷新用户信息和产品列表
		UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
		ProductListFreshEvent.post(new ProductListFreshEvent(true, 1));
	}
}
