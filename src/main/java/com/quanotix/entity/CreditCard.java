/*
 * Describes one bound bank card for display: name, card id, image, colour and several flags, with
 * no logic beyond getters and setters.
 */
package com.quanotix.entity;

/**
 * 绑定的银行卡 (opt 100196 shanghaiBanks[]).
 */
public class CreditCard {

    private String bankName;
    private String cardId;
    private String img;
    private String coler;//卡片颜色 #RRGGBB
    /**
     * The flags are strings rather than booleans, so callers compare text; writing
     * "Y".equals(getIsDefault()) also copes with a null value.
     */
    private String expressFlag;//"Y" 快捷
    private String isDefault;//"Y" 默认卡
    /**
     * These int fields read 0 when never set, which is different from the value 1 noted for
     * rebinding.
     */
    private int bindbankstatus;//1 可换绑
    private int isCitic;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getColer() {
        return coler;
    }

    public void setColer(String coler) {
        this.coler = coler;
    }

    public String getExpressFlag() {
        return expressFlag;
    }

    public void setExpressFlag(String expressFlag) {
        this.expressFlag = expressFlag;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public int getBindbankstatus() {
        return bindbankstatus;
    }

    public void setBindbankstatus(int bindbankstatus) {
        this.bindbankstatus = bindbankstatus;
    }

    public int getIsCitic() {
        return isCitic;
    }

    public void setIsCitic(int isCitic) {
        this.isCitic = isCitic;
    }
}
