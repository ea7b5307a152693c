/*
 * Holds one home-page advert: a link, a string flag and an image file name, all kept as strings
 * exactly as set.
 */
package com.quanotix.entity;

/**
 * 首页广告 (opt 100300 data.homeAds[]).
 */
public class NewsAds {

    private String url;
    private String isyaanju;
    private String image_filename;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsyaanju() {
        return isyaanju;
    }

    public void setIsyaanju(String isyaanju) {
        this.isyaanju = isyaanju;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }
}
