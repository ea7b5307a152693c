/*
 * Carries four String values that are set one at a time. The class has setters but no getters, so
 * other Java code can't read the values back except by reflection on the private fields.
 */
package com.quanotix.bean;

/**
 * H5页面登录时所需的参数 (Gson writes the fields).
 */
public class H5ApplyLoanBean {

    /**
     * Each field stays null until its own setter runs.
     */
    private String userId;
    private String partnerCode;
    private String platformNo;
    private String requestNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
