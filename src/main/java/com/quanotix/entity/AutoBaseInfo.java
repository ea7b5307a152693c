/*
 * Holds the default values for an automatic payment authorization: a type, an amount range and a
 * date range, each stored exactly as given with no validation.
 */
package com.quanotix.entity;

import java.util.Date;

/**
 * 自动缴费授权默认值 (opt 100602 data).
 */
public class AutoBaseInfo {

    private String authorizationType;
    /**
     * The amount bounds are strings, not numbers, so any parsing or range check, such as start not
     * above end, is up to the caller.
     */
    private String amtStart;
    private String amtEnd;
    /**
     * Dates are stored by reference, so changing a Date after passing it in also changes what the
     * getter returns.
     */
    private Date startDate;
    private Date endDate;

    public String getAuthorizationType() {
        return authorizationType;
    }

    public void setAuthorizationType(String authorizationType) {
        this.authorizationType = authorizationType;
    }

    public String getAmtStart() {
        return amtStart;
    }

    public void setAmtStart(String amtStart) {
        this.amtStart = amtStart;
    }

    public String getAmtEnd() {
        return amtEnd;
    }

    public void setAmtEnd(String amtEnd) {
        this.amtEnd = amtEnd;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
