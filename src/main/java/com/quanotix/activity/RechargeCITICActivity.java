/*
 * Runs a recharge screen where the user enters an amount and pays either through online banking or
 * through a quick-payment flow. A text watcher filters the amount and turns the recharge buttons
 * on or off. Online banking passes the amount to RechargeCITICOnlineBankActivity under request
 * code 333 and finishes with RESULT_OK when that screen returns OK. Quick payment first requests
 * an SMS code for the amount (100204), then asks for a trade password in DealPwdDialog and posts
 * amount, code and password (100205). An opening flow (100202, 100203) fetches its own SMS code
 * and, on success, swaps ll_content to the quick layout. Each server reply counts as success only
 * when JSONManager.getError returns -1.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ButtonsCd;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CiticAccount;
import com.quanotix.fragment.InvestAccountCenter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.MyUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;
import com.quanotix.view.SlideSwitch;
import com.quanotix.view.keyboard.DealPwdDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeCITICActivity extends BaseActivity implements
		View.OnClickListener, DealPwdDialog.OnDealPwdListener {
	private Button btn_get_code;
	private EditText et_code;
	private TextView tv_msg;
	/**
	 * One countdown shared by both SMS-code buttons; the -5 reply of the recharge call cancels it.
	 */
	private ButtonsCd cds;
	private Button btn_recharge;
	private EditText et_money;
	private EditText et_open_code;
	private Button btn_open_code;
	private TextView tv_open_msg;
	private SlideSwitch ss_toggle;
	private LinearLayout ll_open_quick;
	/** 账户 */
	private CiticAccount account;
	/** 切换快捷支付,在线支付的内容 */
	private LinearLayout ll_content;
	private TextView tv_bank;
	private TextView tv_quota;
	private TextView tv_online_bank;
	private Button btn_recharge2;
	private ImageView iv_protocol;
	/**
	 * Mirrors the protocol checkbox; its value decides whether btn_open_recharge is enabled.
	 */
	private boolean isProtocol;
	private Button btn_open_recharge;

	/**
	 * Last amount accepted by the amount pattern, used to undo a third decimal digit; null until
	 * an amount has matched.
	 */
	private String cashMoney;
    private TextView tv_tip;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base class
		// runs.
		setContentView(R.layout.activity_recharge_citic);
		super.onCreate(savedInstanceState);
		setTitle("充值");
		setRightText("限额说明", 0, new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("title", "限额说明");
				UIManager.switcher(RechargeCITICActivity.this,
						InformationsActivity.class, params);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	@Override
	protected void findViews() {
        btn_recharge2 = (Button) findViewById(R.id.btn_recharge2);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

        btn_recharge2.setOnClickListener(this);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		et_money = (EditText) findViewById(R.id.et_money);
		et_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

                // A leading dot is wiped at once, so the field can never start with a fraction.
                if(s.toString().startsWith(".")) {
                    et_money.setText("");
                    return;
                }
				// Accepts a leading digit of 1 to 9 with an optional tail of one or two digits,
				// e.g. "100" or "12.34"; "0.5" matches neither pattern and is left in the field
				// without updating cashMoney.
				if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{1,2})?$").matcher(s.toString()).matches()) {
                    cashMoney = s.toString();
                } else if (Pattern.compile("^([1-9][0-9]*)+(.[0-9]{3})?$").matcher(s.toString()).matches()) {
                    String lastMoney = cashMoney == null ? "" : cashMoney;
                    et_money.setText(lastMoney);
                    // If no amount has matched yet, cashMoney is still null and the field is
                    // cleared.
                    et_money.setSelection(lastMoney.length());
                }

                // The recharge buttons follow only emptiness, not validity; btn_recharge is null
                // until the quick layout has been inflated, hence the null checks.
                if (VUtil.vtostr(et_money).length() > 0) {
					if (btn_recharge != null) {
						btn_recharge
								.setBackgroundResource(R.drawable.btn_app_theme_bg);
						btn_recharge.setEnabled(true);
					}
					if (btn_recharge2 != null) {
						btn_recharge2
								.setBackgroundResource(R.drawable.btn_app_theme_bg);
						btn_recharge2.setEnabled(true);
					}
				} else {
					if (btn_recharge != null) {
						btn_recharge
								.setBackgroundResource(R.drawable.btn_gray_theme_bg);
						btn_recharge.setEnabled(false);
					}
					if (btn_recharge2 != null) {
						btn_recharge2
								.setBackgroundResource(R.drawable.btn_gray_theme_bg);
						btn_recharge2.setEnabled(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

        String allStr = MyUtils.tipStr1 + MyUtils.tipStr3 + MyUtils.tipStr4 + MyUtils.tipStr5;

        // The four tip strings are concatenated and rendered as HTML, so any markup in them is
        // interpreted.
        tv_tip.setText(Html.fromHtml(allStr));
    }

	@Override
	protected void init() {
	}

	/** 快捷支付 */
	private void setQuick() {
		// Clears whatever layout was shown before, so only one of the quick or opening views is
		// ever in ll_content.
		ll_content.removeAllViews();
		View quickView = LayoutInflater.from(fa).inflate(
				R.layout.view_recharge_citic_quick, null);
		ll_content.addView(quickView);
		// The lookups run after addView because findViewById searches the activity's hierarchy,
		// which contains the inflated view only from that point.
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_quota = (TextView) findViewById(R.id.tv_quota);

		tv_online_bank = (TextView) findViewById(R.id.tv_online_bank);
		tv_online_bank.setOnClickListener(this);

		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_msg = (TextView) findViewById(R.id.tv_msg);

		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);

		if (QMUtil.isNotEmpty(account.getBank_name())) {
			tv_bank.setText(account.getBank_name());
		}
		// The limits are shown as the account returns them, with no formatting.
		tv_quota.setText("单笔限额" + account.getEverybill() + "，单卡累计限额"
				+ account.getEverycard());
	}

	/** 快捷开通 */
	private void setOpenQuick() {
		ll_content.removeAllViews();
		View quickView = LayoutInflater.from(fa).inflate(
				R.layout.view_recharge_citic, null);
		ll_content.addView(quickView);

		ll_open_quick = (LinearLayout) findViewById(R.id.ll_open_quick);
		ss_toggle = (SlideSwitch) findViewById(R.id.ss_toggle);
		// The opening form inside ll_open_quick is visible only while the switch is on.
		ss_toggle.setOnToggleListener(new SlideSwitch.OnToggleListener() {

			@Override
			public void onToggleStatus(boolean isOpen) {
				if (isOpen) {
					ll_open_quick.setVisibility(View.VISIBLE);
				} else {
					ll_open_quick.setVisibility(View.GONE);
				}
			}
		});

		et_open_code = (EditText) findViewById(R.id.et_open_code);

		btn_open_code = (Button) findViewById(R.id.btn_open_code);
		btn_open_code.setOnClickListener(this);
		tv_open_msg = (TextView) findViewById(R.id.tv_open_msg);

		iv_protocol = (ImageView) findViewById(R.id.iv_protocol);
		iv_protocol.setOnClickListener(this);

		tv_online_bank = (TextView) findViewById(R.id.tv_online_bank);
		tv_online_bank.setOnClickListener(this);

		TextView tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		try {
			SpannableStringBuilder style = new SpannableStringBuilder(
					tv_protocol.getText().toString());
			TextViewURLSpan myURLSpan = new TextViewURLSpan();
			// The first two characters stay plain text and the rest becomes the clickable link; a
			// text shorter than two characters makes setSpan throw, which the catch below logs.
			style.setSpan(myURLSpan, 2, tv_protocol.getText().toString()
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_protocol.setText(style);
			// Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
			tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			L.e(e.toString());
		}

		btn_open_recharge = (Button) findViewById(R.id.btn_open_recharge);
		btn_open_recharge.setOnClickListener(this);
	}

	/**
	 * Link span for the protocol text that is drawn in green without underline and opens
	 * ProtocolActivity with the quick-payment protocol title and opt "100206".
	 */
	class TextViewURLSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.text_green));
			ds.setUnderlineText(false);
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View widget) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("title", "快捷支付协议");
			p.put("opt", "100206");
			UIManager.switcher(fa, ProtocolActivity.class, p);
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// With no network, nothing is handled; the tracking call is repeated on each early return
		// because the final one is skipped.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(fa, "网络异常");
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		switch (v.getId()) {
		// 协议
		case R.id.iv_protocol:
			// The checkbox image and the open button's state switch together, then the flag flips,
			// so a checked box always means an enabled button.
			if (isProtocol) {
				iv_protocol.setImageResource(R.drawable.icon_box);
				btn_open_recharge
						.setBackgroundResource(R.drawable.btn_gray_theme_bg);
				btn_open_recharge.setEnabled(false);
			} else {
				iv_protocol.setImageResource(R.drawable.icon_box_down);
				btn_open_recharge
						.setBackgroundResource(R.drawable.btn_app_theme_bg);
				btn_open_recharge.setEnabled(true);
			}
			isProtocol = !isProtocol;
			break;
		case R.id.btn_recharge2:
            String userType = BaseApplication.getInstance().getUser_2().getUserType();
            // User type "1" is refused with a toast and never reaches online banking.
            if("1".equals(userType)){
                ToastManager.showLong(this,"对公会员不支持移动端充值子账户，" + "请前往PC端充值。");
			}else{
                goOnlineBank();
			}
			break;
		case R.id.tv_online_bank:// 网银支付
			goOnlineBank();
			break;
		// 开通快捷支付验证码
		case R.id.btn_open_code:
			getOpenCode();
			break;
		case R.id.btn_open_recharge:
			openQuick();
			break;
		// 获取验证码
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.btn_recharge:
			// A code must be entered before the password dialog opens; the dialog's callback is
			// OnDealPwdOnClick.
			if (QMUtil.isEmpty(VUtil.vtostr(et_code))) {
				ToastManager.showShort(getApplicationContext(), "请输入验证码");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			DealPwdDialog dpd = new DealPwdDialog(this);
			dpd.setOnDealPwdListener(this);
			dpd.show();
			break;

		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void goOnlineBank() {
        // Without an amount only a toast is shown; otherwise the submit is recorded for statistics
        // and the bank screen is started for a result.
        if (QMUtil.isEmpty(VUtil.vtostr(et_money))) {
            ToastManager.showShort(getApplicationContext(), "请输入充值金额");
        } else {
            //充值提交
            StatisticsUtils.rechargeSubmitClick(VUtil.vtostr(et_money));
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("amount", VUtil.vtostr(et_money));
            UIManager.switcherFor(fa,
                    RechargeCITICOnlineBankActivity.class, 333, map1);
        }

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 333 is the online-bank screen; its OK is passed to the caller, the account
			// centre is flagged to refresh, and this screen closes.
			case 333:
				setResult(RESULT_OK);
				InvestAccountCenter.IS_REFRESH = true;
				finish();
				break;

			default:
				break;
			}

		}
	}

	private void getOpenCode() {
		Map<String, String> params = DataHandler.getNewParameters("100202");
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject obj = (JSONObject) msg.obj;
					if (obj != null) {
						if (JSONManager.getError(obj) == -1) {
							ToastManager.showShort(fa, "短信验证码发送成功");

							// Counts down 60 seconds in 1-second ticks on the open-code button.
							cds = new ButtonsCd(60000, 1000, btn_open_code);
							cds.start();

							// The message shows the account's phone number masked by
							// StringManager.getPhoStar.
							tv_open_msg.setText("验证码已发送至您"
									+ StringManager.getPhoStar(account
									.getMobile()) + "手机");
							tv_open_msg.setVisibility(View.VISIBLE);
						} else {
							// On any other error code the button is enabled so the user can ask
							// again; a null reply changes nothing.
							btn_open_code.setEnabled(true);
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}

			}
		};
		DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
	}

	/** 开通快捷支付 */
	private void openQuick() {
		// The code is trimmed, so a code of only spaces counts as empty.
		String code = et_open_code.getText().toString().trim();
		if (QMUtil.isEmpty(code)) {
			ToastManager.showShort(getApplicationContext(), "请输入验证码");
		} else {
			Map<String, String> params = DataHandler.getNewParameters("100203");
			params.put("sms_cd", code);
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {
						JSONObject obj = (JSONObject) msg.obj;
						if (obj != null) {
							if (JSONManager.getError(obj) == -1) {
								ToastManager
										.showShort(fa, JSONManager.getMsg(obj));
								// A successful opening replaces the opening form with the
								// quick-payment form.
								setQuick();
							}
						}
					} catch (Exception e) {
						L.e(e.toString());
					}

				}
			};
			DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
		}
	}

	/** 获取验证码 */
	private void getCode() {
		String money = et_money.getText().toString().trim();
		if (QMUtil.isEmpty(money)) {
			ToastManager.showShort(getApplicationContext(), "请输入充值金额");
		} else {

			Map<String, String> params = DataHandler.getNewParameters("100204");
			params.put("money", money);
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {
						JSONObject obj = (JSONObject) msg.obj;
						if (obj != null) {
							if (JSONManager.getError(obj) == -1) {
								// Once a code is sent, the amount is locked so the later recharge
								// posts the same money the code was issued for.
								et_money.setEnabled(false);
								ToastManager.showShort(fa, "短信验证码发送成功");
								cds = new ButtonsCd(60000, 1000, btn_get_code);
								cds.start();
								tv_msg.setText("验证码已发送至您"
										+ StringManager.getPhoStar(account
										.getMobile()) + "手机");
								tv_msg.setVisibility(View.VISIBLE);

							} else {
								btn_get_code.setEnabled(true);
							}
						}
					} catch (Exception e) {
						L.e(e.toString());
					}

				}
			};
			DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
		}

	}

	/** 充值 */
	@Override
	public void OnDealPwdOnClick(String pwd, DealPwdDialog dealPwdDialog) {
		// The dialog is dismissed before the request, so a failed reply needs a new password
		// entry.
		dealPwdDialog.dismiss();
		Map<String, String> params = DataHandler.getNewParameters("100205");
		params.put("money", VUtil.vtostr(et_money));
		params.put("sms_cd", VUtil.vtostr(et_code));
		params.put("transPwd", pwd);
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject obj = (JSONObject) msg.obj;
					if (obj != null) {
						if (JSONManager.getError(obj) == -1) {
							InvestAccountCenter.IS_REFRESH = true;
							// The data field holds JSON as a string, so it is parsed a second time
							// to read allAmount; if either step throws, the catch only logs and
							// the screen stays open.
							String data = obj.getString("data");
							JSONObject jObject = new JSONObject(data);
							String allAmount = jObject.getString("allAmount");
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("type", "recharge");
							params.put("title", "结果详情");
							params.put("result", "充值成功");
							// The tip shows the entered amount and the new balance, each parsed by
							// T.parseDouble, with "0.00" used when the balance is empty.
							params.put("tip", new StringBuilder().append("成功充值").append(T.parseDouble(VUtil.vtostr(et_money))).append("元\n账号余额").append(QMUtil.isEmpty(allAmount) ? "0.00" : T.parseDouble(allAmount)).append("元").toString());
							UIManager.switcherFor(fa, CommResultActivity.class, 1, params);

							finish();
						} else if (JSONManager.getError(obj) == -5) {
							ToastManager.showShort(
									RechargeCITICActivity.this,
									JSONManager.getMsg(obj));
							if (cds != null) {
								cds.cancel();
							}
							btn_get_code.setText("点击获取");
							btn_get_code.setEnabled(true);
							et_code.setText("");
							tv_msg.setVisibility(View.GONE);
							et_money.setEnabled(true);
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		};
		DataHandler.sendPostRequest(requen, params, fa, handler, true, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here and the page end in onPause use the same name, so each visit is
		// timed as one page.
		MobclickAgent.onPageStart("RechargeCITICActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RechargeCITICActivity");
	}
}
