package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.fragment.InformationFragment;
import com.quanotix.fragment.PlatformDataFragment;
import com.quanotix.fragment.RechargeLimitFragment;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 信息披露二级页面、平台运营数据、充值限额说明的容器
 * extras: title 标题; opt 列表分类（100510 的 content_type），100520 为平台运营数据，
 * 不传（充值页面的“限额说明”）为充值限额; type 信息披露菜单的 type（100510 的 type_id）; typeChild 二级分类
 */
public class InformationsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		String title = getIntent().getStringExtra("title");
		// A missing opt reads as 0, which selects the recharge limit page below. A missing type or
		// typeChild also reads as 0.
		int opt = getIntent().getIntExtra("opt", 0);
		int type = getIntent().getIntExtra("type", 0);
		int typeChild = getIntent().getIntExtra("typeChild", 0);
		setTitle(title);
		// The fragments look their lists up on this activity, so only one of them is shown at a time.
		if (opt == 0) {//限额说明
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.web_container, new RechargeLimitFragment()).commit();
		} else if (opt == 100520) {//平台运营数据
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.web_container, new PlatformDataFragment()).commit();
		} else {//信息披露列表
			// The constructor takes its arguments in the order typeChild, opt, type.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.web_container, new InformationFragment(typeChild, opt, type)).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InformationsActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationsActivity");
	}
}
