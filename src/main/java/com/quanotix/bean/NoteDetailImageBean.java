/*
 * An Image row pairing a title with a list of
 * InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean entries. The list reference is kept
 * as passed rather than copied, and parseData leaves the fields as they are.
 */
package com.quanotix.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailImageBean extends InvestProjectItemBean {
    private String imageTitle;
    private List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> mContentList;
    /**
     * The list comes first and the title second; setCurrentType(Type.Image) replaces the base
     * default Text.
     */
    public NoteDetailImageBean(List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> contentList, String imageTitle) {
        mContentList = contentList;
        this.imageTitle = imageTitle;
        setCurrentType(Type.Image);
    }

    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }


    public List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> getmContentList() {
        return mContentList;
    }

    public void setmContentList(List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> mContentList) {
        this.mContentList = mContentList;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }
}
