/*
 * Holds four bid counts as Strings, each with a plain getter and setter and null until set;
 * nothing parses them, so a numeric use needs its own handling of null or malformed text.
 * MyAccountInfo stores one in its investBidStatistics field.
 */
package com.quanotix.entity;

public class InvestBidStatisticsEntity {
    private String receivingBidCount;
    private String loaningBidCount;
    private String transferableBidCount;
    private String transferingBidCount;

    public String getReceivingBidCount() {
        return receivingBidCount;
    }

    public void setReceivingBidCount(String receivingBidCount) {
        this.receivingBidCount = receivingBidCount;
    }

    public String getLoaningBidCount() {
        return loaningBidCount;
    }

    public void setLoaningBidCount(String loaningBidCount) {
        this.loaningBidCount = loaningBidCount;
    }

    public String getTransferableBidCount() {
        return transferableBidCount;
    }

    public void setTransferableBidCount(String transferableBidCount) {
        this.transferableBidCount = transferableBidCount;
    }

    public String getTransferingBidCount() {
        return transferingBidCount;
    }

    public void setTransferingBidCount(String transferingBidCount) {
        this.transferingBidCount = transferingBidCount;
    }
}
