/*
 * Holds one title-and-content text row of a project detail, built from values passed to the
 * constructor rather than parsed from JSON.
 */
package com.quanotix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text row of a project detail: a title and its content.
 */
public class NoteDetailTextBean extends InvestProjectItemBean {
    private String title;
    private String content;

    public NoteDetailTextBean(String title, String content) {
        this.title = title;
        this.content = content;
        // Tags the row as Type.Text; NoteDetailText2Bean has the same fields and differs only by
        // its Type.Text2 tag.
        setCurrentType(Type.Text);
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
     * Reads nothing, so any dataObj passed here leaves the row unchanged.
     */
    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }
}
