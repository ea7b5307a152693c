/*
 * Runs a phone-number sign-up flow in three screens: choosing the investor or borrower role,
 * entering a phone number with an SMS code, then setting a password and accepting agreements. The
 * role buttons switch `step` from 1 to 2 and set `registerCurrentType`, which later decides the
 * agreement titles and the `masterIdentity` sent to the server. "Next" posts operation 220 to
 * check the code, and "finish" posts operation 219 to create the account. Both replies come back
 * through `onSuccess`, which switches the visible sub-panel or leaves the screen. The title-bar
 * back handler is replaced as the user moves forward, so back always returns one screen.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.adapter.DialogListAdapter;
import com.quanotix.bean.StatisticsProfileBean;
import com.quanotix.bean.ValueSet;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.DialogUtils;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.quanotix.view.keyboard.KeyboardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, HttpRequestListener {

	/**
	 * `ll_reister1` holds the phone and code inputs and `ll_reister2` holds the password and
	 * agreement inputs; both sit inside `ll_register_input`, while `ll_register_pre` is the
	 * role-choice screen.
	 */
	private LinearLayout ll_reister1, ll_reister2,ll_register_input,ll_register_pre;
	private EditText et_register_phone, et_register_code, et_register_pwd,
			et_register_confirm_pwd,et_recommend_phone,et_body;
	private ImageView iv_choose_protocol;
	private Button tv_get_code, tv_register_next, tv_register_finish,bt_need_invest,bt_need_borrow;
	private TextView tv_protocol_regist, tv_protocol_service, tv_protocol_sign,
			tv_protocol_risk;
	/**
	 * Toggled by the agreement checkbox; `checkRegisterFinish` only submits while it is true.
	 */
	private boolean isProtocol = false;
	/**
	 * One custom keyboard dialog is shared by both password fields; `setEditText` retargets it to
	 * whichever field was touched.
	 */
	private KeyboardDialog dialog;// 安全键盘
	/**
	 * Filled in `registerNextRequest` so the 219 success branch can pass the same phone and plain
	 * password to the login screen.
	 */
	private String phone, pwd;
	private Dialog warnDialog;
	private RelativeLayout rt_body;
	// 注册类型：0 未选择，TYPE_INVEST 投资人，TYPE_BORROW 借款人
	private int registerCurrentType = 0;
	public static final int TYPE_INVEST = 2;
	public static final int TYPE_BORROW = 3;
	/**
	 * Sent as `userType`. It starts at "0" and only changes when a list item is picked in the
	 * body-type dialog, which is reachable only on the borrower path.
	 */
	public String bodyType="0";
	/**
	 * The two body-type choices shown by `showDialog`; filled once in `onCreate`.
	 */
	private ArrayList<ValueSet> bodyList = new ArrayList<ValueSet>();
	/**
	 * 1 while the role-choice screen is shown, 2 once a role has been picked; the title back
	 * handler reads it to decide between closing and returning to role choice.
	 */
	private int step = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		// Back on step 1 closes the screen; on step 2 it shows role choice again and clears the
		// chosen role.
		setTitle("注册",new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(step == 1){
					finish();
				}else{
					ll_register_pre.setVisibility(View.VISIBLE);
					ll_register_input.setVisibility(View.GONE);
					registerCurrentType = 0;
					step = 1;
				}
			}
		});
		bodyList.add(new ValueSet("0", "自然人", "自然人(适合个人)"));
		bodyList.add(new ValueSet("1", "企业法人", "企业法人(适合企业及组织)"));
	}

	@Override
	protected void findViews() {
		ll_register_input = (LinearLayout) findViewById(R.id.ll_register_input);
		ll_register_pre = (LinearLayout) findViewById(R.id.ll_register_pre);
		
		bt_need_borrow = (Button) findViewById(R.id.bt_need_borrow);
		bt_need_invest = (Button) findViewById(R.id.bt_need_invest);
		bt_need_invest.setOnClickListener(this);
		bt_need_borrow.setOnClickListener(this);
		
		ll_reister1 = (LinearLayout) findViewById(R.id.ll_reister1);
		ll_reister2 = (LinearLayout) findViewById(R.id.ll_reister2);
		tv_register_next = (Button) findViewById(R.id.tv_register_next);
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		et_recommend_phone = (EditText) findViewById(R.id.et_recommend_phone);
		tv_get_code = (Button) findViewById(R.id.tv_get_code);

		et_body = (EditText) findViewById(R.id.et_body);
		rt_body = (RelativeLayout) findViewById(R.id.rt_body);
		et_body.setOnClickListener(this);

		tv_get_code.setOnClickListener(this);
		tv_register_next.setOnClickListener(this);

		et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
		et_register_confirm_pwd = (EditText) findViewById(R.id.et_register_confirm_pwd);

		iv_choose_protocol = (ImageView) findViewById(R.id.iv_choose_protocol);
		iv_choose_protocol.setOnClickListener(this);
		tv_protocol_service = (TextView) findViewById(R.id.tv_protocol_service);
		tv_protocol_service.setOnClickListener(this);
		tv_protocol_regist = (TextView) findViewById(R.id.tv_protocol_regist);
		tv_protocol_regist.setOnClickListener(this);
		tv_protocol_sign = (TextView) findViewById(R.id.tv_protocol_sign);
		tv_protocol_sign.setOnClickListener(this);
		tv_protocol_risk = (TextView) findViewById(R.id.tv_protocol_risk);
		tv_protocol_risk.setOnClickListener(this);

		tv_register_finish = (Button) findViewById(R.id.tv_register_finish);
		tv_register_finish.setOnClickListener(this);

		setKeyboard();
	}

	/**
	 * The password fields use the in-app keyboard dialog instead of the system keyboard. Each
	 * field gets both a click and a focus listener: the first tap on an unfocused EditText only
	 * gives it focus, and later taps on the focused field fire a click. The window is set to keep
	 * the system keyboard hidden before the dialog is shown.
	 */
	private void setKeyboard() {
		dialog = new KeyboardDialog(this);
		// Created up front so the listeners below can call `show` on it; it stays hidden until a
		// password field is touched.
		dialog.dismiss();
		et_register_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.setEditText(et_register_pwd, false);
				dialog.show();
			}
		});

		et_register_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					dialog.setEditText(et_register_pwd, false);
					dialog.show();
				}
			}
		});

		et_register_confirm_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.setEditText(et_register_confirm_pwd, false);
				dialog.show();
			}
		});

		et_register_confirm_pwd
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							getWindow()
									.setSoftInputMode(
											WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							dialog.setEditText(et_register_confirm_pwd, false);
							dialog.show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_body:
			showDialog("请选择主体性质",bodyList);
			break;
		case R.id.tv_get_code:
			// The phone field takes focus so the password fields lose it and the custom keyboard
			// is not left targeting them.
			et_register_phone.requestFocus();
			if (StringManager.isMobileNO(VUtil.vtostr(et_register_phone))) {
				StatisticsUtils.registerGetCode(VUtil.vtostr(et_register_phone));
				// The SMS code is requested only for a number that passes `isMobileNO`;
				// `tv_get_code` is handed over with the request.
				ComAsk.getVerifyCode(VUtil.vtostr(et_register_phone), fa,
						tv_get_code, true);
			} else {
				ToastManager.showShort(fa,
						getString(R.string.please_input_right_phone));
			}
			break;
		case R.id.tv_register_next:
			firstConfirm();
			break;
		// The checkbox also restyles the finish button, grey when unticked and theme-coloured when
		// ticked. The flag is flipped after the branch, so the branch reads the state before this
		// click.
		case R.id.iv_choose_protocol:
			if (isProtocol) {
				iv_choose_protocol.setImageDrawable(getResources()
						.getDrawable(R.drawable.icon_box));
				tv_register_finish
						.setBackgroundResource(R.drawable.btn_app_gray_bg);
				tv_register_finish.setTextColor(getResources().getColor(
						R.color.text_gray));
			} else {
				iv_choose_protocol.setImageDrawable(getResources()
						.getDrawable(R.drawable.icon_box_down));
				tv_register_finish
						.setBackgroundResource(R.drawable.btn_app_theme_bg);
				tv_register_finish.setTextColor(getResources().getColor(
						R.color.white));
			}
			isProtocol = !isProtocol;
			break;
		case R.id.tv_protocol_regist:
			watchProtocal(1);
			break;
		case R.id.tv_protocol_service:
			watchProtocal(2);
			break;
		case R.id.tv_protocol_sign:
			watchProtocal(3);
			break;
		case R.id.tv_protocol_risk:
			watchProtocal(4);
			break;
		case R.id.tv_register_finish:
			checkRegisterFinish();
			break;
		// Picking a role clears any earlier phone, code and referrer input and stops a running
		// code countdown. It also resets the code button to its initial label, which
		// `firstConfirm` relies on to tell whether a code was requested. Only the borrower path
		// shows the body-type row `rt_body`.
		case R.id.bt_need_borrow:
			step = 2;
			ll_register_input.setVisibility(View.VISIBLE);
			rt_body.setVisibility(View.VISIBLE);
			ll_register_pre.setVisibility(View.GONE);
			registerCurrentType = TYPE_BORROW;
			et_register_phone.setText("");
			et_register_code.setText("");
			et_recommend_phone.setText("");
			tv_get_code.setText("点击获取");
			ComAsk.cancleCount();
			tv_get_code.setEnabled(true);
			et_body.setText("");
			// The statistics entrance is "invest_web_register" when the launching intent carried
			// `registerType` "from_invest", and "register_immediately" for any other value or
			// none.
			String origin = getIntent().getStringExtra("registerType");
			StatisticsUtils.registerSelectType("from_invest".equals(origin)
					? "invest_web_register"
					: "register_immediately", registerCurrentType);
			break;
		case R.id.bt_need_invest:
			step = 2;
			ll_register_input.setVisibility(View.VISIBLE);
			rt_body.setVisibility(View.GONE);
			ll_register_pre.setVisibility(View.GONE);
			registerCurrentType = TYPE_INVEST;
			et_register_phone.setText("");
			et_register_code.setText("");
			et_recommend_phone.setText("");
			tv_get_code.setText("点击获取");
			ComAsk.cancleCount();
			tv_get_code.setEnabled(true);
			et_body.setText("");
			String origin1 = getIntent().getStringExtra("registerType");
			StatisticsUtils.registerSelectType("from_invest".equals(origin1)
							? "invest_web_register"
							: "register_immediately", registerCurrentType);
			break;
		default:
			break;
		}
	}
	/**
	 * Shows a list dialog and copies the tapped item into `et_body` (display text) and `bodyType`
	 * (id). An item with an empty type code leaves both unchanged, but the dialog still closes.
	 */
	private void showDialog(String title, final ArrayList list){
		warnDialog = DialogUtils.showListDialog(this, title, list,
				new DialogUtils.OnCancleClickListener() {
					@Override
					public void onClick() {
						warnDialog.dismiss();
					}
				}, new DialogListAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position,
											RecyclerView.Adapter adapter) {
						ValueSet chooseBean = (ValueSet) list
								.get(position);
						if (!chooseBean.getTypeCode().isEmpty()) {
							et_body.setText(chooseBean.getTypeCode());
							bodyType = chooseBean.getTypeId();
						}
						warnDialog.dismiss();
					}
				});
	}

	/**
	 * 查看协议
	 * 
	 * @param protocolType
	 *            1 注册协议 2 服务协议 3 签署协议 4 风险提示协议
	 */
	private void watchProtocal(int protocolType) {
		// Builds the extras for `ProtocolActivity`. Type 1 picks the investor title only when the
		// role is `TYPE_INVEST`; role 0 or `TYPE_BORROW` get the borrower title. A type outside 1
		// to 4 puts no title.
		Map<String, Object> params = new HashMap<String, Object>();
		if (protocolType == 1) {
			// 1 注册协议
			params.put("title", registerCurrentType == TYPE_INVEST?"出借人注册协议":"借款人注册协议");
		} else if (protocolType == 2) {
			// 2 服务协议
			params.put("title", "注册服务协议");
		} else if (protocolType == 3) {
			// 3 签署协议
			params.put("title", "快捷签署服务委托协议");
		} else if (protocolType == 4) {
			// 4 风险提示协议
			params.put("title", "风险提示告知书");
		}
		params.put("opt", "8");
		// The role goes as text: for an investor, `masterIdentity` is "2".
		params.put("masterIdentity", registerCurrentType + "");
		params.put("type_protocol", protocolType);
		UIManager.switcher(this, ProtocolActivity.class, params);
	}

	// 点击注册下一步
	private void firstConfirm() {
		// Checks run in order, and the first failure shows its message and stops. The body type is
		// required only for borrowers. The code check compares the button label with its initial
		// text "点击获取": if it still reads that, no code was requested.
		if (registerCurrentType == TYPE_BORROW && VUtil.vtostr(et_body).isEmpty()){
			Toast.makeText(this, "主体性质不能为空", Toast.LENGTH_SHORT).show();
		}else if (VUtil.trView(et_register_phone)) {
			ToastManager.showShort(fa, "请输入手机号");
		} else if (VUtil.vtostr(tv_get_code).equals("点击获取")) {
			ToastManager.showShort(fa, "请获取验证码");
		} else if (VUtil.trView(et_register_code)) {
			ToastManager.showShort(fa, "请输入验证码");
		} else {
			// Operation 220 sends the phone and code for server-side checking; the reply arrives
			// in `onSuccess`.
			Map<String, String> param = DataHandler.getParameters("220");
			param.put("mobile", VUtil.vtostr(et_register_phone));
			param.put("randomCode", VUtil.vtostr(et_register_code));
			HttpRequestUtil.sendPostRequest(requen, param, fa, false,
					RegisterActivity.this);
		}
	}

	/**
	 * 注册完成
	 */
	private void checkRegisterFinish() {
		// An empty password or a confirmation that differs stops the request with a toast. With
		// both valid but the agreement unticked, the click does nothing and shows no message.
		final String pwd = VUtil.vtostr(et_register_pwd);
		if (pwd.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!VUtil.vtostr(et_register_confirm_pwd).equals(pwd)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (isProtocol) {
			registerNextRequest();
		}
	}

	/**
	 * 提交注册请求
	 */
	private void registerNextRequest() {
		// Reads the inputs again at submit time, so edits made after the code check are what gets
		// sent.
		phone = VUtil.vtostr(et_register_phone);
		final String code = VUtil.vtostr(et_register_code);
		final String recommendPhone = VUtil.vtostr(et_recommend_phone);
		pwd = VUtil.vtostr(et_register_pwd);
		Map<String, String> parameters = DataHandler.getParameters("219");
		parameters.put("mobile", phone);
		parameters.put("userType", bodyType);
		parameters.put("randomCode", code);
		// The password goes through `DataHandler.encrypt3DES` before it is added; the plain value
		// stays in the `pwd` field.
		parameters.put("pwd", DataHandler.encrypt3DES(pwd));
		parameters.put("masterIdentity", registerCurrentType + "");
		// The referrer is sent only when the field is non-empty, so an empty string is never
		// posted.
		if (recommendPhone.length() > 0) {
			parameters.put("referrerMobile", recommendPhone);
		}
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, false,
				RegisterActivity.this);
	}

	@Override
	protected void onDestroy() {
		// The keyboard dialog is dismissed here so its window does not outlive the activity.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		// Page tracking is paired: the same name starts in `onResume` and ends in `onPause`.
		MobclickAgent.onPageStart("RegisterActivity");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
	}

	@Override
	public void onFailure(Throwable error) {
	}

	@Override
	public void onSuccess(String optCode, JSONObject r) {
		// An error value of -1 from `JSONManager.getError` is treated as success for both
		// operations.
		if ("220".equals(optCode)) {
			// 判断注册手机验证码 是否正确
			if (JSONManager.getError(r) == -1) {
				StatisticsUtils.registerCheckCode(
						VUtil.vtostr(et_register_phone), true, "");
				// On a valid code the password panel replaces the phone panel. The
				// register-agreement label matches the chosen role.
				ll_reister1.setVisibility(View.GONE);
				ll_reister2.setVisibility(View.VISIBLE);
				if(registerCurrentType == TYPE_INVEST) {
					tv_protocol_regist.setText("《投资人注册协议》");
				}else{
					tv_protocol_regist.setText("《借款人注册协议》");
				}

				// While the password panel shows, back returns to the phone panel and then puts
				// back the original handler. That handler closes on step 1 or returns to role
				// choice otherwise, so each back press undoes one screen.
				setTitle("注册",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						step = 2;
						ll_reister1.setVisibility(View.VISIBLE);
						ll_reister2.setVisibility(View.GONE);
						setTitle("注册",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(step == 1){
									finish();
								}else{
									ll_register_pre.setVisibility(View.VISIBLE);
									ll_register_input.setVisibility(View.GONE);
									registerCurrentType = 0;
									step = 1;
								}
							}
						});
					}
				});
				
			} else {
				StatisticsUtils.registerCheckCode(
						VUtil.vtostr(et_register_phone), false,
						JSONManager.getMsg(r));
			}
		} else if ("219".equals(optCode)) {
			try {
				L.d(r.toString());
				if (JSONManager.getError(r) == -1) {
					// Any intent extras, even only `registerType`, make the bundle non-null. A
					// missing `bidsType` reads as 0, which just closes the screen. With no extras
					// at all, the user goes to the login screen with the new phone and password.
					Bundle bundle = getIntent().getExtras();
					if (bundle != null){
						// 如果是从投资页面跳转，注册成功后进入对应的标详情页面
						String borrowId = bundle.getString("bidsId");
						int bidsType = bundle.getInt("bidsType");
						if (bidsType == 1) {
							// 进入散标投资详情页面
							Map<String, Object> scatterrmap = new HashMap<String, Object>();
							scatterrmap.put("borrowId", borrowId);
							UIManager
									.switcher(fa,
											InvestScatteredDetailActivity.class,
											scatterrmap);
							finish();
						}else if (bidsType == 2){
							Map<String, Object> map = new HashMap<String, Object>();
							// The family-product detail screen takes the id under `bidId`, while
							// the scattered-loan screen takes `borrowId`.
							map.put("bidId", borrowId);
							UIManager.switcher(fa, FamilyDetailActivity.class, map);
							finish();
						} else {
							// 跳转之前Activity
							finish();
						}
					} else {
						Map<String, Object> map = new HashMap<String, Object>();
					 
						map.put("name", phone);
						map.put("password", pwd);
						// These two flags are passed as-is to `LoginNewActivity`; how they are
						// used is decided there.
						map.put("passwordLoginType", "dotSetGesture");
						map.put("loginSource", "register");
						UIManager.switcher(fa, LoginNewActivity.class, map);
						finish();
					}
					// `finish()` only schedules the close, so the statistics calls below still run
					// after navigation has been started.
					String origin = getIntent().getStringExtra(
							"registerType");
					StatisticsUtils.registerClickSure(
							VUtil.vtostr(et_register_phone),
							VUtil.vtostr(et_recommend_phone),
							"from_invest".equals(origin)
									? "invest_web_register"
									: "register_immediately",
							registerCurrentType, bodyType,true, "");
					// The profile bean's type 1, entrance, referrer, phone and role are sent
					// together through `StatisticsUtils.setProfile`.
					StatisticsProfileBean bean = new StatisticsProfileBean();
					bean.setType(1);
					bean.setEntrance("from_invest".equals(origin)
					? "invest_web_register"
					: "register_immediately");
					bean.setReferrer(VUtil.vtostr(et_recommend_phone));
					bean.setMobileNumber(VUtil.vtostr(et_register_phone));
					bean.setUserRole(registerCurrentType);
					StatisticsUtils.setProfile(bean);
				} else {
					String origin = getIntent().getStringExtra(
							"registerType");
					// On failure the server message is shown and also recorded with the failed
					// registration statistic.
					ToastManager.showShort(this, JSONManager.getMsg(r));
					StatisticsUtils.registerClickSure(
							VUtil.vtostr(et_register_phone),
							VUtil.vtostr(et_recommend_phone),
							"from_invest".equals(origin)
									? "invest_web_register"
									: "register_immediately",
							registerCurrentType, bodyType,false, JSONManager.getMsg(r));
				}
			} catch (Exception e) {
				// Any exception from parsing or navigation is logged and swallowed, so the screen
				// stays open.
				L.e(e.toString());
			}
		}
	}

}
