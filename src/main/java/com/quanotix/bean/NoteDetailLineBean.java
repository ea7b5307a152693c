/*
 * A Line row with no data: its constructor sets Type.Line, and parseData reads nothing.
 */
package com.quanotix.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailLineBean extends InvestProjectItemBean {
    public NoteDetailLineBean() {
        setCurrentType(Type.Line);
    }

    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }
}
