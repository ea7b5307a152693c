/*
 * Shows one announcement passed in at construction. If the announcement names a PDF file, it opens
 * the PDF reader with that file and title and finishes the host activity. Otherwise it fills in
 * the title and time and renders the HTML content in a ProgressWebView added at runtime, which
 * onDestroy detaches and destroys. Page start and end are reported to MobclickAgent on resume and
 * pause.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanotix.activity.ReadPdfActivity;
import com.quanotix.bean.InfomationDisclosureBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台公告详情：显示标题、时间和 HTML 内容；公告是 PDF 文件时改为打开 PDF 阅读页
 */
@SuppressLint("ValidFragment")
public class MessageDetailFragment extends BaseFragment {

    /**
     * Set only by the one-argument constructor. If the system recreates the fragment through the
     * empty constructor, mBean is null and initData shows nothing.
     */
    InfomationDisclosureBean.ContentListBean mBean;

    private TextView tv_title;
    private TextView tv_data;
    private TextView tv_message;
    private FrameLayout web_container;
    private ProgressWebView webView;

    public MessageDetailFragment() {
    }

    public MessageDetailFragment(InfomationDisclosureBean.ContentListBean messageBean) {
        mBean = messageBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        initData();
    }

    private void findViews() {
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        View root = getView();
        tv_title = (TextView) root.findViewById(R.id.tv_msg_title);
        tv_data = (TextView) root.findViewById(R.id.tv_data);
        tv_message = (TextView) root.findViewById(R.id.tv_message);
        web_container = (FrameLayout) root.findViewById(R.id.web_container);
    }

    private void initData() {
        if (mBean == null) {
            return;
        }
        String pdfFilename = mBean.getPdfFilename();
        // TextUtils.isEmpty treats both null and an empty string as no PDF, so either case falls
        // through to the HTML view.
        if (!TextUtils.isEmpty(pdfFilename)) {
            // PDF 公告：和信息披露一样交给 PDF 阅读页，本页关闭
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("pdfUrl", pdfFilename);
            maps.put("type", 1);
            maps.put("title", mBean.getTitle());
            UIManager.switcher(fa, ReadPdfActivity.class, maps);
            // When the announcement is a PDF, finishing the host makes this screen just a hop to
            // the reader, and the return skips all view setup.
            fa.finish();
            return;
        }
        tv_title.setText(mBean.getTitle());
        tv_data.setText(mBean.getTime());
        // The plain text view is hidden because the content is shown in the web view instead.
        tv_message.setVisibility(View.GONE);
        // Created in code and added to the container; onDestroy removes it from that parent and
        // then destroys it.
        webView = new ProgressWebView(fa);
        web_container.addView(webView);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 内容里的相对链接和图片以服务器地址为基准
        webView.loadDataWithBaseURL(DataHandler.DOMAIN, mBean.getContent() == null ? "" : mBean.getContent(),
                "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroy() {
        // webView stays null on the PDF and null-bean paths, so teardown is skipped there.
        // Detaching it from its parent comes before destroy().
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that start and end
        // pair up.
        MobclickAgent.onPageStart("MessageDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailFragment");
    }
}
