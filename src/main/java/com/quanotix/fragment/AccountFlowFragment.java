/*
 * Lists the user's account flows grouped into MonthFlow items, with a pop-up for filtering by type
 * and date range. initData builds the condition list from a string array chosen by user identity,
 * sends request "214" and binds the adapter to the shared data list. onSuccess refills that list
 * and notifies the adapter. When the pop-up reports a choice, onFinishSelect stores the type name
 * and dates and sends the request again; getBillTypeCode turns the name into the numeric type
 * code.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.adapter.AccountFlowParentAdapter;
import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.MonthFlow;
import com.quanotix.entity.User;
import com.quanotix.slh.R;
import com.quanotix.view.ConditionsScreenPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户流水Fragment
*/
@SuppressLint("ValidFragment")
public class AccountFlowFragment extends BaseFragment2 implements HttpRequestListener, ConditionsScreenPopWindow.ConditionClickListener{

	private ListView listView;
	// 解析完毕以后的数据
	private List<MonthFlow> data = new ArrayList<>();
	private List<ConditionTypeBean> conditionList = new ArrayList<>();
	AccountInfomationActivity fa;

	private LinearLayout empty_container;
	private AccountFlowParentAdapter parentAdapter;
	private String[] arrayData;
	private View view;
	private ConditionsScreenPopWindow selectPopWindow;
	/**
	 * An empty name maps to code 0, the same as "全部" (all), so the first request asks for every
	 * type.
	 */
	private String mBillType="";
	/**
	 * Both dates stay null until the pop-up returns a selection; they are then sent exactly as
	 * received.
	 */
	private String beginTime;
	private String lastTime;
	/**
	 * Flipped only by selectConditionClick, so successive calls alternate between showing and
	 * dismissing the pop-up.
	 */
	private boolean isShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_account_flow, container,
				false);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		fa = (AccountInfomationActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initData();
	}

	/**
	 * FIND VIEW
	 */
	private void findViews() {
		listView = (ListView) fa.findViewById(R.id.listview);
		empty_container = (LinearLayout) fa.findViewById(R.id.empty_container);
		view = fa.findViewById(R.id.view);
	}

	/**
	 * 初始化筛选条件并请求账户流水
	 */
	private void initData() {
		BaseApplication base= (BaseApplication) parent.getApplication();
		//从Application中获取到User 的对象  进行操作
		User user = base.getUser_2();
		String masterIdentity = user.getMasterIdentity();

		//根据用户的不同身份  找到不同的  条件数组数据
		if("loanUser".equals(masterIdentity)){
			// Loan users and other identities get different condition arrays, so the available
			// type names depend on identity.
			arrayData = getResources().getStringArray(R.array.condition_loan);
		}else {
			arrayData = getResources().getStringArray(R.array.condition_invest);
		}

		//此时 arrayData 里面 保存的是 从资源存入的 类型数据  并且通过循环 放入到  对象中去
		for (int i = 0;i<arrayData.length;i++){
			// Each bean records its position in the array as its index. Only the entry named "全部"
			// (all) starts out selected.
			ConditionTypeBean conditionTypeBean = new ConditionTypeBean(arrayData[i],i);
			if("全部".equals(conditionTypeBean.getTypeName())){
				conditionTypeBean.isSelected = true;
			}else{
				conditionTypeBean.isSelected = false;
			}
			conditionList.add(conditionTypeBean);
		}
		//请求账户流水
		load();
		// 实例化Adapter
		parentAdapter = new AccountFlowParentAdapter(data, fa);
		// 设置listivew的适配器
		listView.setAdapter(parentAdapter);
	}

	public void selectConditionClick() {

		// Created once and then reused with the same conditionList, so earlier selections carry
		// over between openings.
		if (selectPopWindow == null) {
			selectPopWindow = new ConditionsScreenPopWindow(getActivity(),
					2,conditionList,3);
		}

		if (!isShow) {
			selectPopWindow.showPopupWindow(view);
			selectPopWindow.setSelectListener(this);
			isShow = true;
		} else {
			selectPopWindow.dismiss();
			isShow = false;
		}
	}


	private void load() {
		User user = ((BaseApplication) fa.getApplication()).getUser_2();
		Map<String, String> parameters = DataHandler.getParameters("214");
		parameters.put("userId", user.getId());
		// The int code is turned into a string for the request map.
		parameters.put("type", getBillTypeCode()+"");
		parameters.put("beginTime", beginTime);
		parameters.put("lastTime", lastTime);
		HttpRequestUtil.sendPostRequest(requen, parameters,fa, true, this);

	}

	/**
	 * Maps the selected name to the server's type code: for example "回款" gives 6 and "其他" gives
	 * 100. Any name not listed, including "", gives 0.
	 */
	private int getBillTypeCode(){
		int mType = 0;
		switch (mBillType){
			case"全部":
				mType = 0;
				break;
			case"充值":
				mType = 1;
				break;
			case"提现":
				mType = 2;
				break;
			case"出借":
				mType = 3;
				break;
			case"放款":
				mType = 4;
				break;
			case"还款":
				mType = 5;
				break;
			case"回款":
				mType = 6;
				break;
			case"其他":
				mType = 100;
				break;
		}
		return mType;
		
	}
	@Override
	public void onSuccess(String optCode, JSONObject response) {
		JSONObject obj = response;
		try {
			String info = obj.getString("data");
			Gson gson = new Gson();

			List<MonthFlow> list = gson.fromJson(info,
					new TypeToken<List<MonthFlow>>() {}.getType());

			// A null or empty result shows the empty view without clearing data, so the old rows
			// stay in the hidden list.
			if (list == null || list.size() == 0) {
				empty_container.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				data.clear();
				empty_container.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				data.addAll(list);
				parentAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			empty_container.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountFlowFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountFlowFragment");

	}

	@Override
	public void onFinishSelect(List<ConditionTypeBean> mAllTypeList, String dateStartStr, String dateEndtStr) {
		// Only the first selected type is used; an empty selection falls back to "全部" (all), which
		// is code 0.
		if(mAllTypeList.size()>0){
			mBillType = mAllTypeList.get(0).getTypeName();
		}else{
			mBillType = "全部";
		}
    	this.beginTime = dateStartStr ;
    	this.lastTime = dateEndtStr ;
    	// Re-sends request "214" with the new filter; the reply then replaces the list contents in
    	// onSuccess.
    	load();

	}
}
