/*
 * Shows a scattered bid's project details as a list of typed rows for a logged-in user. Otherwise
 * it shows a login and register prompt instead. The host activity calls setInvestProjectData with
 * the login state, the detail sections and the borrow id, and showData then toggles the two views.
 * For a logged-in user, initNoteNuClearTax first builds one placeholder row type per section from
 * its dataType. renderData walks that type list in step with the sections to build the real rows
 * for InvestProjectAdapter. The login and register buttons carry the borrow id into those flows.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.InvestScatteredDetailActivity;
import com.quanotix.activity.RegisterActivity;
import com.quanotix.adapter.InvestProjectAdapter;
import com.quanotix.bean.InvestProjectBean;
import com.quanotix.bean.InvestProjectItemBean;
import com.quanotix.bean.NoteDetailGridBean;
import com.quanotix.bean.NoteDetailImage2Bean;
import com.quanotix.bean.NoteDetailImageBean;
import com.quanotix.bean.NoteDetailLineBean;
import com.quanotix.bean.NoteDetailText2Bean;
import com.quanotix.bean.NoteDetailTextBean;
import com.quanotix.bean.NoteDetailTextTitleBean;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.slh.R;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 散标投资详情
 */
@SuppressLint("ValidFragment")
public class InvestProjectFragment extends BaseFragment2 implements View.OnClickListener {
    private InvestScatteredDetailActivity fa;
    private ListViewForScrollView mPullLv;
    private InvestProjectAdapter adapter;
    /**
     * One placeholder per detail section, in the same order, used only for its row type.
     */
    List<InvestProjectItemBean> noteNuClearTax;
    /**
     * The rows actually shown; renderData appends to it.
     */
    List<InvestProjectItemBean> allNoteNuClearTax = new ArrayList<>();
    private LinearLayout ll_login;//登录置灰部分
    private boolean mIsLogin;
    private List<InvestProjectBean.DataBean.ProgramDetailBean> mProgramDetail;
    private String mBorrowId;
    private TextView tv_login;
    private TextView tv_register;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invest_project, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        this.fa = (InvestScatteredDetailActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views are found in the activity's hierarchy, so the activity's layout must contain
        // these ids.
        mPullLv = (ListViewForScrollView) fa.findViewById(R.id.listview_project);
        ll_login = (LinearLayout) fa.findViewById(R.id.ll_login);
        tv_login = (TextView) fa.findViewById(R.id.tv_login);
        tv_register = (TextView) fa.findViewById(R.id.tv_register);
        initData();
    }

