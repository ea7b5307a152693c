/*
 * Push reminder settings screen. On creation it fetches the user's three reminder flags and
 * mirrors them on three switches, and each change to one of those switches sends all three flags
 * back. The flags are kept in activityPush, investPush and billPush, which the load response and
 * the toggle listeners share. Both calls are Volley GET requests built from DataHandler parameter
 * maps holding the user id. Both responses treat error -1 as success and -2 as an expired login.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 * 消息推送是155~156
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener {
	private Map<String, String> MysetMap;// 获取推送设置接口
	private Map<String, String> MysetpushMap;// 消息推送设置接口
	private RequestQueue requen;
	private SwitchButton sw_pushi;
	private SwitchButton sw_licai;
	private SwitchButton sw_zhangdan;
	private SwitchButton sw_huodong;
	/**
	 * These defaults (activity off, invest and bill on) stay in effect until a load response
	 * replaces them, or for good if the device is offline.
	 */
	private int activityPush = 0;
	private int investPush = 1;
	private int billPush = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		setTitle(getString(R.string.set_title));
		// initData runs first, but Volley delivers its response on the main thread after onCreate
		// has returned, so the switches initView assigns exist by the time successLisen uses them.
		initData();
		initView();
	}

	void initData() {
		requen = Volley.newRequestQueue(this);
		MysetMap = DataHandler.getNewParameters("156");
		MysetMap.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
		// When offline, only a toast is shown and no request is queued.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			// A null request body makes JsonObjectRequest issue a GET, so every parameter travels
			// in the URL built by getBuildUrl.
			JsonObjectRequest request1 = new JsonObjectRequest(DataHandler.getBuildUrl(MysetMap), null, successLisen,
					errListen);
			requen.add(request1);
		}

	}
	// 监听
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("推送设置---opt=156" + response.toString());
			try {
				// Each flag is compared with 1: a reply of activityPush 1, investPush 0, billPush
				// 1 turns the activity and bill switches on and the invest switch off.
				if (response.getInt("error") == -1) {
					activityPush = response.getInt("activityPush");
					investPush = response.getInt("investPush");
					billPush = response.getInt("billPush");
					if (investPush == 1) {
						sw_licai.setChecked(true);
					} else {
						sw_licai.setChecked(false);
					}
					if (billPush == 1) {
						sw_zhangdan.setChecked(true);
					} else {
						sw_zhangdan.setChecked(false);
					}
					if (activityPush == 1) {
						sw_huodong.setChecked(true);
					} else {
						sw_huodong.setChecked(false);
					}

				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(SetingActivity.this,
							getResources().getString(R.string.please_login_expired));
				} else {
					// Any other code is logged through errListen, and the server's msg text is
					// shown to the user.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(SetingActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
			}

		}
	};
	// 错误监听
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	void initView() {
		sw_pushi = (SwitchButton) findViewById(R.id.set_push);
		sw_licai = (SwitchButton) findViewById(R.id.set_licai);
		sw_zhangdan = (SwitchButton) findViewById(R.id.set_zhangdan);
		sw_huodong = (SwitchButton) findViewById(R.id.set_huodong);
		// This switch only shows a toast; it changes none of the three flags and sends no request.
		sw_pushi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 开启推送
					ToastManager.show(SetingActivity.this, "开启推送");
				} else { // 关闭推送
					ToastManager.show(SetingActivity.this, "关闭推送");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		// Each of the three reminder listeners updates its own flag and then sends all three, so
		// the other two values come from whatever the fields hold at that moment.
		sw_licai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 理财开启提醒
					investPush = 1;
					setpush(activityPush, investPush, billPush);
					ToastManager.show(SetingActivity.this, "理财招标提醒开启");
				} else {// 理财关闭提醒
					investPush = 0;
					setpush(activityPush, investPush, billPush);
					ToastManager.show(SetingActivity.this, "理财招标提醒关闭");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		sw_zhangdan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 账单开启提醒
					billPush = 1;
					setpush(activityPush, investPush, billPush);
					ToastManager.show(SetingActivity.this, "账单提现提醒开启");
				} else {// 账单关闭提醒
					billPush = 0;
					setpush(activityPush, investPush, billPush);
					ToastManager.show(SetingActivity.this, "账单提现提醒关闭");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		sw_huodong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 活动开启提醒
					activityPush = 1;
					setpush(activityPush, investPush, billPush);
					ToastManager.show(SetingActivity.this, "活动提醒开启");
				} else {// 活动关闭提醒
					activityPush = 0;
					setpush(activityPush, investPush, billPush);
					ToastManager.show(SetingActivity.this, "活动提醒关闭");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});

	}
	/**
	 * The parameters shadow the fields of the same names; callers pass the fields. For example,
	 * with activity 1, invest 0, bill 1 loaded, switching invest on sends 1, 1, 1.
	 */
	void setpush(int activityPush,int investPush,int billPush){
		// A new queue is created on every call and replaces the one held in requen.
		requen = Volley.newRequestQueue(this);
		MysetpushMap = DataHandler.getNewParameters("155");
		MysetpushMap.put("userId", ((BaseApplication) getApplication()).getUser_2().getId());
		MysetpushMap.put("activityPush", activityPush + "");
		MysetpushMap.put("investPush", investPush + "");
		MysetpushMap.put("billPush", billPush + "");
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(MysetpushMap), null,
					successLisen1, errListen1);
			requen.add(request);
		}
				
	}
	// 监听
	private Response.Listener<JSONObject> successLisen1 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("推送设置---opt=156" + response.toString());
			try {
				// On success nothing more is needed, since the switch already shows the new state.
				if (response.getInt("error") == -1) {
					
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(SetingActivity.this,
							getResources().getString(R.string.please_login_expired));
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(SetingActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
			}

		}
	};
	// 错误监听
	private Response.ErrorListener errListen1 = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	@SensorsDataInstrumented
	public void onClick(View arg0) {
		// The click is only reported to the tracker; no other action is taken.
		SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the one in onPause so page start and end pair up.
		MobclickAgent.onPageStart("SetingActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetingActivity");
	};
}
