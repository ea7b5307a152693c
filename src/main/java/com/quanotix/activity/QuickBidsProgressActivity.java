/*
 * Shows a progress page after a quick bid, offering two actions through one click listener. "View
 * list" opens MyQuickBidsActivity and closes this page when the user is logged in, and otherwise
 * starts the login flow. "Continue bidding" first checks the network, then posts a tab switch
 * event and closes the page. Every click is reported to Sensors Data once, whichever branch it
 * takes, and Umeng page timing is started in onResume and ended in onPause.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.event.TabSwitchEvent;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 快速投标进度页面
 */
public class QuickBidsProgressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_look_bids_list;        //查看列表
    private TextView tv_contunt_bids;        //继续投标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs, so the content view already
        // exists during the base class setup.
        setContentView(R.layout.activity_quick_bids_progress);
        super.onCreate(savedInstanceState);

        setTitle("快速投标进度");

        initView();
    }

    private void initView() {
        tv_look_bids_list = (TextView) fa.findViewById(R.id.tv_look_bids_list);
        tv_contunt_bids = (TextView) fa.findViewById(R.id.tv_contunt_bids);

        tv_look_bids_list.setOnClickListener(this);// 查看列表
        tv_contunt_bids.setOnClickListener(this);//继续投标

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // One listener serves both text views, and the clicked view is told apart by its id.
        switch (v.getId()) {
            case R.id.tv_look_bids_list:
                BaseApplication app = BaseApplication.getInstance();
                if (!app.getUser_2().isLogged()) {//未登录
                    // Not logged in: hands off to the login flow with the "quick_invest_to_login"
                    // tag and leaves this page open.
                    UserRefreshManager.goLogin(this, "", "quick_invest_to_login");
                } else {//进入快速投标列表
                    // Finishing after the switch keeps this progress page from coming back when
                    // the user presses back.
                    UIManager.switcher(fa, MyQuickBidsActivity.class);
                    finish();
                }
                break;
            case R.id.tv_contunt_bids://继续投标
                if (!DataHandler.isNetworkConnected(fa)) {
                    ToastManager.showShort(fa, "网络异常");
                    // The early return skips the tracking call at the end of the method, so the
                    // click is tracked here instead; each path through onClick tracks exactly
                    // once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Posts the tab switch event and closes this page; the listener of the event does
                // the actual switch.
                TabSwitchEvent.post(new TabSwitchEvent(1, 0, 0));
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @Override
    public void onResume() {
        super.onResume();
        //手动统计页面
        MobclickAgent.onPageStart("QuickBidsProgressActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page timing that onResume started with the same name.
        MobclickAgent.onPageEnd("QuickBidsProgressActivity");
    }
}
