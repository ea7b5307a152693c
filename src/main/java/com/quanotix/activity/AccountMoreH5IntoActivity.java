/*
 * Collects test values typed into eight fields and opens H5APPTest with them, choosing one of five
 * integer types by which row was tapped. Taps arrive in onClick, which first needs a network
 * connection. It then calls getHPInputDate for the first two rows or getRXInputDate for the other
 * three. These copy trimmed field text into the shared String fields and return false at the first
 * empty one, in which case no screen opens. Otherwise the map built from the shared fields, plus a
 * type from 1 to 5, goes to UIManager.switcher.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;

import java.util.HashMap;
import java.util.Map;

public class AccountMoreH5IntoActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_more;
	
	private RelativeLayout rl_update,rl_custom_center,rl_custom_center2,rl_custom_center3,rl_custom_center4;
	/**
	 * These hold the trimmed text last read from the inputs. Both validators write them and
	 * onClick reads them when filling the map, so a value outlives the tap that read it.
	 */
	private String requestNo = "";
	private String money = "";
	private String pro = "";
	private String name = "";
	private String idcard = "";
	private String userId = "";
	private String parentcode = "";
	private String parentfrom = "";
	
	private EditText et_billId,et_money,et_pro,et_name,et_idcard,et_userId,et_parentcode,et_parentfrom;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_more_html);
		initView();
		setTitle("测试H5入口");
	}
	
	/**
	 * Must run after setContentView, because findViewById searches that layout. Registers this
	 * activity as the click listener on all five rows.
	 */
	void initView(){
	
		et_billId = (EditText) findViewById(R.id.et_billId);
		et_money = (EditText) findViewById(R.id.et_money);
		et_pro = (EditText) findViewById(R.id.et_pro);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_userId = (EditText) findViewById(R.id.et_userId);
		et_parentcode = (EditText) findViewById(R.id.et_parentcode);
		et_parentfrom = (EditText) findViewById(R.id.et_parentfrom);
		
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		rl_update.setOnClickListener(this);
		rl_custom_center = (RelativeLayout) findViewById(R.id.rl_custom_center);
		rl_custom_center.setOnClickListener(this);
		rl_custom_center2 = (RelativeLayout) findViewById(R.id.rl_custom_center2);
		rl_custom_center3 = (RelativeLayout) findViewById(R.id.rl_custom_center3);
		rl_custom_center4 = (RelativeLayout) findViewById(R.id.rl_custom_center4);
		rl_custom_center2.setOnClickListener(this);
		rl_custom_center3.setOnClickListener(this);
		rl_custom_center4.setOnClickListener(this);
	}

	/**
	 * Checks the fields that rows of type 1 and 2 need, in a fixed order: requestNo, money, pro,
	 * name, userId, idcard, parentcode, parentfrom. All eight are read before any check, so the
	 * fields hold the current text even when the result is false. Only the first empty field gets
	 * a toast. With money and name both blank, for example, the user sees only the money prompt.
	 */
	private boolean getHPInputDate(){
		
		boolean date = false;
		
		requestNo = et_billId.getText().toString().trim();
		money = et_money.getText().toString().trim();
		pro = et_pro.getText().toString().trim();
		name = et_name.getText().toString().trim();
		idcard = et_idcard.getText().toString().trim();
		userId = et_userId.getText().toString().trim();
		parentcode = et_parentcode.getText().toString().trim();
		parentfrom = et_parentfrom.getText().toString().trim();
		
		if(requestNo.isEmpty()){
			requestNo = "13000000000";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入流水号", Toast.LENGTH_SHORT).show();
			return date;
		}else if(money.isEmpty()){
			money = "10000";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
			return date;
		}else if(pro.isEmpty()){
			pro = "6";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入期限", Toast.LENGTH_SHORT).show();
			return date;
		}else if(name.isEmpty()){
			name = "小丸子";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return date;
		}else if(userId.isEmpty()){
			userId = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入用户id", Toast.LENGTH_SHORT).show();
			return date;
		}else if(idcard.isEmpty()){
			idcard = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入身份证", Toast.LENGTH_SHORT).show();
			return date;
		}else if(parentcode.isEmpty()){
			parentcode = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入partnerCode", Toast.LENGTH_SHORT).show();
			return date;
		}else if(parentfrom.isEmpty()){
			parentfrom = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入partnerPlatformNo", Toast.LENGTH_SHORT).show();
			return date;
		}
		
		// Reached only when none of the eight values is empty.
		date = true;
		
		return date;
	}
	
	
	/**
	 * Lighter check for rows of type 3 to 5, which reads and requires only requestNo, userId,
	 * parentcode and parentfrom. money, pro, name and idcard keep whatever the last getHPInputDate
	 * call read, or empty strings if it never ran, and they still go into the map.
	 */
	private boolean getRXInputDate(){
		
		boolean date = false;
		
		requestNo = et_billId.getText().toString().trim();
		userId = et_userId.getText().toString().trim();
		parentcode = et_parentcode.getText().toString().trim();
		parentfrom = et_parentfrom.getText().toString().trim();
		
		if(requestNo.isEmpty()){
			requestNo = "13000000000";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入流水号", Toast.LENGTH_SHORT).show();
			return date;
		}else if(userId.isEmpty()){
			userId = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入用户id", Toast.LENGTH_SHORT).show();
			return date;
		}else if(parentcode.isEmpty()){
			parentcode = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入partnerCode", Toast.LENGTH_SHORT).show();
			return date;
		}else if(parentfrom.isEmpty()){
			parentfrom = "";
			Toast.makeText(AccountMoreH5IntoActivity.this, "请输入partnerPlatformNo", Toast.LENGTH_SHORT).show();
			return date;
		}
		
		date = true;
		
		return date;
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Without a connection no validation runs, but the tap is still tracked before returning.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.showShort(getApplicationContext(), "网络异常");
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		// Each case validates first. A false result breaks out of the switch, so only the tracking
		// call after it runs.
		switch (v.getId()) {
		
		case R.id.rl_update:
			if(!getHPInputDate())break;
			// Types 1 and 2 leave userId out of the map, even though getHPInputDate requires it to
			// be filled.
			Map<String, Object> h5map1 = new HashMap<String, Object>();
			h5map1.put("type", 1);
			h5map1.put("requestNo", requestNo);
			h5map1.put("money", money);
			h5map1.put("pro", pro);
			h5map1.put("name", name);
			h5map1.put("idcard", idcard);
			h5map1.put("partnerCode", parentcode);
			h5map1.put("platformNo", parentfrom);
			UIManager.switcher(this, H5APPTest.class,h5map1);
			break;
		case R.id.rl_custom_center:
			if(!getHPInputDate())break;
			Map<String, Object> h5map2 = new HashMap<String, Object>();
			h5map2.put("type", 2);
			h5map2.put("requestNo", requestNo);
			h5map2.put("money", money);
			h5map2.put("pro", pro);
			h5map2.put("name", name);
			h5map2.put("idcard", idcard);
			h5map2.put("partnerCode", parentcode);
			h5map2.put("platformNo", parentfrom);
			UIManager.switcher(this, H5APPTest.class,h5map2);
			break;
		// Types 3 to 5 build the same map with userId added and differ only in the type value.
		case R.id.rl_custom_center2:
			if(!getRXInputDate())break;
			Map<String, Object> h5map3 = new HashMap<String, Object>();
			h5map3.put("type", 3);
			h5map3.put("requestNo", requestNo);
			h5map3.put("money", money);
			h5map3.put("pro", pro);
			h5map3.put("name", name);
			h5map3.put("idcard", idcard);
			h5map3.put("userId", userId);
			h5map3.put("partnerCode", parentcode);
			h5map3.put("platformNo", parentfrom);
			UIManager.switcher(this, H5APPTest.class,h5map3);
			break;
		case R.id.rl_custom_center3:
			if(!getRXInputDate())break;
			Map<String, Object> h5map4 = new HashMap<String, Object>();
			h5map4.put("type", 4);
			h5map4.put("requestNo", requestNo);
			h5map4.put("money", money);
			h5map4.put("pro", pro);
			h5map4.put("name", name);
			h5map4.put("idcard", idcard);
			h5map4.put("userId", userId);
			h5map4.put("partnerCode", parentcode);
			h5map4.put("platformNo", parentfrom);
			UIManager.switcher(this, H5APPTest.class,h5map4);
			break;
		case R.id.rl_custom_center4:
			if(!getRXInputDate())break;
			Map<String, Object> h5map5 = new HashMap<String, Object>();
			h5map5.put("type", 5);
			h5map5.put("requestNo", requestNo);
			h5map5.put("money", money);
			h5map5.put("pro", pro);
			h5map5.put("name", name);
			h5map5.put("idcard", idcard);
			h5map5.put("userId", userId);
			h5map5.put("partnerCode", parentcode);
			h5map5.put("platformNo", parentfrom);
			UIManager.switcher(this, H5APPTest.class,h5map5);
			break;
		}
		// Runs once per tap whichever case was taken, including a failed validation.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

}
