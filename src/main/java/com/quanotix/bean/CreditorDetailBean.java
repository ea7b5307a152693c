/*
 * Holds the details of one debt transfer item, mostly in public String fields that can be set
 * directly or through accessors, with apr, yqProfit and several ints held as numbers. The only
 * logic is dealData, which parses endTime as JSON object text and copies its "time" value into
 * invest_expire_time. It must run after endTime is set, because no accessor in this class writes
 * invest_expire_time. All other getters return their fields unchanged.
 */
package com.quanotix.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorDetailBean {
    public String no;
    public String debtId;
    public String transferPrice;
    public String bidId;
    public String bidUserId;
    public String bidUserName;
    public String curUserId;
    public String curUserName;
    public String debtUserId;
    public String userSign;
    public String accountInfo;
    public String debtSign;
    /**
     * dealData expects this to hold JSON object text carrying a "time" key, such as {"time":"x"}.
     */
    public String endTime;
    /**
     * A separate String from endTime and not derived from it; only endTime is read by dealData.
     */
    public String strEndTime;
    public String title;
    public String strRecentRepayTime;
    public String transfers_period;
    /**
     * debtAmount and allDeptAmount are separate String fields; neither is computed from the other
     * here.
     */
    public String debtAmount;
    public String period;
    /**
     * Primitive double, so it reads 0.0 when never set.
     */
    public double apr;
    /**
     * Has no getter or setter; it is filled by dealData or by direct access to the public field.
     */
    public String invest_expire_time;
    public String ipsEnable;
    /**
     * Private, unlike most fields here, so it is reached only through getAprDesc and setAprDesc.
     */
    private String aprDesc;
    private String transfersDiscount;
    public String allDeptAmount;
    public String minuteRemainingPercent;
    /**
     * Private ints default to 0 when never set.
     */
    private int ips_type;
    /**
     * Public and also exposed through getStatus and setStatus, so a direct write and a setter call
     * change the same value.
     */
    public int status;
    private int productsFundId;
    /**
     * The underscore name carries into the accessors isIs_day and setIs_day.
     */
    private boolean is_day;
    /**
     * Private double, reachable only through getYqProfit and setYqProfit, and 0.0 until set.
     */
    private double yqProfit;

    public double getYqProfit() {
        return yqProfit;
    }

    public void setYqProfit(double yqProfit) {
        this.yqProfit = yqProfit;
    }

    public boolean isIs_day() {

        return is_day;
    }

    public void setIs_day(boolean is_day) {
        this.is_day = is_day;
    }

    public int getProductsFundId() {
        return productsFundId;
    }

    public void setProductsFundId(int productsFundId) {
        this.productsFundId = productsFundId;
    }

    public String getDebtUserId() {
        return debtUserId;
    }

    public void setDebtUserId(String debtUserId) {
        this.debtUserId = debtUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMinuteRemainingPercent() {
        return minuteRemainingPercent;
    }

    public void setMinuteRemainingPercent(String minuteRemainingPercent) {
        this.minuteRemainingPercent = minuteRemainingPercent;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public String getCurUserName() {
        return curUserName;
    }

    public void setCurUserName(String curUserName) {
        this.curUserName = curUserName;
    }

    public String getStrRecentRepayTime() {
        return strRecentRepayTime;
    }

    public void setStrRecentRepayTime(String strRecentRepayTime) {
        this.strRecentRepayTime = strRecentRepayTime;
    }

    public String getIpsEnable() {
        return ipsEnable;
    }

    public void setIpsEnable(String ipsEnable) {
        this.ipsEnable = ipsEnable;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDebtSign() {
        return debtSign;
    }

    public void setDebtSign(String debtSign) {
        this.debtSign = debtSign;
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        this.debtId = debtId;
    }

    public String getAccountInfo() {
        return accountInfo;
    }


    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getBidUserName() {
        return bidUserName;
    }

    public void setBidUserName(String bidUserName) {
        this.bidUserName = bidUserName;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getBidUserId() {
        return bidUserId;
    }

    public void setBidUserId(String bidUserId) {
        this.bidUserId = bidUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getTransfers_period() {
        return transfers_period;
    }

    public void setTransfers_period(String transfers_period) {
        this.transfers_period = transfers_period;
    }

    /**
     * Reads endTime as a JSON object and copies its "time" value; for endTime {"time":"x"},
     * invest_expire_time becomes "x", and with no "time" key optString yields an empty string.
     */
    public void dealData() {
        // A JSONException from text that is not a JSON object is caught and dropped, leaving
        // invest_expire_time at its prior value, which is null if never set.
        try {
            JSONObject object = new JSONObject(endTime);
            invest_expire_time = object.optString("time");
        } catch (JSONException e) {
        }
    }

    public String getAprDesc() {
        return aprDesc;
    }

    public void setAprDesc(String aprDesc) {
        this.aprDesc = aprDesc;
    }

    public String getTransfersDiscount() {
        return transfersDiscount;
    }

    public void setTransfersDiscount(String transfersDiscount) {
        this.transfersDiscount = transfersDiscount;
    }

    public String getAllDeptAmount() {
        return allDeptAmount;
    }

    public void setAllDeptAmount(String allDeptAmount) {
        this.allDeptAmount = allDeptAmount;
    }

    /**
     * ips_type is private, so unlike the public status it is reachable only through these
     * accessors.
     */
    public int getIps_type() {
        return ips_type;
    }

    public void setIps_type(int ips_type) {
        this.ips_type = ips_type;
    }
}
