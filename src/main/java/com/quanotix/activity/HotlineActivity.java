/*
 * Shows the customer hotline and email, fetched from the server, and opens the phone dialer when
 * the hotline label is tapped. onCreate builds the views and then sends request "128" as a Volley
 * JsonObjectRequest. successLisen fills both labels when the reply's error is -1, and errListen
 * hands failures to DataHandler.errorHandler.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/*
 * 热线电话Activity
 */
public class HotlineActivity extends BaseActivity implements View.OnClickListener {
	private TextView Hotline_tv, mail_tv;
	/**
	 * Hotline stays null until a successful reply arrives, and onClick checks for that.
	 */
	private String Hotline,mail;
	private Map<String, String> paraMap;
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// getString throws if a key is missing. The catch then leaves the remaining labels
				// as they were. A missing "hotline" key, for example, also leaves the email label
				// unset.
				if (JSONManager.getError(response) == -1) {
					Hotline = response.getString("hotline");
					Hotline_tv.setText("客服热线 ："+Hotline);
					mail = response.getString("companyEmail");
					mail_tv.setText("客服邮箱 ："+mail);
				}
			} catch (Exception e) {
			}
		}
	};
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline);
		setTitle(getString(R.string.hot_line));
		initView();
		initData();
	}
	
	void initView() {
		Hotline_tv = (TextView) findViewById(R.id.hotline_tv);
		mail_tv = (TextView) findViewById(R.id.mail_tv);
		Hotline_tv.setOnClickListener(this);
		
	}
	void initData() {
		paraMap = DataHandler.getNewParameters("128");
		// Without a network this only shows a toast, and the request is still queued.
		if (!DataHandler.isNetworkConnected(this))
			ToastManager.show(this, "无法连接到网络");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
		// Tags the request with this activity so the queue can cancel this screen's requests by
		// tag.
		request.setTag(this);
		requen.add(request);
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotline_tv:
			final Intent intent = new Intent();  
	        //系统默认的action，用来打开默认的电话界面  
	        intent.setAction(Intent.ACTION_DIAL);  
	        //需要拨打的电话号码  
	        if(Hotline != null && Hotline.length() > 5) {
	        	intent.setData(Uri.parse("tel:" + Hotline));
	        	startActivity(intent); 
	        }
	        break;
		default:
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng page timing. onPause ends it under the same page name.
		MobclickAgent.onPageStart("HotlineActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("HotlineActivity");
	}
}
