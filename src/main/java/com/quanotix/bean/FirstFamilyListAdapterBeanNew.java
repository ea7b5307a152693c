/*
 * Holds one home-screen product entry: an int type plus name, detail and apr strings for display.
 */
package com.quanotix.bean;

/**
 * 首页产品入口 (opt 100300 homeBeans[]): type 1/2/3 picks the product tab.
 */
public class FirstFamilyListAdapterBeanNew {

    /**
     * Defaults to 0, which is outside the values 1, 2 and 3.
     */
    private int type;
    private String name;
    private String detail;
    /**
     * apr is a String and is kept exactly as given, so any arithmetic on it needs parsing first.
     */
    private String apr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }
}
