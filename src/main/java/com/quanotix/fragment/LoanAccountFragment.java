/*
 * Shows a borrower's account summary and routes taps to related screens. On attach it keeps the
 * hosting MainActivity, fills the pull-to-refresh view with its scroll content, finds every view
 * through that activity and asks for a pull refresh. Pulling down, resuming or unhiding while
 * IS_REFRESH is set, or a fresh "loanUser" event all go through initData, which either posts
 * request "100403" or zeroes the display when no user is logged in. onSuccess parses the reply
 * into account, flag and loanAmount, fills the title and unread badge, and calls showMoney, which
 * shows or masks the amounts according to a preference that the checkbox writes. The stored flag,
 * step and account then decide where the recharge, withdraw and money-panel taps lead.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.activity.AccountMoreActivity;
import com.quanotix.activity.InformationDisclosureActivity;
import com.quanotix.activity.InvestLoanProjectActivity;
import com.quanotix.activity.MainActivity;
import com.quanotix.activity.MyPayListActivity;
import com.quanotix.activity.OpenCITICTrustActivity;
import com.quanotix.activity.ShareActivity;
import com.quanotix.activity.WithdrawCashCITICActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.InvestAccountBean;
import com.quanotix.entity.MyAccountInfo;
import com.quanotix.entity.User;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.SharedPrefsUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.T;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own listener for refresh, clicks, HTTP replies and checkbox changes, so all
 * of these callbacks read and write the same fields.
 */
