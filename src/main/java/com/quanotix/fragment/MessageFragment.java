/*
 * Hosts a two-page tabbed message center, with platform announcements on the first tab and
 * personal messages on the second, and picks the starting tab from a source value. The
 * one-argument constructor stores the source in the arguments, and onCreateView reads it back.
 * onActivityCreated then builds the tabs, except that source 1 first needs a logged-in user and
 * otherwise sends the user to login. While the fragment is registered on the default EventBus, a
 * MessageCenterFreshEvent replaces the source with its index and rebuilds the tabs, which selects
 * the page again.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.FragmentAdapter;
import com.quanotix.entity.User;
import com.quanotix.event.MessageCenterFreshEvent;
import com.quanotix.event.MinePageFreshEvent;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MessageFragment extends BaseFragment {

    private Toolbar toolbar;
    private View view;
    private TabLayout tab;
    private ViewPager viewpager;
    private PersonalMessageFragment personalMessageFragment;
    private PlatformMessageFragment platformMessageFragment;
    FragmentAdapter mFragmentAdapter;
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    public MessageFragment() {
    }

    /**
     * The source is kept in the arguments bundle as well as in the field, so the value is still
     * there when the system re-creates the fragment.
     */
    @SuppressLint("ValidFragment")
    public MessageFragment(int source) {
        mSource = source;
        Bundle args = new Bundle();
        args.putInt("mSource", source);
        setArguments(args);
    }

    private int mSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments copy overwrites the field, and this is the value that onActivityCreated
        // and initData check later.
        mSource = getArguments().getInt("mSource");
        return inflater.inflate(R.layout.productlist_new_fragment_layout, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before the login branch, so the fragment still gets refresh events
        // when that branch skips building the tabs; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Source 1 opens on the personal messages tab, which needs a logged-in user; without one,
        // no tabs are built here and the login screen opens with this page's two tags instead.
        if (mSource == 1) {

            if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                UserRefreshManager.goLogin(getContext(), "messageCenter", "account_to_login");
            } else {
                initView();
                initData();
            }
        }else {
            initView();
            initData();
        }


    }

    /**
     * EventBus calls this by its onEvent naming convention; the event's index becomes the new
     * source, so an index of 1 selects the personal tab once initData runs.
     */
    public void onEvent(MessageCenterFreshEvent event) {
        mSource = event.getIndex();
        // initData clears titles and fragments before refilling them, so repeated calls do not
        // duplicate tabs or pages.
        initView();
        initData();
        BaseApplication base = (BaseApplication) BaseApplication.getInstance();
        User user = base.getUser_2();
        String masterIdentityStr = user.getMasterIdentity();
        // The mine page is flagged for refresh only when the user's master identity is loanUser.
        if ("loanUser".equals(masterIdentityStr)) {
            //我的页面的标记是否刷新
            MinePageFreshEvent.post(new MinePageFreshEvent(true,"loanUser"));
        }


    }


    private void initView() {
        toolbar = (Toolbar) fa.findViewById(R.id.toolbar);
        view = fa.findViewById(R.id.view);
        tab = (TabLayout) fa.findViewById(R.id.tab);
        viewpager = (ViewPager) fa.findViewById(R.id.viewpager);

        // Both views are hidden, so only the tab strip and the pager show on this screen.
        toolbar.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    private void initData() {
        titles.clear();
        fragments.clear();
        // Title order must match the fragment order below: index 0 is platform announcements and
        // index 1 is personal messages, and setCurrentItem relies on this.
        titles.add("平台公告");
        titles.add("个人消息");

        platformMessageFragment = new PlatformMessageFragment();
        personalMessageFragment = new PersonalMessageFragment();
        fragments.add(platformMessageFragment);
        fragments.add(personalMessageFragment);

        for (int i = 0; i < titles.size(); i++) {
            tab.addTab(tab.newTab().setText(titles.get(i)));
        }

        // With two pages, a limit of 2 keeps both child fragments alive when the user switches
        // tabs, instead of rebuilding them.
        viewpager.setOffscreenPageLimit(fragments.size());
        mFragmentAdapter =
                new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(mFragmentAdapter);
        // Links tab selection and page swipes, so changing either one updates the other.
        tab.setupWithViewPager(viewpager);
        tab.setTabsFromPagerAdapter(mFragmentAdapter);

        // Example: source 1 opens on index 1, personal messages; any other source, such as 0,
        // opens on platform announcements.
        if (mSource == 1) {
            viewpager.setCurrentItem(1);
        } else {
            viewpager.setCurrentItem(0);
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
}
