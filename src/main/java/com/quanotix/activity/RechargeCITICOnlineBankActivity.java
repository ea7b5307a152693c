/*
 * Asks the server for the bank recharge page for the amount passed in the intent. The returned
 * htmlParam goes to BankPageActivity's loadPage. When the bank page reports completion, onPageDone
 * posts a UserInfoFreshEvent tagged "recharge" carrying the master identity it is given.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;

import com.quanotix.engine.DataHandler;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网银充值：按传入金额向服务器请求银行充值页面（opt 100183 返回的 htmlParam）
 */
public class RechargeCITICOnlineBankActivity extends BankPageActivity {

	@Override
	protected void init() {
		//请求充值接口
		Map<String, String> parameters = DataHandler.getNewParameters("100183");
		// The amount comes from the intent as a string and is sent unchanged; it is null when the
		// extra is missing.
		parameters.put("amount", getIntent().getStringExtra("amount"));
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject obj = (JSONObject) msg.obj;
					// A null msg.obj is ignored. If htmlParam is absent, getString throws and the
					// exception is only logged, so no page is shown.
					if (obj != null) {
						L.i(obj.toString());
						// 失败时 JsonListener 已提示 msg
						if (JSONManager.getError(obj) != -1) {
							return;
						}
						//返回的页面内容不为空时加载
						loadPage(obj.getString("htmlParam"));
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		};
		//发送请求
		DataHandler.sendPostRequest(requen, parameters, fa, handler, false, true);
	}

	@Override
	protected String pageTitle() {
		return "充值";
	}

	@Override
	protected void onPageDone(String masterIdentity) {// 充值完成，通知充值页面关闭并刷新余额
		// The "recharge" tag lets listeners tell this refresh apart from other user-info
		// refreshes.
		UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity, "recharge"));
	}
}
