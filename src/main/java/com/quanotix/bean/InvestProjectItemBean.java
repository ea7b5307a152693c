/*
 * Abstract base for project detail rows. Each subclass sets its Type in its constructor. parseJson
 * sends the reply's "data" value to parseData when it is an object, or to parseDataArray when it
 * is an array.
 */
package com.quanotix.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资项目内容的基类
 *
 */

public abstract class InvestProjectItemBean {
    public enum Type {
        Line,Text, GridView, Image, Image2,Text2,TextTitle
    }

    /**
     * Defaults to Text, so a subclass that never calls setCurrentType reports Text.
     */
    Type currentType = Type.Text;

    public Type getCurrentType() {
        return currentType;
    }

    public void setCurrentType(Type type) {
        this.currentType = type;
    }

    /**
     * The cast to M is unchecked: if the caller's M is not this object's class, the
     * ClassCastException is thrown at the caller's assignment. A JSONException stops parsing, and
     * the partly filled instance is still returned.
     */
    public <M extends InvestProjectItemBean> M parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj != null) {
                parseData(dataObj);
            }
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                parseDataArray(dataArray);
            }
        } catch (JSONException e) {
        }
        return (M) this;
    }

    /**
     * 解析data中的数据
     * @param dataObj JSONObject对象
     * @throws JSONException
     */
    protected abstract void parseData(JSONObject dataObj) throws JSONException;
    /**
     * 解析data中的数据为array类型的数据
     * @param jsonArray
     * @throws JSONException
     */
    protected  void parseDataArray(JSONArray jsonArray) throws JSONException{};
}
