package com.quanotix.bean;

/**
 * 平台运营数据 (opt 100520 platformList[]); date is the month sent to the H5 page.
 */
public class PlatformDataBean {

    private String title;
    /**
     * Kept as the exact text received so it can be forwarded unchanged. Reformatting it could
     * change what the page receives.
     */
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
