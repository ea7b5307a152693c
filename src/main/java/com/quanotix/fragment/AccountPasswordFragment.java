/*
 * Shows the account password settings screen: trade password, forgot password, login password and
 * gesture password rows, plus a toggle for the gesture lock. On activity creation it registers for
 * events, binds views found in the host activity, sends request "111" for account details and sets
 * the toggle from saved preferences. The response sets isOpenAccount, which decides whether the
 * trade and forgot rows open the password screen or the account-opening flow. Turning the toggle
 * while no gesture password is saved shows a login-check dialog. Matching credentials start
 * gesture creation, and a later event with isSetGestures true shows the gesture row and stores the
 * status as on.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.AccoutSecurityOperationActivity;
import com.quanotix.activity.CreateGesturePasswordActivity;
import com.quanotix.activity.ModifyDealPwdNewActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.UnlockGesturePasswordActivity;
import com.quanotix.bean.AccountCenterBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.event.AccountPasswordFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.view.SecurityItemView;
import com.quanotix.view.SlideSwitch;
import com.tencent.open.utils.Global;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AccountPasswordFragment extends BaseFragment2 implements HttpRequestListener, View.OnClickListener,UIManager.CheckLoginClickListener {

	/**
	 * Host activity, set in onAttach; all view lookups, preferences and requests go through it.
	 */
	AccountInfomationActivity fa;
	private SecurityItemView mSiVForgetPwd;

	private SecurityItemView mSiVDealPwd;
	private SecurityItemView mSiVChangePw;
	private SecurityItemView mSiVChangeGPw;
	private SlideSwitch mSsToggle;
	private String mPhone,mBankPhone;
	/**
	 * Stays 0 until a successful response arrives, so taps made earlier take the opened-account
	 * path.
	 */
	private int isOpenAccount; //为1 时未开户

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_account_password, container, false);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		fa = (AccountInfomationActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with unregister in onDestroy, so onEvent can arrive at any point between the two.
		EventBus.getDefault().register(this);
		// findViews must run before initData, which reads mSiVChangeGPw and mSsToggle.
		findViews();
		getData();
		initData();
	}

	/**
	 * When no gesture password was set, the account data is fetched again. Otherwise the gesture
	 * row and toggle are switched on, and status_g_pwd is saved as true.
	 */
	public void onEvent(AccountPasswordFreshEvent event){
		boolean isSetGestures = event.isSetGestures();
		if (!isSetGestures){
			getData();
		} else {
			mSiVChangeGPw.setVisibility(View.VISIBLE);
			mSsToggle.setToggleStatus(true);
			SharedPreferences sp = Global.getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("status_g_pwd", true);
			edit.commit();
		}

	}

	private void getData() {
		Map<String, String> parameters = DataHandler.getNewParameters("111");
		BaseApplication ba = (BaseApplication) BaseApplication.getInstance();
		// The id comes from the application's current user object and is sent as a string.
		parameters.put("id", ba.getUser_2().getId()+"");
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);

	}

	/**
	 * 初始化
	 */
	private void findViews() {
		// Views are looked up in the activity's hierarchy, not in the view this fragment inflated.
		mSiVForgetPwd = (SecurityItemView) fa.findViewById(R.id.security_forget_password);
		mSiVDealPwd = (SecurityItemView) fa.findViewById(R.id.security_deal_password);
		mSiVChangePw =(SecurityItemView) fa.findViewById(R.id.security_change_password);
		mSiVChangeGPw = (SecurityItemView)fa.findViewById(R.id.security_change_g_password);
		mSsToggle = (SlideSwitch) fa.findViewById(R.id.ss_toggle);

		mSiVDealPwd.setOnClickListener(this);
		mSiVChangeGPw.setOnClickListener(this);
		mSiVChangePw.setOnClickListener(this);
		mSiVForgetPwd.setOnClickListener(this);
	}

	/**
	 * Set only when the toggle opens the check dialog; the two dialog callbacks dismiss this
	 * instance.
	 */
	private Dialog checkDialog ;

	private void initData() {
		SharedPreferences mGesturePwdStatus = fa.getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
		// A missing key counts as on, but it is forced off below when no gesture password is
		// marked as set.
		boolean status = mGesturePwdStatus.getBoolean("status_g_pwd", true);
		String isSetting = null;
		try {
			isSetting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
			// Only the stored value "1" counts as set; null or any other value hides the
			// change-gesture row. If the read throws, status and row visibility stay as they were.
			if ("1".equals(isSetting)){
				mSiVChangeGPw.setVisibility(View.VISIBLE);
			} else {
				status = false;
				mSiVChangeGPw.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		mSsToggle.setToggleStatus(status);
		final String finalisSetting = isSetting;
		mSsToggle.setOnToggleListener(new SlideSwitch.OnToggleListener() {
			@Override
			public void onToggleStatus(boolean isOpen) {

				// The flag is read again on each toggle, so a gesture password set after initData
				// is seen here; the captured value is the fallback if that read throws.
				String currentIsSetting = finalisSetting;
				try {
					currentIsSetting = SharedPrefsUtil.getInstance().restoreSerializable("user_g_pwd_is_setting");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no gesture password, the toggle does not save its new state; it asks for
				// login credentials first.
				if (!"1".equals(currentIsSetting)) {
					//引导用户设置手势密码
					UIManager.setCheckLoginClickListener(AccountPasswordFragment.this);
					View view = View.inflate(fa, R.layout.check_login_dialog, null);
					checkDialog = UIManager.checkLoginPassword(fa, view);
					checkDialog.show();
				} else {
					SharedPreferences mGesturePwdStatus = fa.getSharedPreferences("user_g_pwd", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = mGesturePwdStatus.edit();
					// With a gesture password set, the toggle only records on or off in
					// preferences.
					edit.putBoolean("status_g_pwd", isOpen);
					edit.commit();
				}
			}
		});

	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {

		if ("111".equals(optCode)){
			if (response == null){
				return;
			}

			try {
				int error = JSONManager.getError(response);
				// Only an error value of -1 is handled. Other values and parse exceptions leave
				// the fields and labels unchanged.
				if (error == -1) {
					AccountCenterBean mBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), AccountCenterBean.class);

					mPhone = mBean.getPhoneNum();
					mBankPhone = mBean.getBankPhone();
					isOpenAccount = mBean.getIsOpenAccount();

					// A value of 1 labels both rows as not opened. Any other value clears the
					// labels.
					if (isOpenAccount != 1){
						mSiVDealPwd.setRightText("");
						mSiVForgetPwd.setRightText("");
					} else {
						mSiVDealPwd.setRightText("未开户");
						mSiVForgetPwd.setRightText("未开户");
					}

				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onFailure(Throwable error) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountPasswordFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountPasswordFragment");
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			// The trade and forgot rows differ only in their type, opt and statistics extras. Both
			// are routed by isOpenAccount.
			case R.id.security_deal_password:
				// 交易密码
				if (isOpenAccount != 1){
					StatisticsUtils.modifyTradPasswordClick("modify_trad_password_old");
					Intent intent = new Intent();
					intent.putExtra("phone", mPhone);
					intent.putExtra("type", 4);
					intent.putExtra("opt", "100401");
					intent.setClass(getActivity(), ModifyDealPwdNewActivity.class);
					startActivity(intent);
				} else {
					// 未开户，点击开户
					Map<String,Object> maps = new HashMap<String, Object>();
					maps.put("step",1);
					maps.put("source","account_password");
					// Opens the account-opening flow at step 1 and tags its source as this screen.
					UIManager.switcher(fa, OpenCITICTrustActivity.class,maps);
					StatisticsUtils.openCardClick("password_manager_modify");
				}

				break;
			case R.id.security_change_password:
				// 修改登录密码
				StatisticsUtils.modifyAccountInfoClick("modify_login_password");
				Map<String,Object> map = new HashMap<String,Object>();
				map.put(AccoutSecurityOperationActivity.MODIFU_OPERATION_TYPE,1);
				UIManager.switcher(fa, AccoutSecurityOperationActivity.class, map);
				break;

			case R.id.security_change_g_password:
				// 修改手势密码
				StatisticsUtils.modifyAccountInfoClick("modify_gestures_password");
				Intent gestureIntent = new Intent();
				gestureIntent.putExtra("isModify", true);
				gestureIntent.setClass(fa, UnlockGesturePasswordActivity.class);
				startActivity(gestureIntent);
				break;
			case R.id.security_forget_password:
				// 忘记密码
				if (isOpenAccount != 1){
					StatisticsUtils.modifyTradPasswordClick("modify_trad_password_new");
					Intent intent = new Intent();
					intent.putExtra("phone", mPhone);
					intent.putExtra("type", 2);
					intent.putExtra("opt", "100409");
					intent.setClass(getActivity(), ModifyDealPwdNewActivity.class);
					startActivity(intent);
				} else {
					// 未开户，点击开户
					Map<String,Object> maps = new HashMap<>();
					maps.put("step",1);
					maps.put("source","account_password");
					UIManager.switcher(fa, OpenCITICTrustActivity.class,maps);
					StatisticsUtils.openCardClick("password_manager_forget");
				}

				break;

		}
		// Runs for every click, including ids that match no case.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void OnOKCheckClickListener(String name, String password) {
		checkPasswordIsRight(name, password);
	}

	@Override
	public void OnNOCheckClickListener() {
		// Cancelling puts the toggle back to off, since no gesture password was created.
		mSsToggle.setToggleStatus(false);
		checkDialog.dismiss();
	}

	private void checkPasswordIsRight(final String name, final String password) {
		// 验证密码
		SharedPreferences loginInfo = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("parameters", Context.MODE_PRIVATE);
		String userName = loginInfo.getString("name", "");
		String paswords = loginInfo.getString("pwd", "");

		// The stored name is masked with getPhoStar before comparing, so the dialog's name must
		// match that masked form, not the raw stored name.
		userName = StringManager.getPhoStar(userName);
		// The stored pwd is compared with the 3DES-encrypted input, not with the plain text.
		String passStr = DataHandler.encrypt3DES(password);

		if (name.equals(userName) && paswords.equals(passStr)) {
			//进入手势密码设置手势密码
			Intent intent = new Intent(fa,CreateGesturePasswordActivity.class);
			intent.putExtra("status",1);
			intent.putExtra("source","accountSecurity");
			startActivity(intent);
			// The dialog closes only on a match. On a mismatch it stays open with a toast so the
			// user can retry.
			checkDialog.dismiss();
		} else {
			ToastUtils.showShort("密码错误,请重新输入");
		}

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
