/*
 * Holds the user properties sent for an analytics profile when a user registers, logs in or
 * completes real-name verification; type says which of the three.
 */
package com.quanotix.bean;

/**
 * 神策用户属性: type 1 注册, 2 登录, 3 实名认证.
 */
public class StatisticsProfileBean {

    /**
     * Should be 1, 2 or 3 as in the class note; an unset type reads as 0, which matches none of
     * them.
     */
    private int type;
    private String entrance;
    private String referrer;
    private String mobileNumber;
    /**
     * A primitive int, so an unset role reads as 0.
     */
    private int userRole;
    /**
     * idCard and socialCoding are kept as text; no format is checked.
     */
    private String idCard;
    private String socialCoding;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSocialCoding() {
        return socialCoding;
    }

    public void setSocialCoding(String socialCoding) {
        this.socialCoding = socialCoding;
    }
}
