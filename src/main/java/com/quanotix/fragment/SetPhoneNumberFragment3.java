/*
 * Lets the user change the bound mobile number in two steps: request a verification code for the
 * new number, then submit the number together with that code. onCreateView binds both buttons to
 * onClick. Both paths reject a number equal to the "PhoMail" argument, and both check the number's
 * format before anything is sent. Saving goes through reqSavePhoneMail, which posts the request
 * and handles the reply on a Handler. A successful reply shows a dialog whose button sets result
 * 10 on the hosting activity, posts an account refresh event and closes the activity.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.event.AccountCenterFreshEvent;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.L;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.utils.VUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhoneNumberFragment3 extends BaseFragment2 implements
		View.OnClickListener {
	/**
	 * These fields are bound in onCreateView, and onClick and reqSavePhoneMail read them, so both
	 * assume the view has already been created.
	 */
	private EditText code;
	private EditText et_phone;
	private Button obtain;

	public static SetPhoneNumberFragment3 getNewInstance() {
		SetPhoneNumberFragment3 pf = new SetPhoneNumberFragment3();
		return pf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_phone_3, container,
				false);
		Button save = (Button) v.findViewById(R.id.bn_save);
		save.setOnClickListener(this);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		obtain = (Button) v.findViewById(R.id.re_obtain);
		obtain.setOnClickListener(this);
		code = (EditText) v.findViewById(R.id.vali_code);
		return v;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_obtain:
			String str = et_phone.getText().toString();
			if (!StringManager.isMobileNO(str)) {
				ToastManager.showShort(getActivity(), "请填写正确的手机号码");
				// Each early return records the click first, because returning skips the shared
				// tracking call at the end of onClick.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			try {
				String orgPhone = getArguments().getString("PhoMail");
				if (orgPhone.equals(VUtil.vtostr(et_phone))) {
					ToastManager.showShort(getActivity(), "此手机号已存在");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
			} catch (Exception e) {
				// 取不到原号码时照常继续
			}
			// The button is disabled before the request and handed to ComAsk.getVerifyCode along
			// with the activity; nothing in this class enables it again.
			obtain.setEnabled(false);
			StatisticsUtils.modifyPhoneNumClick(str);
			ComAsk.getVerifyCode(str, parent, obtain, true);
			break;
		case R.id.bn_save:
			try {
				// The same duplicate check runs again on save, so submitting is blocked even if a
				// code was requested before the text was edited back to the original number.
				String orgPhone = getArguments().getString("PhoMail");
				if (orgPhone.equals(VUtil.vtostr(et_phone))) {
					ToastManager.showShort(getActivity(), "此手机号已存在");
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
			} catch (Exception e) {
				// 取不到原号码时照常继续
			}
			reqSavePhoneMail();
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	private void reqSavePhoneMail() {
		Map<String, String> mp = DataHandler.getNewParameters("7");
		String str = et_phone.getText().toString();
		// The number is checked again here because it may have been edited after the code was
		// requested.
		if (!StringManager.isMobileNO(str)) {
			ToastManager.showShort(getActivity(), "请填写正确的手机号码");
		} else {
			mp.put("cellPhone", str);
			String cs = code.getText().toString();
			// Any code of 4 or more characters passes the local check: "123" is rejected with a
			// toast, while "1234" is sent.
			if (cs.length() < 4) {
				ToastManager.showShort(getActivity(),
						getString(R.string.valicode_wrong));
			} else {
				mp.put("randomCode", cs);
				// The same user id is sent under both the "id" and "user_id" keys.
				mp.put("id", BaseApplication.getInstance().getUser_2().getId());
				mp.put("user_id", BaseApplication.getInstance().getUser_2().getId());
				// The Handler is created on the thread running onClick, so handleMessage runs on
				// that thread's looper; msg.obj is cast to the JSONObject response.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(final Message msg) {
						try {
							JSONObject response = (JSONObject) msg.obj;
							L.d("设置、修改 手机："+response.toString());
							// An error field equal to ErrorOne (-1) is the success case here. Any
							// other value, or a missing field that throws JSONException, leaves
							// the screen unchanged and shows no message.
							if (response.getInt("error") == ConstantManager.ErrorOne) {
								UIManager.getCommDialog(parent, "提示",
												response.getString("msg"),"确定",false,
												new SweetAlertDialog.OnSweetClickListener() {

													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														// Result code 10 goes to whatever started the
														// hosting activity, and the refresh event is posted
														// before the activity closes.
														parent.setResult(10);
														AccountCenterFreshEvent.post(new AccountCenterFreshEvent(true));
														parent.finish();
													}
												});
							}
						}catch (JSONException e) {}
					}
				};
				DataHandler.sendPostRequest(requen, mp, parent, handler, true,true);
				// The submit statistic is recorded only after the request has been sent, not when
				// validation fails.
				StatisticsUtils.modifyPhoneSubmitClick();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page is started here and ended in onPause under the same name, so it is timed only
		// while it is visible.
		MobclickAgent.onPageStart("SetPhoneNumberFragment3");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetPhoneNumberFragment3");
	}
}
