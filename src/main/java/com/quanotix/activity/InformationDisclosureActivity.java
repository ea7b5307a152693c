/*
 * Fetches the disclosure menu with request 100702 and lists its titles; tapping a row opens
 * InformationsActivity with that row's title, opt and type. Two parallel lists hold the data.
 * titles backs the ArrayAdapter and menus holds the raw JSON items at the same indices, so
 * onItemClick can look up the item by row position.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息披露菜单（opt 100702）：每一项打开 InformationsActivity
 * 菜单项 data[]: title 标题, opt 列表分类（100520 为平台运营数据）, type 分类 type
 */
public class InformationDisclosureActivity extends BaseActivity implements HttpRequestListener,
		AdapterView.OnItemClickListener {

	private ListView lv_menu;
	private ArrayAdapter<String> adapter;
	private List<String> titles = new ArrayList<String>();
	private List<JSONObject> menus = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_information_disclosure);
		super.onCreate(savedInstanceState);
		setTitle("信息披露");
	}

	@Override
	protected void findViews() {
		lv_menu = (ListView) findViewById(R.id.lv_menu);
	}

	@Override
	protected void init() {
		// The adapter wraps the titles list itself, so clearing and refilling it and calling
		// notifyDataSetChanged redraws the rows without a new adapter.
		adapter = new ArrayAdapter<String>(this, R.layout.infomation_item, R.id.tv_title, titles);
		lv_menu.setAdapter(adapter);
		lv_menu.setOnItemClickListener(this);
		Map<String, String> parameters = DataHandler.getParameters("100702");
		// The request goes out after the adapter and click listener are attached, so the response
		// always finds them in place.
		HttpRequestUtil.sendPostRequest(requen, parameters, fa, true, this);
	}

	@Override
	public void onSuccess(String code, JSONObject response) {
		try {
			// Only a result of -1 from JSONManager.getError updates the menu; any other value
			// leaves the current rows as they are.
			if (JSONManager.getError(response) == -1) {
				JSONArray array = response.getJSONArray("data");
				// Both lists are cleared and filled together so a row position indexes the same
				// item in each.
				titles.clear();
				menus.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					menus.add(item);
					titles.add(item.optString("title"));
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * A failed request is ignored; the menu keeps its rows, which on first load means an empty
	 * list.
	 */
	@Override
	public void onFailure(Throwable th) {
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = menus.get(position);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", item.optString("title"));
		// optInt gives 0 for a missing field, and InformationsActivity treats opt 0 as the
		// recharge-limit page.
		map.put("opt", item.optInt("opt"));
		map.put("type", item.optInt("type"));
		UIManager.switcher(fa, InformationsActivity.class, map);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InformationDisclosureActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationDisclosureActivity");
	}
}
