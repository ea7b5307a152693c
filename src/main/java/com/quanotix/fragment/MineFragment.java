/*
 * Keeps one of two child fragments in the mine_container, chosen from the current user's
 * masterIdentity. onActivityCreated registers with the default EventBus and places the first
 * child. Both event handlers then go through showAccount, which compares the result with mShowLoan
 * and replaces the child only when the choice differs. onDestroy undoes the registration.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.BaseApplication;
import com.quanotix.event.MinePageFreshEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.slh.R;

import de.greenrobot.event.EventBus;

/**
 * 主页 tab 3 "我的"：借款人（masterIdentity 为 "loanUser"）显示 LoanAccountFragment，
 * 其他用户和未登录时显示 InvestAccountCenter。两者用同一套 id，所以同一时间只放一个。
 * 登录身份变了（MinePageFreshEvent、UserInfoFreshEvent）就换成对应的页面，新页面自己加载数据。
 */
public class MineFragment extends BaseFragment {

    /**
     * 当前放的是否借款人页面；null 表示还没放
     */
    private Boolean mShowLoan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before the first placement, so an identity event that arrives after
        // this point is never missed.
        EventBus.getDefault().register(this);
        showAccount();
    }

    /**
     * 借款人登录后发出
     */
    public void onEvent(MinePageFreshEvent event) {
        showAccount();
    }

    public void onEvent(UserInfoFreshEvent event) {
        showAccount();
    }

    /**
     * 按当前用户的身份放入对应的账户页面，已是该页面时不动
     */
    private void showAccount() {
        String masterIdentity = BaseApplication.getInstance().getUser_2().getMasterIdentity();
        // Calling equals on the literal means a null masterIdentity gives no exception and selects
        // the investor page.
        boolean showLoan = "loanUser".equals(masterIdentity);
        // A null mShowLoan means nothing is placed yet, so the first call always commits. Later
        // calls with an unchanged identity return early: two UserInfoFreshEvents for the same
        // investor cause only one replace.
        if (mShowLoan != null && mShowLoan == showLoan) {
            return;
        }
        mShowLoan = showLoan;
        Fragment fragment = showLoan ? new LoanAccountFragment() : new InvestAccountCenter();
        // 登录页还盖在上面时也要换，所以允许状态已保存后提交
        getChildFragmentManager().beginTransaction()
                .replace(R.id.mine_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // This pairs with the register in onActivityCreated. Without it the default bus keeps a
        // reference to this fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
