/*
 * Hosts three tab pages for one borrow (project details, risk-control info and join records) and
 * fills the first two from a single request. onActivityCreated finds the tab bar and pager, builds
 * the pages and their titles, then posts request code 100905 with the borrow id and the user id. A
 * reply whose error code is -1 is parsed into InvestProjectBean, and its login flag, detail list
 * and risk text go to the project and risk pages. The join page gets the borrow id when it is
 * built. The borrow id is also kept in the arguments so it survives recreation.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.FragmentAdapter;
import com.quanotix.bean.InvestProjectBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.slh.R;
import com.quanotix.view.NoSlideShowViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class InvestScatteredFragment extends BaseFragment implements HttpRequestListener {

    private InvestProjectFragment investProjectFragment;
    private InvestRiskControlFragment investRiskControlFragment;
    private InvestJoinFragment investJoinFragment;
    FragmentAdapter mFragmentAdapteradapter;
    private TabLayout tab;
    private NoSlideShowViewPager viewpager;
    private View view;
    private InvestProjectBean investProjectBean;
    List<String> titles=new ArrayList<>();
    List<Fragment> fragments=new ArrayList<>();
    /**
     * Read back from the arguments in onCreateView, so it still holds after the system recreates
     * the fragment through the empty constructor.
     */
    private String mBorrowId;

    public InvestScatteredFragment() {
    }

    /**
     * Takes the borrow id and keeps it in the arguments, so a fragment the system recreates
     * through the empty constructor still has it.
     */
    public InvestScatteredFragment( String borrowId) {
        super();
        mBorrowId = borrowId;
        Bundle args = new Bundle();
        args.putString("mBorrowId", borrowId);
        setArguments(args);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData makes the pages anew and the answer goes to those, so the saved pages are not
        // restored beside them.
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBorrowId = getArguments().getString("mBorrowId");
        view = inflater.inflate(R.layout.fragment_invest_detail, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData needs the tab bar and pager found by initView, and getData's
        // reply goes to the pages that initData makes.
        initView();
        initData();
        getData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tab=(TabLayout)fa.findViewById(R.id.tab);
        viewpager=(NoSlideShowViewPager)fa. findViewById(R.id.viewpager);

    }

    //请求数据
    private void getData(){
        Map<String,String> p = DataHandler.getParameters("100905");
        p.put("bidId",mBorrowId);
        p.put("userId", BaseApplication.getInstance().getUser_2().getId());
        HttpRequestUtil.sendPostRequest(requen, p, fa, false, this);
    }

    //初始化数据
    private void initData() {
        //设置标题
        titles.add("项目详情");
        titles.add("风控信息");
        titles.add("加入记录");
        // Titles and pages are added in the same order, so index i of titles names page i.
        investProjectFragment=new InvestProjectFragment();
        investRiskControlFragment=new InvestRiskControlFragment();
        investJoinFragment=new InvestJoinFragment(mBorrowId);
        //添加到list集合中
        fragments.add(investProjectFragment);
        fragments.add(investRiskControlFragment);
        fragments.add(investJoinFragment);

        for (int i = 0; i < titles.size(); i++) {
            tab.addTab(tab.newTab().setText(titles.get(i)));
        }

        // The off-screen limit equals the page count, so the pager keeps every page alive instead
        // of destroying the ones out of view.
        viewpager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager makes the pages belong to this fragment.
        mFragmentAdapteradapter = new FragmentAdapter(getChildFragmentManager(), fragments,titles);
        viewpager.setAdapter(mFragmentAdapteradapter);
        tab.setupWithViewPager(viewpager);
        tab. setTabsFromPagerAdapter(mFragmentAdapteradapter);

    }


    @Override
    public void onSuccess(String optCode, JSONObject response) {
        // A fragment already replaced or left has no pages to fill.
        if (!isAdded()) {
            return;
        }
        // Only a non-null reply whose error code from JSONManager is -1 is parsed; any other reply
        // is dropped.
        if (response != null && JSONManager.getError(response)==-1) {
            investProjectBean = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), InvestProjectBean.class);

            if (investProjectBean == null || investProjectBean.getData() == null) {
                return;
            }
            //得到用户是否登录
            boolean  isLogin = investProjectBean.getData().isIsLogin();
            //风控信息
            String riskControlInfo = investProjectBean.getData().getRiskControlInfo();
            //产品详情
            List<InvestProjectBean.DataBean.ProgramDetailBean> programDetail = investProjectBean.getData().getProgramDetail();
            //将数据传给调用的fragment

                investProjectFragment.setInvestProjectData(isLogin,programDetail,mBorrowId);
                // Both pages get the same login flag and borrow id; the risk page renders its text
                // as HTML.
                investRiskControlFragment.setRiskData(isLogin,riskControlInfo, mBorrowId);
        }
    }

    /**
     * A failed request leaves the pages as they were built.
     */
    @Override
    public void onFailure(Throwable error) {

    }
}
