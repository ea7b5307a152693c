/*
 * Base fragment whose Volley queue and activity reference are static, so every subclass instance
 * shares them. The queue is fetched in onActivityCreated, fa is updated on attach and on each
 * resume, and onDestroyView cancels requests tagged with this fragment. The remaining overrides
 * forward resume, visibility and view-creation events to the Sensors Data tracker.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.volley.RequestQueue;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;
import com.quanotix.utils.VolleyUtil;

/**
 * fragment基类
 * 
 */
@SensorsDataTrackFragmentAppViewScreen
public class BaseFragment  extends Fragment {
	/**
	 * Static, so all BaseFragment subclasses share one queue; it is null until the first
	 * onActivityCreated has run.
	 */
	protected static RequestQueue requen;
	public FragmentManager fm;
	public static final String tag = "BaseFragment";
	/**
	 * Holds whichever activity attached or resumed most recently, which may differ from this
	 * fragment's own host.
	 */
	public static FragmentActivity fa;
	public static boolean IS_REFRESH = false;

	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		super.onAttach(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		requen = VolleyUtil.getQueue(getContext());
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		fa = getActivity();
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void onDestroyView() {
		if (requen != null) {
			// Volley cancels only requests whose tag is this fragment; other requests on the
			// shared queue keep running.
			requen.cancelAll(this);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}
}
