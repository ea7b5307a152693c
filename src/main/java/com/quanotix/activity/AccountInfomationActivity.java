/*
 * Shows one account-centre page, chosen by the int "type" extra, by hosting the matching fragment
 * in R.id.web_container and setting the bar title. onCreate inflates the layout, then initView
 * reads the extra, builds the fragment from any Serializable or String extras it needs, and
 * commits a replace transaction. For the fund-flow, lending-record and repayment-bill pages, a
 * right-side "筛选" action is wired to the same fragment instance that is committed. onResume and
 * onPause bracket the visible period with MobclickAgent page calls under one fixed name.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.bean.CalenderBaseBean;
import com.quanotix.bean.InfomationDisclosureBean;
import com.quanotix.bean.PersonalMessageBean;
import com.quanotix.entity.AccountFlow;
import com.quanotix.entity.InvestAccountBean;
import com.quanotix.fragment.AccountCenterFragment;
import com.quanotix.fragment.AccountFlowDetailFragment;
import com.quanotix.fragment.AccountFlowFragment;
import com.quanotix.fragment.AccountPasswordFragment;
import com.quanotix.fragment.AccumulatEarningsFragment;
import com.quanotix.fragment.AssetsReportFragment;
import com.quanotix.fragment.CalendarBillDetailFragment;
import com.quanotix.fragment.CalendarFragment;
import com.quanotix.fragment.FeedbackFragment;
import com.quanotix.fragment.InvestBillFragment;
import com.quanotix.fragment.InvestRecordFragment;
import com.quanotix.fragment.MessageDetailFragment;
import com.quanotix.fragment.MessageFragment;
import com.quanotix.fragment.PersonalMessageDetailFragment;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户的所有详情页管理及详细页面
 */
public class AccountInfomationActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every transaction there targets
        // R.id.web_container inside it.
        setContentView(R.layout.activity_webview);
        initView();
    }

    /**
     * 加载用户中心所有详细界面数据
     */
    private void initView() {
        // A missing extra reads as 0, and 0 or any value above 15 matches no branch, so the page
        // is left with no title and an empty container.
        int type = getIntent().getIntExtra("type",0);
        if(type==1){//资产明细
            // getSerializableExtra returns null when the key is absent and the cast lets null
            // through, so the fragment is built with null; an extra of another class throws
            // ClassCastException here.
            InvestAccountBean investAccountBean = (InvestAccountBean) getIntent().getSerializableExtra("accountBean");
            setTitle("资产明细");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new AssetsReportFragment(investAccountBean)).commit();
        }else if(type==2){//资金流水
            // Kept in a final local so the anonymous click listener can reach this exact instance,
            // which is the one committed below and therefore the one on screen.
            final AccountFlowFragment flowFragment = new AccountFlowFragment();
            setTitle("资金流水");
            // Set up before the commit; a click first forwards to the fragment's
            // selectConditionClick and then reports the click through SensorsDataAutoTrackHelper.
            setRightText("筛选", 0, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    flowFragment.selectConditionClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,flowFragment).commit();

        }else if(type==3){//个人中心
            setTitle("个人中心");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new AccountCenterFragment()).commit();

        }else if(type==4){//密码管理
            setTitle("密码管理");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new AccountPasswordFragment()).commit();

        }else if(type==5){//消息中心
            setTitle("消息中心");
            // source defaults to 0 when the caller passes none and is handed unchanged to
            // MessageFragment.
            int source = getIntent().getIntExtra("source",0);
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new MessageFragment(source)).commit();

        }else if(type==6){//平台消息
            setTitle("平台消息");
            // Types 6 and 7 both read the "messageBean" key but cast it to different classes, so
            // the caller must put the class that matches the type it sends.
            InfomationDisclosureBean.ContentListBean messageBean = (InfomationDisclosureBean.ContentListBean) getIntent().getSerializableExtra("messageBean");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new MessageDetailFragment( messageBean)).commit();
        }else if(type==7){//个人消息
            setTitle("个人消息");
            PersonalMessageBean.PageBean messageBean = (PersonalMessageBean.PageBean) getIntent().getSerializableExtra("messageBean");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new PersonalMessageDetailFragment( messageBean)).commit();
        }else if(type==8){//出借记录
            setTitle("出借记录");
            final InvestRecordFragment investRecordFragment = new InvestRecordFragment();
            setRightText("筛选", 0, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    investRecordFragment.selectConditionClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,investRecordFragment).commit();

        }else if(type==9){//回款账单
            setTitle("回款账单");
            final InvestBillFragment investBillFragment = new InvestBillFragment();
            setRightText("筛选", 0, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    investBillFragment.selectConditionClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,investBillFragment).commit();
        }else if(type==10){//意见反馈
            setTitle("意见反馈");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new FeedbackFragment()).commit();
        }else if(type==11){//回款日历
            // Types 11 and 12 share CalendarFragment and differ only in the constructor argument:
            // 1 here and 2 for 还款日历.
            setTitle("回款日历");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new CalendarFragment(1)).commit();
        }else if(type==12){//还款日历
            setTitle("还款日历");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new CalendarFragment(2)).commit();
        }else if(type==13){//账单详情
            setTitle("账单详情");
            // The key is spelled "InvestBillBean", with a capital first letter unlike the other
            // keys, so callers must use this exact spelling or the fragment gets null.
            CalenderBaseBean investBillBean = (CalenderBaseBean) getIntent().getSerializableExtra("InvestBillBean");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container, new CalendarBillDetailFragment(investBillBean)).commit();
        }else if(type==14){//累计收益
            setTitle("累计收益");
            // getStringExtra returns null if "earning" is missing, and that null goes straight to
            // the fragment.
            String earning = getIntent().getStringExtra("earning");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container, new AccumulatEarningsFragment(earning)).commit();
        }else if(type==15){//资金流水详情
            setTitle("交易详情");
            AccountFlow accountFlowBean = (AccountFlow) getIntent().getSerializableExtra("accountFlowBean");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.web_container,new AccountFlowDetailFragment(accountFlowBean)).commit();
        }
    }

    /**
     * onPageStart here and onPageEnd in onPause use the same literal name, which is what pairs
     * them into one page visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计session(启动)数据采集
        MobclickAgent.onPageStart("AccountInfomationActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计session(结束)数据采集
        MobclickAgent.onPageEnd("AccountInfomationActivity");
    }
}
