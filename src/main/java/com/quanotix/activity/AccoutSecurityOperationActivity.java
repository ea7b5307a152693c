/*
 * Shows one account-security screen, chosen by the integer extra stored under
 * MODIFU_OPERATION_TYPE, by placing a fragment into R.id.sliding_view. Type 1 shows
 * AlterPwFragment for the login password and type 4 shows ModifyPhoneNumberFragment. Type 2 first
 * asks ComAsk.getPhoneStatus and picks its fragment from the reply. Any other value, including the
 * default 0 when the extra is absent, sets no title and leaves the container empty.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.quanotix.engine.ComAsk;
import com.quanotix.fragment.AlterPwFragment;
import com.quanotix.fragment.ModifyPhoneNumberFragment;
import com.quanotix.fragment.SetPhoneNumberFragment1;
import com.quanotix.fragment.SetPhoneNumberFragment3;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

public class AccoutSecurityOperationActivity extends BaseActivity {
	public static String MODIFU_OPERATION_TYPE = "modify_type";
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_tpw);
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra(MODIFU_OPERATION_TYPE, 0);
		if (mType == 1) {
			setTitle(getString(R.string.alter_loginpw));
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.sliding_view, AlterPwFragment.getNewInstance("login")).commit();
		} else if (mType == 2) {
			setTitle(getString(R.string.szaqsj));
			// The Handler is created on the main thread, so handleMessage runs there and may
			// change fragments. A true status shows SetPhoneNumberFragment1 with the PhoMail
			// string, and false shows SetPhoneNumberFragment3.
			ComAsk.getPhoneStatus(this, new Handler() {
				@Override
				public void handleMessage(Message m) {
					Bundle bun = m.getData();
					boolean bl = bun.getBoolean("status");
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					if (bl) {
						ft.replace(R.id.sliding_view,
								SetPhoneNumberFragment1.getNewInstance(bun.getString("PhoMail")));
					} else {
						ft.replace(R.id.sliding_view, SetPhoneNumberFragment3.getNewInstance());
					}
					// The reply may come after the screen saved its state; the screen asks again
					// when it is made anew, so the change need not be kept in that state.
					ft.commitAllowingStateLoss();
				};
			});

		}else if (mType == 4) {
			setTitle("修改银行预留手机号码");
			getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view,
					new ModifyPhoneNumberFragment()).commit();

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket each visible period for Umeng page
		// statistics.
		MobclickAgent.onPageStart("AccoutSecurityOperationActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccoutSecurityOperationActivity");
	}
	
	
}
