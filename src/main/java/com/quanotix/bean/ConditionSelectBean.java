/*
 * Describes one filter group: a display name plus a list of sub-items, each a label with an int
 * type.
 */
package com.quanotix.bean;

import java.util.List;

/**
 * 散标筛选条件 (opt 100301): a group name ("过往综合收益率", "期限", "借款金额") and its items.
 */
public class ConditionSelectBean {

    private String name;
    /**
     * No default list is created, so it stays null until setSubConditions is called.
     */
    private List<SubConditionsBean> subConditions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubConditionsBean> getSubConditions() {
        return subConditions;
    }

    public void setSubConditions(List<SubConditionsBean> subConditions) {
        this.subConditions = subConditions;
    }

    public static class SubConditionsBean {

        private String subitemName;
        /**
         * Defaults to 0 when unset, so an unset item can't be told apart from one whose real type
         * is 0.
         */
        private int type;

        public String getSubitemName() {
            return subitemName;
        }

        public void setSubitemName(String subitemName) {
            this.subitemName = subitemName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
