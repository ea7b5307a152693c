/*
 * Plain record of one withdrawal: the amount, a bank name, the masked card account, the request
 * and payout times, and an int status. Each field has only a get/set pair, with no checks and no
 * derived values.
 */
package com.quanotix.entity;

import java.util.Date;

/**
 * 提现记录 (opt 146 records.page[]).
 */
public class WithdrawRecord {

    private double amount;
    private String bank_name1;
    private String account;//银行卡号（打码）
    private Date time;//申请时间
    private Date pay_time;//到账时间
    /**
     * The status codes are not defined here. The field reads 0 until it is set.
     */
    private int status;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBank_name1() {
        return bank_name1;
    }

    public void setBank_name1(String bank_name1) {
        this.bank_name1 = bank_name1;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getPay_time() {
        return pay_time;
    }

    public void setPay_time(Date pay_time) {
        this.pay_time = pay_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
