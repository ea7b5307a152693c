/*
 * Lists the bank card bound to the account, taken from a JSON array in the shanghaiBanks intent
 * extra, and adds a 换绑银行卡 action on the right of the title bar. Only the first card in the array
 * is shown. Its bind status decides what the action does: at status 1 it opens
 * ModifyDealPwdNewActivity with type 3 and opt 100407 and closes this screen; otherwise it shows a
 * toast saying the card is under review. An empty extra shows the no-card view instead of the
 * list.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.adapter.BoundCardLisViewAdapter;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.ToastManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 */

public class BoundBankActivity extends BaseActivity {
	ListView boundCardListView;
	BoundCardLisViewAdapter boundCardListViewAdapter;
	public int deletpostion;
	public static final int addAskCode = 2185;
	public static final int editAskCode = 2456;
	private List<CreditCard> bounddatalist;
	private int bindbankstatus;
	public static boolean deletBank = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before super.onCreate, because the base class binds views
		// and runs its hooks inside onCreate.
		setContentView(R.layout.activity_boundcard_layout);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.set_credit));
		// A static flag, so it is reset each time this screen is created.
		deletBank = false;
		bounddatalist = new ArrayList<>();
		initview();
		setRightText("换绑银行卡", 0, new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// bindbankstatus stays 0 when no card was parsed, so with an empty extra the
				// action only shows the toast.
				if (bindbankstatus == 1) {
					StatisticsUtils.accountInfoLookClick("modifyBankCard");
					Intent intent = new Intent();
					intent.putExtra("type", 3);
					intent.putExtra("opt", "100407");
					intent.setClass(BoundBankActivity.this, ModifyDealPwdNewActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastManager.show(BoundBankActivity.this, "审核中,暂缓换绑卡");
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void initview() {
		boundCardListView = (ListView) this.findViewById(R.id.boundcard_listview);
		boundCardListView.setDivider(null);
		boundCardListViewAdapter = new BoundCardLisViewAdapter(this, bounddatalist);
		requestData();
	}

	private void requestData() {
		String shanghaiBanks = getIntent().getStringExtra("shanghaiBanks");
		if (QMUtil.isEmpty(shanghaiBanks)) {
			findViewById(R.id.tv_bankManage_noCard).setVisibility(View.VISIBLE);
		} else {
			if (QMUtil.isNotEmpty(shanghaiBanks)) {
				// If the extra holds two cards, only temp.get(0) is kept and marked with
				// setIsCitic(1), so the list always has at most one entry.
				List<CreditCard> temp = JSON.parseArray(shanghaiBanks, CreditCard.class);
				if (temp != null && temp.size() > 0) {
					CreditCard card = temp.get(0);
					bindbankstatus = card.getBindbankstatus();
					card.setIsCitic(1);
					bounddatalist.add(card);
				}
			}
			// The adapter is rebuilt on the list that was just filled and then attached, so the
			// card shows without a later refresh.
			boundCardListViewAdapter = new BoundCardLisViewAdapter(this, bounddatalist);
			boundCardListView.setAdapter(boundCardListViewAdapter);
			boundCardListViewAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onResume() {
		// Umeng page tracking by class name runs on top of the session tracking in the base
		// onResume and onPause.
		super.onResume();
		MobclickAgent.onPageStart("BoundBankActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BoundBankActivity");

	}

}
