/*
 * Wraps the loan-term choices offered when applying for a loan, as a list of value and name pairs.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 申请借款-借款期限 (opt 100524).
 */
public class LoanPeriodBean {

    /**
     * Null until set; each DataBean is one choice.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Pairs a value with a name, both as text; neither is checked.
     */
    public static class DataBean {

        private String value;
        private String name;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
