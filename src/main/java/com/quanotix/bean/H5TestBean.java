/*
 * Gathers the user and application data for an H5 page into one flat object of Strings, plus a
 * list of file entries. A caller fills it through the setters and then hands it to a JSON writer
 * that reads the getters, so each getter name decides a key. Nothing here validates or converts
 * the values. Unset fields stay null.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 授信/审核申请时交给H5页面的用户信息 (fastjson writes it through the getters).
 */
public class H5TestBean {

    /**
     * userId, requestNo, partnerCode and platformNo have the same names and String type as the
     * fields of H5ApplyLoanBean, so one set of values can fill both objects.
     */
    private String userId;
    private String requestNo;
    private String partnerCode;
    private String platformNo;
    /**
     * The bill dates are Strings, so their format is whatever the caller writes. Nothing here
     * parses or checks them.
     */
    private String oldBillStartDate;
    private String oldBillEndDate;
    private String realName;
    private String idCardNo;
    private String mobile;
    /**
     * amount and period are Strings rather than numbers, so a value such as "5000.00" passes
     * through exactly as formatted, with no rounding.
     */
    private String amount;
    private String period;
    private String periodUnit;
    private String userType;
    private String workJob;
    private String industry;
    /**
     * extend is a free-form String. Any structure inside it is up to the caller.
     */
    private String extend;
    /**
     * A String, not a boolean, so the getter is getIsIntoHome and the property name drawn from it
     * is isIntoHome.
     */
    private String isIntoHome;
    /**
     * Null until setFiles runs. The list reference is stored as passed, so later changes to that
     * list show up here.
     */
    private List<FilesBean> files;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getOldBillStartDate() {
        return oldBillStartDate;
    }

    public void setOldBillStartDate(String oldBillStartDate) {
        this.oldBillStartDate = oldBillStartDate;
    }

    public String getOldBillEndDate() {
        return oldBillEndDate;
    }

    public void setOldBillEndDate(String oldBillEndDate) {
        this.oldBillEndDate = oldBillEndDate;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWorkJob() {
        return workJob;
    }

    public void setWorkJob(String workJob) {
        this.workJob = workJob;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getIsIntoHome() {
        return isIntoHome;
    }

    public void setIsIntoHome(String isIntoHome) {
        this.isIntoHome = isIntoHome;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    /**
     * One file entry: a URL, a type and a suffix, all Strings with no checks. The suffix is a
     * separate field from the URL.
     */
    public static class FilesBean {

        private String fileUrl;
        private String fileType;
        private String fileSuffix;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileSuffix() {
            return fileSuffix;
        }

        public void setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
        }
    }
}