public class LoanAccountFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener, HttpRequestListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView mRechargeTV, mWithdrawDepositTV;
	private CheckBox cb_password;
	private ImageView iv_message, iv_share;
	private TextView tv_my_project, tv_pay_list, tv_money_record, tv_more,
			tv_all_money, tv_account_amount, tv_received_interest, tv_warn,
			tv_info_show, tv_title, tv_open_warn,tv_back_date;
	private LinearLayout ll_info,ll_money;
	private MainActivity fa;
	private PullToRefreshScrollView pullSv;
	/**
	 * Holds the last value from UserInfoFreshEvent, even when the event is for another user type;
	 * onSuccess offers the opening dialog only while it is true.
	 */
	private boolean fresh;
	private MyAccountInfo account;
	private MyAccountInfo.LoanAmount loanAmount;
	/**
	 * flag stays -1 until a successful reply sets it; only the value 1 sends recharge and withdraw
	 * to the opening screen and shows tv_open_warn. step is never reassigned here, so tv_open_warn
	 * always passes 1.
	 */
	private int flag = -1,step =1;
	private String bank_mobile;
	/**
	 * Static, so every instance shares one value; onResume, onHiddenChanged and onEvent each clear
	 * it right after they call initData.
	 */
	public static boolean IS_REFRESH = false;

	private void load() {

		// No request is sent on this path, so no onSuccess or onFailure will arrive to complete
		// the pull indicator; it has to be completed here instead.
		if (!DataHandler.isNetworkConnected(fa)) {
			if (pullSv != null) {
				pullSv.setPullCompletedAndDate(true);
			}
			ToastManager.show(fa, "请检查网络连接");
			return;
		}
		// onSuccess handles only replies tagged with this same code, so the two strings must
		// change together.
		Map<String, String> m = DataHandler.getNewParameters("100403");
		HttpRequestUtil.sendPostRequest(requen, m, fa, false, this);
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host is not a MainActivity; every later view lookup and
		// navigation call uses this reference.
		fa = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are found later through the activity, not through this returned view, so they must
		// be reachable from the activity window.
		View view = _inflater.inflate(
				R.layout.layout_my_account_center_new, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy; EventBus delivers UserInfoFreshEvent to
		// the onEvent method below.
		EventBus.getDefault().register(this);
		pullSv = (PullToRefreshScrollView) fa.findViewById(R.id.pullSv);
		pullSv.setOnRefreshListener(this);
		pullSv.setHeaderLayoutBgColor(getResources().getColor(
				R.color.color_ff6f00));
		// This content is inflated before findViews runs, so its views already exist when they are
		// looked up.
		View.inflate(fa, R.layout.loan_account_scroll_layout,
				pullSv.getRefreshableView());
		pullSv.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		findViews();
	}

	public void onEvent(UserInfoFreshEvent event) {
		fresh = event.isFresh();
		String userType = event.getUserType();
		// Only a fresh event for "loanUser" reloads; clearing IS_REFRESH afterwards stops the next
		// resume or unhide from loading the data again.
		if (fresh && "loanUser".equals(userType)) {
			initData();
			IS_REFRESH = false;
		}
	}

	protected void findViews() {
		tv_title = (TextView) fa.findViewById(R.id.tv_title);
		tv_all_money = (TextView) fa.findViewById(R.id.tv_all_money);
		tv_account_amount = (TextView) fa.findViewById(R.id.tv_account_amount);
		tv_received_interest = (TextView) fa
				.findViewById(R.id.tv_received_interest);

		mRechargeTV = (TextView) fa.findViewById(R.id.tv_recharge);
		mWithdrawDepositTV = (TextView) fa.findViewById(R.id.tv_withdraw_deposit);
		
		tv_my_project = (TextView) fa.findViewById(R.id.tv_my_project);
		tv_open_warn = (TextView) fa.findViewById(R.id.tv_open_warn);
		tv_pay_list = (TextView) fa.findViewById(R.id.tv_pay_list);
		tv_money_record = (TextView) fa.findViewById(R.id.tv_money_record);
		tv_more = (TextView) fa.findViewById(R.id.tv_more);
		tv_info_show = (TextView) fa.findViewById(R.id.tv_info_show);
		cb_password = (CheckBox) fa.findViewById(R.id.cb_password);
		iv_message = (ImageView) fa.findViewById(R.id.iv_message);
		iv_share = (ImageView) fa.findViewById(R.id.iv_share);
		ll_info = (LinearLayout) fa.findViewById(R.id.ll_info);
		ll_money = (LinearLayout) fa.findViewById(R.id.ll_money);
		tv_warn = (TextView) fa.findViewById(R.id.tv_warn);
		tv_back_date = (TextView) fa.findViewById(R.id.tv_back_date);

		mRechargeTV.setOnClickListener(this);
		mWithdrawDepositTV.setOnClickListener(this);
		
		tv_pay_list.setOnClickListener(this);
		tv_info_show.setOnClickListener(this);
		tv_open_warn.setOnClickListener(this);
		tv_account_amount.setOnClickListener(this);
		tv_my_project.setOnClickListener(this);
		tv_money_record.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		cb_password.setOnCheckedChangeListener(this);
		ll_money.setOnClickListener(this);
		tv_back_date.setOnClickListener(this);

		// Requested only after every listener is set, so the refresh reaches onPullDownToRefresh
		// and the click handlers are already wired when the data arrives.
		pullSv.doPullRefreshing(true, 0);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes visible and IS_REFRESH is set; hiding the
		// fragment never triggers a load.
		if (!hidden && IS_REFRESH) {
			initData();
			IS_REFRESH = false;
		}

	}

	private void initData() {
		BaseApplication base = (BaseApplication) fa.getApplication();
		User user = base.getUser_2();
		// A logged-out user gets no request, so the pull is completed here; all three amounts then
		// read 0.00, whatever the hide preference says.
		if (user.isLogged()) {
			load();
		} else {
			if (pullSv != null) {
				pullSv.setPullCompletedAndDate(true);
			}
			tv_title.setText("我的账户");
			tv_account_amount.setText("0.00");
			tv_received_interest.setText("0.00");
			tv_all_money.setText("0.00");
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Every exit from this method reports the click to SensorsDataAutoTrackHelper first,
		// including both early returns below.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "网络异常");
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.ll_info:
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {
				Map<String, Object> m = new HashMap<String, Object>();
				int num = 3;
				m.put("type", num);
				UIManager.switcher(fa, AccountInfomationActivity.class, m);
			}
			break;
		case R.id.tv_recharge:
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {
				// Before any successful reply flag is -1, so recharge goes to the normal flow;
				// with flag 1 it opens the opening screen for result with request code 1 and step
				// 1.
				if (flag == 1) {
					StatisticsUtils.openCardClick("recharge_open_account");
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("step", 1);
					UIManager.switcherFor(fa, OpenCITICTrustActivity.class,
							1, m);
				} else {
					UIManager.toRechanger(this.getActivity());
				}
			}
			break;
		case R.id.tv_withdraw_deposit:
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {
				// Uses the same split as recharge: flag 1 opens the opening screen with step 1,
				// and any other value goes to the withdraw screen.
				if (flag == 1) {
					StatisticsUtils.openCardClick("withdraw_open_account");
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("step", 1);
					UIManager.switcherFor(fa, OpenCITICTrustActivity.class,
							1, m);
				} else {
					UIManager.switcher(fa,
							WithdrawCashCITICActivity.class);
				}
			}
			break;
			
		case R.id.tv_my_project:// 我的项目
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {
			// This m sits inside the else block, so it does not clash with the m declared in the
			// pay-list case below.
			Map<String, Object> m = new HashMap<String, Object>();
				int num = 1;
				m.put("type", num);
				UIManager.switcher(fa, InvestLoanProjectActivity.class, m);
			}
			break;

		case R.id.tv_pay_list:// 还款列表
			// Switch cases share one scope, so tv_money_record, iv_message and tv_open_warn reuse
			// this m and num by plain assignment; removing this declaration would stop those cases
			// from compiling. Pay list opens without any login check.
			Map<String, Object> m = new HashMap<String, Object>();
			int num = 2;
			m.put("type", num);
			UIManager.switcher(fa, MyPayListActivity.class, m);
			break;
		case R.id.iv_share:
			if (!DataHandler.isNetworkConnected(fa)) {
				ToastManager.showShort(fa, "网络异常");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Share leaves early on failure instead of breaking, so it must report the click
			// itself before returning.
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			UIManager.switcher(fa, ShareActivity.class);
			break;
		case R.id.tv_back_date:
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {
				Map<String, Object> map = new HashMap<>();
				// Opens the same information screen as ll_info, but with type 12 instead of 3.
				map.put("type",12);
				UIManager.switcher(fa,AccountInfomationActivity.class,map);
			}
			break;
		case R.id.tv_money_record:// 记录
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {

				m = new HashMap<String, Object>();
				num = 2;
				m.put("type", num);
				UIManager.switcher(fa, AccountInfomationActivity.class, m);
			}
			break;
		case R.id.tv_info_show:
			UIManager.switcher(fa, InformationDisclosureActivity.class);
			break;
		case R.id.tv_more:
			UIManager.switcher(fa, AccountMoreActivity.class);
			break;
		case R.id.iv_message:
			// Messages open without a login check, passing type 5 and source 2.
			m = new HashMap<String, Object>();
			num = 5;
			m.put("type", num);
			m.put("source", 2);
			UIManager.switcher(fa, AccountInfomationActivity.class, m);
			break;
		case R.id.tv_open_warn:
			if (!BaseApplication.getInstance().getUser_2().isLogged()) {
				UserRefreshManager.goLogin(getContext(), "", "account_to_login");
			} else {
				StatisticsUtils.openCardClick("immediate_authentication");
				m = new HashMap<String, Object>();
				// Passes the step field rather than a literal; because nothing changes step, this
				// is always 1.
				m.put("step", step);
				UIManager.switcherFor(fa, OpenCITICTrustActivity.class,
						1, m);
			}
			break;
		case R.id.ll_money:
			// Without an account the bean is sent with its fields unset; string concatenation
			// turns each amount into text, for example 1200.5 becomes "1200.5".
			InvestAccountBean accountBean = new InvestAccountBean();
			if (account!=null) {
				accountBean.setTotalAmount(""+account.getTotalAmount());
				accountBean.setUsableAmount1(""+account.getUsableAmount1());
				accountBean.setUsableAmount2(""+account.getUsableAmount2());
				accountBean.setTotalFreezeAmount(""+account.getTotalFreezeAmount());
			}
			Intent intent = new Intent();
			intent.putExtra("type",1);
			// InvestAccountBean must be Serializable or Parcelable for this putExtra overload to
			// compile.
			intent.putExtra("accountBean",accountBean);
			intent.setClass(fa,AccountInfomationActivity.class);
			startActivity(intent);
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pulling down is the main reload path and goes through the same login check as every
		// other reload.
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same page name, so the two strings must match.
		MobclickAgent.onPageStart("LoanAccountFragment");

		// Resuming reloads only when IS_REFRESH is set, so plain back navigation reuses the data
		// already shown.
		if (IS_REFRESH) {
			initData();
			IS_REFRESH = false;
		}

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoanAccountFragment");
	}

	@Override
	public void onSuccess(String tag, JSONObject response) {
		if ("100403".equals(tag)) {
			JSONObject obj = response;
			// The pull is completed before parsing, so the indicator stops even if the code below
			// throws into the empty catch.
			if (pullSv != null) {
				pullSv.setPullCompletedAndDate(true);
			}
			L.i(obj == null ? "null" : obj.toString());
			try {
				if (obj != null) {
					// Only an error code of -1 is treated as success; any other code leaves
					// account, flag and the views as they were, and the empty catch below also
					// swallows parse errors, so a failed refresh shows the previous data.
					if (JSONManager.getError(obj) == -1) {
						String data = obj.getString("data");
						account =  com.alibaba.fastjson.JSONObject.parseObject(data,MyAccountInfo.class);
						// A response without a user account clears bank_mobile and still runs
						// every view update after this line.
						bank_mobile = account.getUserAccount() != null ? account.getUserAccount().getBank_mobile() : null;
						// Published on the application instance, so anything reading myAccount
						// sees the latest parsed reply.
						BaseApplication.getInstance().myAccount = account;
						flag = account.getFlag();
						loanAmount = account.getUserAccount();
						String userType = BaseApplication.getInstance().getUser_2().getUserType();
						// User type "1" shows the enterprise name when it is non-empty. Otherwise
						// real_name wins when present: name "A" with real_name "B" shows "B",
						// while an empty real_name falls back to "A".
						if("1".equals(userType)){
							if (QMUtil.isNotEmpty(account.getEnterpriseName()) ) {
								tv_title.setText(account.getEnterpriseName());
							}
						} else {
							if (QMUtil.isNotEmpty(account.getName())) {
								tv_title.setText(account.getName());
							}
							if (loanAmount!=null) {
								if (QMUtil.isNotEmpty(loanAmount.getReal_name())){
									tv_title.setText(loanAmount.getReal_name());
								}else {
									tv_title.setText(account.getName());
								}
							}


						}
						// A positive unread count shows the badge with the number (3 shows "3");
						// zero or less hides it.
						int num = account.getNotReadInfo();
						if (num >0) {
							tv_warn.setVisibility(View.VISIBLE);
							tv_warn.setText(num+"");
						}else {
							tv_warn.setVisibility(View.GONE);
						}
						
						// The display follows the saved preference and not the checkbox, whose
						// checked state is not set here. Any value other than "hind" shows the
						// amounts.
						String isShow = SharedPrefsUtil.getInstance().restoreSerializable("money_hind_show_loan");
						if ("hind".equals(isShow)) {
							showMoney(false);
						}else {
							showMoney(true);
						}
						// With flag 1 the open warning is shown on both branches; the saved
						// preference decides only whether the dialog may appear first.
						if (flag ==1) {
							String open = SharedPrefsUtil.getInstance().restoreSerializable("open_citic");
							if (QMUtil.isNotEmpty(open) ) {
								tv_open_warn.setVisibility(View.VISIBLE);
							}else {
								// The dialog appears only after a fresh event has been received,
								// and its button just dismisses it.
								if (fresh) {
									UIManager.getOpenCITICDialog(fa, 1,
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
												}
									});
								}
								tv_open_warn.setVisibility(View.VISIBLE);
							}
						}else {
							tv_open_warn.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// A failed request only stops the pull indicator, so the views keep their previous values.
		if (pullSv != null) {
			pullSv.setPullCompletedAndDate(true);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes "" for shown and "hind" for hidden; onSuccess reads this key back on every
		// successful reply.
		if (isChecked) {
			SharedPrefsUtil.getInstance().saveSerializable("money_hind_show_loan", "");
			showMoney(true);
		}else {
			SharedPrefsUtil.getInstance().saveSerializable("money_hind_show_loan", "hind");
			showMoney(false);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
	}

	/**
	 * 设置资金是否对用户可见
	 */
	private void showMoney(boolean isShow) {
		// Each amount falls back to "0.00" when account is null or its value is empty; for
		// example, before the first reply all three read "0.00".
		if (isShow) {
			if (account != null && QMUtil.isNotEmpty(account.getAmount())) {
				tv_all_money.setText(T.parseDouble(account.getTotalAmount()));	
			}else {
				tv_all_money.setText("0.00");
			}
			if (account != null && QMUtil.isNotEmpty(account.getTotalBalance())) {
				tv_account_amount.setText(T.parseDouble(account.getTotalBalance()));
			}else {
				tv_account_amount.setText("0.00");
			}
			if (account != null && QMUtil.isNotEmpty(account.getTotalFreezeAmount())) {
				tv_received_interest.setText(T.parseDouble(account.getTotalFreezeAmount()));
			}else {
				tv_received_interest.setText("0.00");
			}
		}else {
			// Hidden amounts show six asterisks, whether or not an account has been loaded.
			tv_all_money.setText("******");
			tv_account_amount.setText("******");
			tv_received_interest.setText("******");
		}
	}
}
