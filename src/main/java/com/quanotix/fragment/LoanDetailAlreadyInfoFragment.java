/*
 * Shows the details of one loan that is being repaid or has been settled, using the
 * InvestLoanShowItem given to the constructor. onCreateView inflates the layout and keeps the root
 * in view, then onActivityCreated calls initView, which finds each field and fills them only when
 * currentBean is a RepayingDto or SettledDto. initView also copies the bid id into billId, which
 * the agreement-title click later passes on toward AgreementListActivity, so that click relies on
 * initView having run. The remaining lifecycle overrides report page start, end and visibility
 * changes to the Umeng and Sensors Data analytics SDKs.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.AgreementListActivity;
import com.quanotix.bean.RepayingDto;
import com.quanotix.bean.SettledDto;
import com.quanotix.entity.InvestLoanShowItem;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint warning is suppressed because the loan item arrives through a constructor argument; a
 * fragment the system recreates goes through the empty constructor, so currentBean is null and no
 * field gets filled.
 */
@SuppressLint("ValidFragment")
public class LoanDetailAlreadyInfoFragment extends Fragment{

	private TextView tv_loan_count;
	private TextView tv_loan_limit;
	private TextView tv_title_account;
	private TextView tv_interest;
	private TextView tv_actual_amoun;
	private TextView tv_actual_interest;
	private TextView tv_title_date;
	private TextView tv_title_limit;
	private TextView tv_title_compact;
	private TextView tv_last_date;
	private LinearLayout ll_last_date;
	private TextView tv_statue;
	private TextView tv_code;
	private TextView tv_pro_name;
	private TextView tv_start_date;
	/**
	 * Null when built through the no-argument constructor; initView then fills nothing, and the
	 * click handler falls back to its default labels.
	 */
	private InvestLoanShowItem currentBean;
	/**
	 * Copied from the item in initView; stays null when the item is neither a RepayingDto nor a
	 * SettledDto, and is sent as "billId" in the agreement click.
	 */
	private String billId;
	
	public LoanDetailAlreadyInfoFragment(InvestLoanShowItem currentBean) {
		super();
		this.currentBean = currentBean;
	}

	public LoanDetailAlreadyInfoFragment() {
		super();
	}

