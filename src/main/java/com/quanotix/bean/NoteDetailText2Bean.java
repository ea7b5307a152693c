/*
 * Holds the title and content of one section row of a project detail, both passed in at
 * construction.
 */
package com.quanotix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section row of a project detail whose title and content come straight from the section.
 */
public class NoteDetailText2Bean extends InvestProjectItemBean {
    private String title;
    private String content;

    public NoteDetailText2Bean(String title, String content) {
        this.title = title;
        this.content = content;
        // Type.Text2 is the only thing that sets this row apart from NoteDetailTextBean, whose
        // fields are the same.
        setCurrentType(Type.Text2);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Left empty: the row is built from its constructor values, not from JSON.
     */
    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }
}
