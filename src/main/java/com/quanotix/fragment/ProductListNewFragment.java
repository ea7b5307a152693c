/*
 * Builds a three-page ViewPager with linked tabs under a toolbar once the activity exists. The
 * host can pick a page through setIndexNum at any time. initView has to run before initData,
 * because initData uses the viewpager and tab it finds. setIndexNum checks whether viewpager
 * exists yet, to decide between selecting now and only remembering mIndex. initData replays the
 * remembered mIndex once the adapter is set.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.adapter.FragmentAdapter;
import com.quanotix.slh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 tab 1 的产品列表：散标（ScatteredListFragment，带即投入口）、债权转让
 * （CreditorTransferListFragment）和家园计划（FamilyListFragment）三个子页。MainActivity 收到 TabSwitchEvent 时用 setIndexNum 选子页。
 */
public class ProductListNewFragment extends BaseFragment {

    private Toolbar toolbar;
    private TabLayout tab;
    private ViewPager viewpager;
    private FragmentAdapter mFragmentAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 要显示的子页；页面还没建好时先记下，建好后再选
     */
    private int mIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.productlist_new_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initData needs the views found by initView, so this order is required.
        initData();
    }

    /**
     * 只在本 fragment 自己的布局里找，tab 和 viewpager 的 id 与别的页面相同
     */
    private void initView() {
        View root = getView();
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        tab = (TabLayout) root.findViewById(R.id.tab);
        viewpager = (ViewPager) root.findViewById(R.id.viewpager);
        toolbar.setTitle(getString(R.string.tab_list));
    }

    private void initData() {
        // Clearing keeps titles and fragments aligned with three entries if this runs again on the
        // same instance. Otherwise the lists would grow to six pages.
        titles.clear();
        fragments.clear();
        titles.add("散标");
        titles.add("债权转让");
        titles.add("家园计划");
        fragments.add(new ScatteredListFragment());
        fragments.add(new CreditorTransferListFragment());
        fragments.add(new FamilyListFragment());

        // 子页都保留，来回切换不重建
        viewpager.setOffscreenPageLimit(fragments.size());
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(mFragmentAdapter);
        tab.setupWithViewPager(viewpager);
        // Applies an index requested before the views existed; if nothing was requested, mIndex is
        // still 0 and the first page is selected.
        setIndexNum(mIndex);
    }

    /**
     * 选中第 index 个子页（0 散标，1 债权转让，2 家园计划）；超出范围时不变
     */
    public void setIndexNum(int index) {
        if (index < 0) {
            return;
        }
        // Before initView, the request is only stored, with no upper bound check. initData's call
        // then applies it: an index of 3 or more is ignored there, because fragments.size() is 3.
        if (viewpager == null) {
            mIndex = index;
        } else if (index < fragments.size()) {
            mIndex = index;
            viewpager.setCurrentItem(index);
        }
    }
}
