/*
 * Result page that shows the title, result and tip passed as intent extras. When the right-hand 完成
 * button is tapped, it acts on the type extra and then finishes. The base class runs findViews
 * before init, so views and the user's masterIdentity are ready before init fills in the text.
 * Depending on type, the button sets RESULT_OK and/or posts a UserInfoFreshEvent; openBank, repay
 * and any unlisted type just close the page.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.entity.User;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用结果页
 */
public class CommResultActivity extends BaseActivity {

	/** 控件 **/
	private TextView tv_result;
	private TextView tv_tip;
	private ImageView iv_icon;
	/**
	 * Read from the intent in init; the click handler decides what to do from it.
	 */
	private String type;

	/** 参数 **/
	private String result;
	private String masterIdentity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comm_result);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		type = getIntent().getStringExtra("type");
		String title = getIntent().getStringExtra("title");
		result = getIntent().getStringExtra("result");
		String tip = getIntent().getStringExtra("tip");
		if (QMUtil.isNotEmpty(title)) {
			// The back arrow keeps the visibility set by the layout, and only the 完成 button is
			// given behaviour here.
			setTitle(title, false);
		}
		if (QMUtil.isNotEmpty(result)) {
			tv_result.setText(result);
		}
		if (QMUtil.isNotEmpty(tip)) {
			tv_tip.setText(tip);
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		tv_result = $(R.id.tv_result);
		tv_tip = $(R.id.tv_tip);
		iv_icon = $(R.id.iv_icon);
		BaseApplication base = (BaseApplication) getApplication();
		User user = base.getUser_2();
		// A user must already be stored in the application; if getUser_2 returned null, this line
		// would throw.
		masterIdentity = user.getMasterIdentity();
		setRightText("完成", 0, new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if ("recharge".equals(type)) {
					setResult(RESULT_OK);
					// Only recharge passes an extra source argument to the event; the other types
					// post the two-argument form.
					UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity, "recharge"));
				} else if ("modifyPassword".equals(type)) {
					setResult(RESULT_OK);
					UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
				} else if ("openBank".equals(type) || "repay".equals(type)) {
					// 仅关闭页面
				} else if ("changeBank".equals(type)) {
					UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
				} else if ("authorization".equals(type)) {
					// For authorization the result extra must be present, because a null result
					// would throw here.
					if (result.contains("失败")) {
						iv_icon.setImageResource(R.drawable.icon_prompt_failure);
					}
					setResult(RESULT_OK);
					UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
				}
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/*
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommResultActivity");
	}

	/*
	 * 友盟统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommResultActivity");
	}

}