    private void initData() {
        mPullLv.setSelector(R.color.tran);
        mPullLv.setVerticalScrollBarEnabled(false);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    /**
     * Must be called after onActivityCreated, because showData uses the views found there.
     */
    public void setInvestProjectData(boolean isLogin, List<InvestProjectBean.DataBean.ProgramDetailBean> programDetail, String borrowId) {
        this.mProgramDetail = programDetail;
        this.mIsLogin = isLogin;
        this.mBorrowId = borrowId;
        showData();
    }

    private void showData() {
        if (mIsLogin) {
            ll_login.setVisibility(View.GONE);
            mPullLv.setVisibility(View.VISIBLE);
            renderData();
        } else {
            ll_login.setVisibility(View.VISIBLE);
            mPullLv.setVisibility(View.GONE);
        }
    }

    /**
     * Index i in the type list matches section i, since both come from the same list in order. A
     * dataType "1" section adds a title row plus one text row per content entry, "2" adds one
     * image row, and any other value adds one Text2 row. For example, sections with dataType "1"
     * (two entries) and "3" give four rows.
     */
    private void renderData() {
        initNoteNuClearTax();
        for (int i = 0; i < noteNuClearTax.size(); i++) {
            if (noteNuClearTax.get(i).getCurrentType() == InvestProjectItemBean.Type.Text) {
                List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> contentList = mProgramDetail.get(i).getContentList();
                NoteDetailTextTitleBean textTitle = new NoteDetailTextTitleBean(mProgramDetail.get(i).getTitle());
                resetTextTitleData(textTitle, mProgramDetail.get(i).getTitle());
                allNoteNuClearTax.add(textTitle);

                // A text section with a null or empty content list still gets its title row.
                if (contentList != null && contentList.size() > 0) {
                    for (int j = 0; j < contentList.size(); j++) {
                        NoteDetailTextBean text = new NoteDetailTextBean(contentList.get(j).getTitle(), contentList.get(j).getContent());
                        resetTextData(text, contentList.get(j).getTitle(), contentList.get(j).getContent());
                        allNoteNuClearTax.add(text);
                    }
                }

            } else if (noteNuClearTax.get(i).getCurrentType() == InvestProjectItemBean.Type.Text2) {

                NoteDetailText2Bean text = new NoteDetailText2Bean(mProgramDetail.get(i).getTitle(), mProgramDetail.get(i).getContent());
                resetText2Data(text, mProgramDetail.get(i).getTitle(), mProgramDetail.get(i).getContent());
                allNoteNuClearTax.add(text);
            } else if (noteNuClearTax.get(i).getCurrentType() == InvestProjectItemBean.Type.Image) {

                List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> contentList = mProgramDetail.get(i).getContentList();
                NoteDetailImageBean image = new NoteDetailImageBean(contentList, mProgramDetail.get(i).getTitle());
                resetImageData(image, mProgramDetail.get(i).getTitle(), contentList);
                allNoteNuClearTax.add(image);
            }
        }

        adapter = new InvestProjectAdapter(getContext(), allNoteNuClearTax);
        mPullLv.setAdapter(adapter);
    }


    /**
     * These setters re-apply the same values the constructors received.
     */
    void resetTextData(NoteDetailTextBean text, String title, String info) {
        text.setTitle(title);
        text.setContent(info);
    }

    void resetText2Data(NoteDetailText2Bean text, String title, String info) {
        text.setTitle(title);
        text.setContent(info);
    }

    void resetTextTitleData(NoteDetailTextTitleBean text, String info) {
        text.setTitle(info);
    }

    void resetImageData(NoteDetailImageBean image, String title, List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> contentList) {
        image.setImageTitle(title);
        image.setmContentList(contentList);
    }

    /**
     * Does nothing when the sections are null. `"1".equals` also maps a null dataType to Text2,
     * and an empty list gives an empty type list.
     */
    private void initNoteNuClearTax() {
        if (mProgramDetail != null) {
            InvestProjectItemBean.Type[] typeArray = new InvestProjectItemBean.Type[mProgramDetail.size()];
            if (mProgramDetail.size() > 0) {
                for (int i = 0; i < mProgramDetail.size(); i++) {
                    if ("1".equals(mProgramDetail.get(i).getDataType())) {
                        typeArray[i] = InvestProjectItemBean.Type.Text;
                    } else if ("2".equals(mProgramDetail.get(i).getDataType())) {
                        typeArray[i] = InvestProjectItemBean.Type.Image;
                    } else {
                        typeArray[i] = InvestProjectItemBean.Type.Text2;
                    }
                }
            }
            noteNuClearTax = new ArrayList<>();
            for (InvestProjectItemBean.Type item : typeArray) {
                addItem(item, noteNuClearTax);
            }
        }

    }

    /**
     * Only Text, Image and Text2 arrive from initNoteNuClearTax; the other cases are reached only
     * by other callers.
     */
    void addItem(InvestProjectItemBean.Type item, List<InvestProjectItemBean> datas) {
        switch (item) {
            case Text:
                datas.add(new NoteDetailTextBean("", ""));
                break;
            case Text2:
                datas.add(new NoteDetailText2Bean("", ""));
                break;
            case Image:
                datas.add(new NoteDetailImageBean(new ArrayList<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean>(), ""));
                break;
            case TextTitle:
                datas.add(new NoteDetailTextTitleBean(""));
                break;
            case GridView:
                datas.add(new NoteDetailGridBean(null, ""));
                break;
            case Image2:
                datas.add(new NoteDetailImage2Bean("", "", "", ""));
                break;
            case Line:
                datas.add(new NoteDetailLineBean());
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvestProjectFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestProjectFragment");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login:
                // The borrow id is stored on the shared UserRefreshManager instance before the
                // login flow starts.
                UserRefreshManager.getInstance().setBidsId(mBorrowId);
                UserRefreshManager.goLogin(fa, "investDetail", "invest_web_to_login");
                break;
            case R.id.tv_register:
                Map<String, Object> map = new HashMap<>();
                map.put("bidsId", mBorrowId);
                // The register screen receives the borrow id, bid type 1 and a source tag through
                // the switcher map.
                map.put("bidsType", 1);//散标
                map.put("registerType", "from_invest");
                UIManager.switcher(fa, RegisterActivity.class, map);
                StatisticsUtils.registerClick("invest_web_register ");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
