/*
 * Serializable holder for account-opening details. It covers a person (real name, ID type and
 * number, mobile) and an enterprise (names, legal, credit and unified codes, bank licence number),
 * plus error and msg Strings. Each field is set and read only through plain accessors; unset
 * fields stay null, or 0 for userType.
 */
package com.quanotix.bean;

import java.io.Serializable;

public class OpenCardBean implements Serializable {
    /**
     * error and msg are plain Strings kept beside the form data; this class does not interpret
     * them.
     */
    private String error;
    private String firststep;
    private String realName;
    private String idCardType;
    /**
     * identNo and ident_no are two separate fields with their own accessors, so setting one leaves
     * the other unchanged, and code must read the one that was filled.
     */
    private String identNo;
    private String legal;
    private String ident_no;
    /**
     * mobile and bankMobile are likewise separate numbers kept side by side.
     */
    private String mobile;
    private String bankLicenseNo;
    private String msg;
    /**
     * userType is an int; its values carry no meaning within this class, and it reads 0 until
     * setUserType runs.
     */
    private int userType;
    private String creditCode;
    private String unifiedCode;
    private String bankMobile;
    /**
     * enterpriseOpenName and enterpriseName are distinct fields that are set independently.
     */
    private String  enterpriseOpenName;
    private String  enterpriseName;

    public String getEnterpriseOpenName() {
        return enterpriseOpenName;
    }

    public void setEnterpriseOpenName(String enterpriseOpenName) {
        this.enterpriseOpenName = enterpriseOpenName;
    }

    public String getBankMobile() {
        return bankMobile;
    }

    public void setBankMobile(String bankMobile) {
        this.bankMobile = bankMobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdent_no() {
        return ident_no;
    }

    public void setIdent_no(String ident_no) {
        this.ident_no = ident_no;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getIdentNo() {
        return identNo;
    }

    public void setIdentNo(String identNo) {
        this.identNo = identNo;
    }

    public String getFirststep() {
        return firststep;
    }

    public void setFirststep(String firststep) {
        this.firststep = firststep;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getBankLicenseNo() {
        return bankLicenseNo;
    }

    public void setBankLicenseNo(String bankLicenseNo) {
        this.bankLicenseNo = bankLicenseNo;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getUnifiedCode() {
        return unifiedCode;
    }

    public void setUnifiedCode(String unifiedCode) {
        this.unifiedCode = unifiedCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
