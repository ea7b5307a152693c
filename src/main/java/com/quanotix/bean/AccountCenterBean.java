/*
 * Holds the account-centre fields of the logged-in user as plain properties with getters and
 * setters, and contains no logic. The int fields carry status codes noted on their declarations.
 * The authorization details are kept as strings.
 */
package com.quanotix.bean;

/**
 * 账户中心信息 (opt 111): phone, bank phone, depository account, VIP, risk test and
 * auto-bid authorization of the logged-in user.
 */
public class AccountCenterBean {

    private String phoneNum;//手机号
    private String bankPhone;//银行预留手机号
    /**
     * Only 1 is documented, meaning no depository account yet. Like any int field, it reads 0 when
     * never set.
     */
    private int isOpenAccount;//1 未开户
    private String realName;
    private String idCard;
    /**
     * Reads false when never set.
     */
    private boolean vipUser;
    /**
     * A risk-test status code. 0 means it was never set, which matches none of the three listed
     * states.
     */
    private int type;//1 未测评 2 已测评 3 已过期
    private String surveyMsg;
    /**
     * The getter for this field is named isIsAuthorize. It reads false when never set, that is, as
     * not authorized.
     */
    private boolean isAuthorize;//是否授权自动投标
    /**
     * Null until set, like the other String fields here.
     */
    private String authorizeType;//投标方式
    private String authorizeDate;//授权到期时间
    private String authorizeAmount;//授权金额

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setIsOpenAccount(int isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSurveyMsg() {
        return surveyMsg;
    }

    public void setSurveyMsg(String surveyMsg) {
        this.surveyMsg = surveyMsg;
    }

    public boolean isIsAuthorize() {
        return isAuthorize;
    }

    public void setIsAuthorize(boolean isAuthorize) {
        this.isAuthorize = isAuthorize;
    }

    public String getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(String authorizeType) {
        this.authorizeType = authorizeType;
    }

    public String getAuthorizeDate() {
        return authorizeDate;
    }

    public void setAuthorizeDate(String authorizeDate) {
        this.authorizeDate = authorizeDate;
    }

    public String getAuthorizeAmount() {
        return authorizeAmount;
    }

    public void setAuthorizeAmount(String authorizeAmount) {
        this.authorizeAmount = authorizeAmount;
    }
}
