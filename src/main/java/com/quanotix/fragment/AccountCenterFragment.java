/*
 * Shows the signed-in user's account and security summary inside AccountInfomationActivity, and
 * sends taps on each row to the matching follow-up screen. onActivityCreated registers with
 * EventBus, looks up the views through the host activity and sends request "111". The "111" reply
 * fills the rows and sets isOpenAccount, isAuthorize, phone and bank_mobile, which then decide
 * what each tap in onClick does. Until that reply arrives these fields keep their defaults (0,
 * false, null). A tap on the cards row sends request "100196", and its reply picks between two
 * bank-card screens. An AccountCenterFreshEvent either reloads the data or logs the user out.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.AccoutSecurityOperationActivity;
import com.quanotix.activity.AutoAuthorizationSelectActivity;
import com.quanotix.activity.BoundBankActivity;
import com.quanotix.activity.LoginNewActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.QuickBankCardActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.bean.AccountCenterBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.event.AccountCenterFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.quanotix.view.SecurityItemView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户中心fragment
*/
@SuppressLint("ValidFragment")
public class AccountCenterFragment extends BaseFragment2 implements
		HttpRequestListener,View.OnClickListener {
	private SecurityItemView security_password;
	private SecurityItemView security_cards;
	private SecurityItemView mSiVPhone;
	private SecurityItemView risk_bearing;
	private SecurityItemView reserved_phone;
	private SecurityItemView reserved_no_open;
	private SecurityItemView mAutoType;

	private Button mBtnExit;
	/**
	 * Host activity, set by the cast in onAttach. Attaching this fragment to any other activity
	 * type throws ClassCastException there.
	 */
	AccountInfomationActivity fa;

	private Dialog exitDialog;
	/**
	 * Authorization state from the "111" reply; the three strings below are passed to the
	 * cancel-authorization dialog when the auto row is tapped.
	 */
	boolean isAuthorize;
	String authorizeType;
	String authorizeDate;
	String authorizeAmount;
	private TextView mSiVName;//用户姓名
	private TextView tv_members;//会员用户
	private TextView tv_open;//存管开户状态
	String phone; //手机号
	String bank_mobile;//预留手机
	/**
	 * Open-account flag from the "111" reply. onClick branches on whether it equals 1, so before
	 * the reply arrives the default 0 takes the "not equal to 1" branches.
	 */
	private int isOpenAccount;//是否开户
	String type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_account_center, container,
				false);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept before super so the field is already set by the time any later lifecycle callback
		// uses it.
		fa = (AccountInfomationActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, otherwise the bus keeps a reference
        // to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
		// The views are looked up through the activity, not the fragment's own view, so this needs
		// the inflated layout attached to the activity; that is why it runs here and not in
		// onCreateView.
		findViews();
		initData();
	}
	
	/**
	 * greenrobot EventBus 2 finds this handler by its onEvent name and parameter type. A refresh
	 * event reloads the data; a logout event runs the same logout as the exit button.
	 */
	public void onEvent(AccountCenterFreshEvent event) {
		boolean isOutLogin = event.isOutLogin();
		if (!isOutLogin) {
			initData();
		} else {
			userLogout();
		}
	}
	/**
	 * 初始化View
	 */
	private void findViews() {
		reserved_phone = (SecurityItemView) fa.findViewById(R.id.reserved_phone);
		reserved_no_open = (SecurityItemView) fa.findViewById(R.id.reserved_no_open);
		mSiVName = (TextView) fa.findViewById(R.id.security_name);
		mSiVPhone = (SecurityItemView) fa.findViewById(R.id.security_phone);
		mAutoType = (SecurityItemView) fa.findViewById(R.id.security_auto);
		security_cards= (SecurityItemView) fa.findViewById(R.id.security_cards);
		security_password= (SecurityItemView) fa.findViewById(R.id.security_password);
		risk_bearing = (SecurityItemView) fa.findViewById(R.id.risk_bearing);
		mBtnExit = (Button) fa.findViewById(R.id.security_btn_exit);
		tv_members = (TextView) fa.findViewById(R.id.tv_members);
		tv_open = (TextView) fa.findViewById(R.id.tv_open);
		reserved_no_open.setOnClickListener(this);
		mSiVPhone.setOnClickListener(this);
		reserved_phone.setOnClickListener(this);
		mAutoType.setOnClickListener(this);
		security_cards.setOnClickListener(this);
		security_password.setOnClickListener(this);
		risk_bearing.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
	}
	

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The op code "111" is matched again in onSuccess to tell this reply apart from the
		// "100196" reply.
		Map<String, String> parameters = DataHandler.getNewParameters("111");
		BaseApplication ba = BaseApplication.getInstance();
		// 用户ID
		parameters.put("id", ba.getUser_2().getId() + "");
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
		// 从application中获取当前用户信息
		User user = ba.getUser_2();

		// The name comes from the cached user, so it appears even if the "111" request fails.
		mSiVName.setText(user.getUsername());
		String masterIdentity = user.getMasterIdentity();
		// 判断用户身份 是借款 还是理财
		if ("loanUser".equals(masterIdentity)) {
			risk_bearing.setVisibility(View.GONE);
		}
	}

	/**
	 * 钱管家  请求 查询用户银行卡信息
	 */
	private void bankManageCheck() {
		// Sent only from the cards-row tap; navigation happens in onSuccess once the reply
		// arrives.
		Map<String,String> mp = DataHandler.getNewParameters("100196");
		BaseApplication ba = BaseApplication.getInstance();
		mp.put("id",ba.getUser_2().getId()+"");
		HttpRequestUtil.sendPostRequest(requen, mp, fa, false, this);
	}

	@Override
	public void onSuccess(String optCode, JSONObject response) {
		if ("111".equals(optCode)) {
			try {
				// An error value of -1 is the only case that updates the UI. Any other value, a
				// null response or an exception leaves the rows and the state fields unchanged,
				// because the catch below is empty.
				if (response != null && JSONManager.getError(response) == -1) {
					// jsonparser
					AccountCenterBean mBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), AccountCenterBean.class);
					phone = mBean.getPhoneNum();
					mSiVPhone.setRightText(StringManager.getPhoStar(phone));
					bank_mobile = mBean.getBankPhone();
					isOpenAccount = mBean.getIsOpenAccount();
					// A value of 1 shows the not-opened labels. Any other value (for example 0)
					// shows the opened badge, the masked bank phone, and the real name with the ID
					// number.
					if (mBean.getIsOpenAccount() != 1) {
						tv_open.setBackgroundResource(R.drawable.bg_circle_5_cornor_yellow_2);
						reserved_phone.setRightText(StringManager.getPhoStar(bank_mobile));
						tv_open.setText("存管已开户");
						reserved_no_open.setRightText(mBean.getRealName()+"("+mBean.getIdCard()+")");
						reserved_no_open.setRightImgVisible(false);
						security_cards.setRightText("");
						// A disabled view does not deliver clicks, so the bank-account row becomes
						// inert in this case.
						reserved_no_open.setEnabled(false);
					}else{
						tv_open.setText("存管未开户");
						reserved_phone.setRightText("未开户");
						reserved_no_open.setRightText("未开户");
						security_cards.setRightText("未绑卡");
						reserved_no_open.setEnabled(true);
					}
					if(mBean.isVipUser()){
						tv_members.setText("VIP会员");
						tv_members.setBackgroundResource(R.drawable.bg_circle_5_cornor_yellow_2);
					}else{
						tv_members.setText("普通会员");
					}

					// Assessment state: 1 prompts the user to take the test, 2 shows the server's
					// message, 3 asks for a retest. Any other value leaves the row text unchanged.
					int type = mBean.getType();
					String surveyMsg = mBean.getSurveyMsg();
					isAuthorize = mBean.isIsAuthorize();
					authorizeType = mBean.getAuthorizeType();// 投标方式
					authorizeDate = mBean.getAuthorizeDate();// 授权到期时间
					authorizeAmount = mBean.getAuthorizeAmount();// 授权金额

					if (QMUtil.isNotEmpty(type)) {
						switch (type) {
						case 1:
							risk_bearing.setRightText("去测评");
							break;
						case 2:
							risk_bearing.setRightText(surveyMsg);
							break;
						case 3:
							risk_bearing.setRightText("已过期，请重新参加测评");
							break;
						}
					}
					mAutoType.setRightText(isAuthorize ? "已授权" : "未授权");
				}
			} catch (Exception e) {
			}
		}else if ("100196".equals(optCode)){
			try{
				JSONObject jo = response;
				// getInt throws if "error" is missing; the outer catch then swallows it and no
				// screen opens.
				if (jo.getInt("error") == -1) {
					String shanghaiBanks = "";
					// The bank list is optional. A missing key becomes an empty string, so both
					// target screens always receive the "shanghaiBanks" extra.
					try {
						shanghaiBanks = jo.getString("shanghaiBanks");
					} catch (Exception e) {
						shanghaiBanks = "";
					}
					String isExpressFlag = jo.getString("isExpressFlag");
					// Only the exact value "Y" leads to the quick-pay card screen. Any other
					// value, including null, opens the bind-card screen.
					if ("Y".equals(isExpressFlag)) {
						VUtil.showToast("已绑定快捷支付");
						Map<String, Object> quickparam = new HashMap<>();
						quickparam.put("shanghaiBanks",shanghaiBanks);
						UIManager.switcher(fa, QuickBankCardActivity.class,quickparam);
					}else{
						Map<String,Object> param = new HashMap<>();
						param.put("shanghaiBanks",shanghaiBanks);
						UIManager.switcher(fa,BoundBankActivity.class,param);
					}
				}
			}catch (Exception e){}
		}
	}



	/**
	 * Failed requests leave the screen as it is, with no message shown.
	 */
	@Override
	public void onFailure(Throwable error) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are recorded under this name; it must match the onPageEnd call in
		// onPause.
		MobclickAgent.onPageStart("AccountFlowFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountFlowFragment");

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		Map<String, Object> maps;
		// Every branch falls through to the tracking call at the end, so each click is reported to
		// Sensors Data no matter which branch ran.
		switch (v.getId()) {
			case R.id.security_phone: //手机号
				StatisticsUtils.modifyAccountInfoClick("modify_phone_num");
				maps = new HashMap<String, Object>();
				maps.put(AccoutSecurityOperationActivity.MODIFU_OPERATION_TYPE, 2);
				UIManager.switcher(fa, AccoutSecurityOperationActivity.class, maps);
				break;

			case R.id.reserved_phone: //银行预留手机号
				// When the value is not 1, this opens the edit screen in mode 4 (bank phone). When
				// it is 1, this starts the open-account flow at step 1.
				if(isOpenAccount != 1){
					StatisticsUtils.modifyAccountInfoClick("modify_bank_phone");
					Intent intent = new Intent(fa, AccoutSecurityOperationActivity.class);
					intent.putExtra(AccoutSecurityOperationActivity.MODIFU_OPERATION_TYPE, 4);
					startActivity(intent);
				}else{
					maps = new HashMap<String, Object>();
					maps.put("step",1);
					UIManager.switcher(fa, OpenCITICTrustActivity.class, maps);
					StatisticsUtils.openCardClick("center_bank_number");
				}
				break;

			case R.id.security_auto: //自动投标授权
				if(isOpenAccount != 1) {
					// 自动投标授权
					if (isAuthorize) {
						View view = View.inflate(fa, R.layout.cancle_auto_dialog,
								null);
						exitDialog = UIManager.getCancleAuto(fa, view,
								authorizeType, authorizeDate, authorizeAmount);
						exitDialog.show();
					} else {
						Map<String, Object> mapAuto = new HashMap<String, Object>();
						mapAuto.put("type", "1");
						mapAuto.put("source", "account_center");
						mapAuto.put("origin", "account_info_authorization");
						mapAuto.put("authorizationType", "addAuthorization");
						UIManager.switcher(fa, AutoAuthorizationSelectActivity.class, mapAuto);
					}
				}else {
					//开通存管
					maps = new HashMap<String, Object>();
					maps.put("step",1);
					UIManager.switcher(fa, OpenCITICTrustActivity.class, maps);
					StatisticsUtils.openCardClick("center_authorization");
				}
				break;
			case R.id.risk_bearing:
				// Both branches log the same event; the assessment web page below opens whatever
				// the value is.
				if(QMUtil.isNotEmpty(type)){
					switch (type) {
						case "1":
							StatisticsUtils.riskAssessmentClick("account_risk");
							break;
						case "2":
						case "3":
							StatisticsUtils.riskAssessmentClick("account_risk");
							break;
					}
				}
				maps = new HashMap<String, Object>();
				maps.put("title", "风险测评");
				maps.put("type", 1);
				UIManager.switcher(fa, WebViewByURLActivity.class, maps);
				break;
			case R.id.security_btn_exit://退出登录
				userLogout();
				break;
			case R.id.reserved_no_open: //银行账号
				// Only a value of 1 starts the open-account flow. Otherwise nothing happens, and
				// the row was already disabled in onSuccess.
				if (isOpenAccount == 1) {
					maps = new HashMap<String, Object>();
					maps.put("step", 1);
					maps.put("source", "account_center");
					UIManager.switcher(fa, OpenCITICTrustActivity.class, maps);
					StatisticsUtils.openCardClick("center_deposit");
				}
				break;
			case R.id.security_cards: //银行卡
				if(isOpenAccount != 1){ //已开户去绑卡管理
					StatisticsUtils.accountInfoLookClick("bankCardList");
					// The next screen is chosen in onSuccess from the "100196" reply.
					bankManageCheck();
				}else{
					StatisticsUtils.openCardClick("cards_open_account");
					maps = new HashMap<String, Object>();
					maps.put("step", 1);
					maps.put("source", "account_center");
					UIManager.switcher(fa, OpenCITICTrustActivity.class, maps);
					StatisticsUtils.openCardClick("cards_open_account");
				}
				break;
			case R.id.security_password: //密码
				// Reopens the host activity class in type 4 with the phone numbers. These are null
				// if the "111" reply has not arrived yet.
				Map<String,Object> map1 =  new HashMap<String,Object>();
				map1.put("type", 4);
				map1.put("phone",phone);
				map1.put("bank_mobile",bank_mobile);
				UIManager.switcher(fa, AccountInfomationActivity.class,map1);
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}


	@Override
    public void onDestroy() {
        // Unregistered before super so no event reaches a fragment that is being torn down.
        EventBus.getDefault().unregister(this);
	    super.onDestroy();
    }

    /**
     * Clears the cached user and account data, and tells refresh listeners the user logged out
     * (-1). It then wipes both gesture-password flags, finishes every other tracked activity,
     * opens the login screen and finishes the host last.
     */
    private void userLogout() {
		StatisticsUtils.exitAppClick();
		BaseApplication app = BaseApplication.getInstance();
		//注销无痕登陆
		app.clearUserInfo();
		//清除账户渲染页面信息
		BaseApplication.getInstance().myAccount = null;
		UserRefreshManager.getInstance().refresh(-1, "已退出");
		// 清除手势密码
		SharedPrefsUtil.getInstance().saveSerializable("user_g_pwd_is_skip", "");
		SharedPrefsUtil.getInstance().saveSerializable("user_g_pwd_is_setting", "");
		// The host is skipped here because it is still needed as the context for starting the
		// login screen; it finishes at the end.
		for (Activity a : app.activitys) {
			if (a != fa) {
				a.finish();
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accountOutLogin", "accountOutLogin");
		map.put("passwordLoginType", "dotSetGesture");
		map.put("loginType", 2);
		map.put("loginTypeOrigin", "account_to_login");
		UIManager.switcher(fa, LoginNewActivity.class, map);
		fa.finish();
	}

}
