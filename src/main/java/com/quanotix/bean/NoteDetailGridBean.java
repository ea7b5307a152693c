/*
 * Builds a grid row of a project detail list from the image entries and title of one section.
 */
package com.quanotix.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid row of images under one title.
 */
public class NoteDetailGridBean extends InvestProjectItemBean {
    private String title;
    private List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> mContentList;

    public NoteDetailGridBean(List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> contentList, String title) {
        mContentList = contentList;
        this.title = title;
        // parseData reads nothing, so the row's kind and contents come only from this constructor.
        setCurrentType(Type.GridView);
    }

    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }
}
