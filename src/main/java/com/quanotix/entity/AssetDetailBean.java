/*
 * Serializable holder of account asset figures for display. The display fields start at "0.00", so
 * a screen shows zero until real values are set.
 */
package com.quanotix.entity;

import java.io.Serializable;

public class AssetDetailBean implements Serializable{


    /**
     * Must stay unchanged for earlier serialized instances to deserialize into this class.
     */
    private static final long serialVersionUID = 8402506312512708515L;

    private String dispalyAmount = "0.00";   //总金额
    private String dispalyNotReceivedInterest = "0.00";  //待收收益
    private String dispalyInvestAmount = "0.00";  //投入总金额
    private String dispalyIdleAmount = "0.00";  //可用余额
    /**
     * Unlike dispalyIdleAmount, it has no default and stays null until set, so readers must handle
     * null.
     */
    private String idleAmount;  //可用余额
    private String dispalyFreezeAmount = "0.00"; //冻结资金
    /**
     * A plain int that defaults to 0. Its values are not interpreted anywhere in this class.
     */
    private int type;



    public String getIdleAmount() {
        return idleAmount;
    }

    public void setIdleAmount(String idleAmount) {
        this.idleAmount = idleAmount;
    }

    public String getDispalyAmount() {
        return dispalyAmount;
    }

    public void setDispalyAmount(String dispalyAmount) {
        this.dispalyAmount = dispalyAmount;
    }

    public String getDispalyNotReceivedInterest() {
        return dispalyNotReceivedInterest;
    }

    public void setDispalyNotReceivedInterest(String dispalyNotReceivedInterest) {
        this.dispalyNotReceivedInterest = dispalyNotReceivedInterest;
    }

    public String getDispalyInvestAmount() {
        return dispalyInvestAmount;
    }

    public void setDispalyInvestAmount(String dispalyInvestAmount) {
        this.dispalyInvestAmount = dispalyInvestAmount;
    }

    public String getDispalyIdleAmount() {
        return dispalyIdleAmount;
    }

    public void setDispalyIdleAmount(String dispalyIdleAmount) {
        this.dispalyIdleAmount = dispalyIdleAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDispalyFreezeAmount() {
        return dispalyFreezeAmount;
    }

    public void setDispalyFreezeAmount(String dispalyFreezeAmount) {
        this.dispalyFreezeAmount = dispalyFreezeAmount;
    }
}
