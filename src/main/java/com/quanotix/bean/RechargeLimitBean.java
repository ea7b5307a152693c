/*
 * Holds the per-transaction and per-day top-up limits of each bank, one BankListBean per bank.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 充值限额 (opt 193).
 */
public class RechargeLimitBean {

    /**
     * Null until set.
     */
    private List<BankListBean> bankList;

    public List<BankListBean> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankListBean> bankList) {
        this.bankList = bankList;
    }

    public static class BankListBean {

        private String name;
        /**
         * Both limits are kept as text as received, so they must be parsed before they can be
         * compared with a number.
         */
        private String everybill;//单笔限额
        private String everycard;//单日限额

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEverybill() {
            return everybill;
        }

        public void setEverybill(String everybill) {
            this.everybill = everybill;
        }

        public String getEverycard() {
            return everycard;
        }

        public void setEverycard(String everycard) {
            this.everycard = everycard;
        }
    }
}
