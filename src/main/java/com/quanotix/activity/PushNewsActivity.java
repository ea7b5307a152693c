/*
 * Shows the message center by putting a MessageFragment, built with the argument 1, into the
 * web_container of the shared web-view layout, and reports the page to the analytics agent in
 * onResume and onPause.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.fragment.MessageFragment;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 推送消息列表界面
 */
public class PushNewsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		setTitle("消息中心");
		getSupportFragmentManager().beginTransaction().replace(R.id.web_container, new MessageFragment(1)).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PushNewsActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PushNewsActivity");
	}
}
