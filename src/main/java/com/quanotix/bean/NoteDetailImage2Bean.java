/*
 * A detail-page row of type Image2 holding two image URLs with their titles. All four values come
 * from the constructor or setters, since parseData reads nothing.
 */
package com.quanotix.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailImage2Bean extends InvestProjectItemBean {

    private String imageUrl;
    private String imageTitle;
    private String imageUrl1;
    private String imageTitle1;
    /**
     * Arguments pair up as (imageUrl, imageTitle) then (imageUrl1, imageTitle1), so swapping them
     * puts a title where a URL is read. The type is set last, replacing the base default Text.
     */
    public NoteDetailImage2Bean(String imageUrl, String imageTitle,String imageUrl1, String imageTitle1) {
        this.imageUrl = imageUrl;
        this.imageTitle = imageTitle;
        this.imageTitle1 = imageTitle1;
        this.imageUrl1 = imageUrl1;
        setCurrentType(Type.Image2);
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageTitle1() {
        return imageTitle1;
    }

    public void setImageTitle1(String imageTitle1) {
        this.imageTitle1 = imageTitle1;
    }

    @Override
    protected void parseData(JSONObject dataObj) throws JSONException {

    }
}