	/**
	 * Root view stored by onCreateView; initView resolves every child through it, so it must be
	 * set before onActivityCreated runs.
	 */
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_loan_detail_already_info, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here, after onCreateView has stored the root, so every findViewById in initView has
		// a view to search.
		initView();
	}
	
	private void initView() {
		tv_loan_count = (TextView) view.findViewById(R.id.tv_loan_count);
		tv_loan_limit = (TextView) view.findViewById(R.id.tv_loan_limit);
		tv_title_account = (TextView) view.findViewById(R.id.tv_title_account);
		tv_interest = (TextView) view.findViewById(R.id.tv_interest);
		tv_actual_amoun = (TextView) view.findViewById(R.id.tv_actual_amoun);
		tv_actual_interest = (TextView) view.findViewById(R.id.tv_actual_interest);
		tv_title_date = (TextView) view.findViewById(R.id.tv_title_date);
		tv_title_limit = (TextView) view.findViewById(R.id.tv_title_limit);
		tv_title_compact = (TextView) view.findViewById(R.id.tv_title_compact);
		tv_last_date = (TextView) view.findViewById(R.id.tv_last_date);
		ll_last_date = (LinearLayout) view.findViewById(R.id.ll_last_date);
		tv_statue = (TextView) view.findViewById(R.id.tv_statue);
		tv_code = (TextView) view.findViewById(R.id.tv_code);
		tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
		tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
		// The two instanceof checks are independent; an item of any other InvestLoanShowItem type
		// leaves each view with its layout text, while the click listener below is still attached.
		if (currentBean != null) {
			if (currentBean instanceof RepayingDto) { 
				RepayingDto bean = (RepayingDto) currentBean;
				//保存billId
				billId = bean.getBidId();
				tv_statue.setText(bean.getLoanStatus());
				tv_code.setText(bean.getApplySerialNo());
				tv_pro_name.setText(bean.getProductName());
				tv_start_date.setText(bean.getAuditDate());
				// tv_loan_count and tv_loan_limit get the plain string of T.parseDouble's result,
				// while the four amount views below get the same kind of string with 元 appended.
				tv_loan_count.setText(com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString());
				tv_loan_limit.setText(com.quanotix.utils.T.parseDouble(bean.getNotRepayTotalMoney()).toString());
				
				tv_title_account.setText(com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString()+"元");
				tv_interest.setText(com.quanotix.utils.T.parseDouble(bean.getTotalInterest()).toString()+"元");
				tv_actual_amoun.setText(com.quanotix.utils.T.parseDouble(bean.getActualAmount()).toString()+"元");
				tv_actual_interest.setText(com.quanotix.utils.T.parseDouble(bean.getActualInterest()).toString()+"元");
				tv_title_date.setText(bean.getApplyDate());
				tv_title_limit.setText(bean.getLoanPeriods());
				// The last-pay-date row is shown only for a non-null, non-empty date; otherwise
				// the whole row is hidden rather than left blank.
				if(bean.getLastPayDate() != null && !bean.getLastPayDate().isEmpty()){
					ll_last_date.setVisibility(View.VISIBLE);
					tv_last_date.setText(bean.getLastPayDate());
				}else{
					ll_last_date.setVisibility(View.GONE);
				}
				
			}
			if (currentBean instanceof SettledDto) {	
				SettledDto bean = (SettledDto) currentBean;
				//保存billId
				billId = bean.getBidId();
				tv_statue.setText(bean.getLoanStatus());
				tv_code.setText(bean.getApplySerialNo());
				tv_pro_name.setText(bean.getProductName());
				tv_start_date.setText(bean.getAuditDate());
				
				tv_loan_count.setText(com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString());
				tv_loan_limit.setText(com.quanotix.utils.T.parseDouble(bean.getNotRepayTotalMoney()).toString());
				tv_title_account.setText(com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString()+"元");
				tv_interest.setText(com.quanotix.utils.T.parseDouble(bean.getTotalInterest()).toString()+"元");
				tv_actual_amoun.setText(com.quanotix.utils.T.parseDouble(bean.getActualAmount()).toString()+"元");
				tv_actual_interest.setText(com.quanotix.utils.T.parseDouble(bean.getActualInterest()).toString()+"元");
				tv_title_date.setText(bean.getApplyDate());
				tv_title_limit.setText(bean.getLoanPeriods());
				// The settled branch sets the date text without changing ll_last_date, so the row
				// keeps the visibility from the layout.
				tv_last_date.setText(bean.getLastPayDate());
			}
		}
		tv_title_compact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Default title, kept when there is no item or the item is neither DTO type;
				// otherwise it is replaced by the product name.
				String s = "借款协议";
				if(currentBean!=null){
					if (currentBean instanceof RepayingDto) {
						s = ((RepayingDto)currentBean).getProductName();
					}else if(currentBean instanceof SettledDto) {
						s = ((SettledDto)currentBean).getProductName();
					}
				}
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("title", "借款协议列表");
				map.put("billId", billId);
				// When currentBean is null, s still holds the default, so both sides give the same
				// value; for a RepayingDto whose product name is "A", bidName becomes "A".
				map.put("bidName", currentBean == null ? "借款协议" : s);
				UIManager.switcher(getActivity(), AgreementListActivity.class,map);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	 
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, which must use the same page name string.
		MobclickAgent.onPageStart("LoanDetailAlreadyInfoFragment"); // 统计页面
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoanDetailAlreadyInfoFragment");

	}

	/**
	 * This override and setUserVisibleHint forward visibility changes to Sensors Data, so
	 * hide/show and pager visibility are tracked, not only resume.
	 */
	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

}
