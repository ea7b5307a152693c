/*
 * Bank account-authorization page on top of BankPageActivity; when the page calls finishWeb it
 * posts a user-info refresh for the current master identity and an account-center refresh.
 */
package com.quanotix.activity;

import com.quanotix.event.AccountCenterFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;

/**
 * 账户授权：银行存管的授权页面（opt 100600 返回的 htmlParam）
 */
public class AutoAuthSuccessActivity extends BankPageActivity {

	@Override
	protected String pageTitle() {
		return "账户授权";
	}

	@Override
	protected void onPageDone(String masterIdentity) {// 授权完成，刷新用户信息和账户中心
		UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
		AccountCenterFreshEvent.post(new AccountCenterFreshEvent(false));
	}
}
