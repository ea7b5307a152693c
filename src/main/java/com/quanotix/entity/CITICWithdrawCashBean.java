/*
 * Serializable carrier of withdrawal figures: fee, withdrawable and available amounts, bank codes,
 * sign and tip texts. Every field stays null until its setter runs.
 */
package com.quanotix.entity;

import java.io.Serializable;

public class CITICWithdrawCashBean implements Serializable{

    /**
     * Must stay unchanged so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 2501019283504718279L;
    private String merFeeAmt;  //费率/提现金额
    private String withdrawalAmount; // 可提取金额
    private String bankCode; //银行代码
    private String citicAmount; //可用余额
    /**
     * Stored and returned unchanged, with no formatting or checks.
     */
    private String sign;
    /**
     * Held apart from bankCode, and each is set on its own.
     */
    private String bCode;
    /**
     * The getter and setter share one array reference, so a caller changing the array changes the
     * bean too.
     */
    private String[] tipsArray;



    public String getCiticAmount() {
        return citicAmount;
    }

    public void setCiticAmount(String citicAmount) {
        this.citicAmount = citicAmount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getbCode() {
        return bCode;
    }

    public void setbCode(String bCode) {
        this.bCode = bCode;
    }

    public String getMerFeeAmt() {
        return merFeeAmt;
    }

    public void setMerFeeAmt(String merFeeAmt) {
        this.merFeeAmt = merFeeAmt;
    }

    public String getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(String withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String[] getTipsArray() {
        return tipsArray;
    }

    public void setTipsArray(String[] tipsArray) {
        this.tipsArray = tipsArray;
    }
}
