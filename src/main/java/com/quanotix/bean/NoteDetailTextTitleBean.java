/*
 * Holds the heading placed above the text rows of one section; parseData reads nothing, so the
 * title is set only by the constructor or setTitle.
 */
package com.quanotix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title row placed above the text rows of one section.
 */
public class NoteDetailTextTitleBean extends InvestProjectItemBean {
    private String title;

    public NoteDetailTextTitleBean(String title) {
        this.title = title;
        // Marks this row as a title rather than a content row.
        setCurrentType(Type.TextTitle);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }
}
