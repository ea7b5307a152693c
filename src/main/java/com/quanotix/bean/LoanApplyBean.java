/*
 * Carries four Serializable lists of name/value choices for a loan application form. Each list is
 * the reference passed to its setter, and an unset list stays null.
 */
package com.quanotix.bean;

import java.io.Serializable;
import java.util.List;

/*贷款申请Bean*/
public class LoanApplyBean implements Serializable{
    private List<ValueBean> workjobs;
    private List<ValueBean> loanScenes;
    private List<ValueBean> paysources;
    private List<ValueBean> industrys;

    public List<ValueBean> getWorkjobs() {
        return workjobs;
    }

    public void setWorkjobs(List<ValueBean> workjobs) {
        this.workjobs = workjobs;
    }

    public List<ValueBean> getLoanScenes() {
        return loanScenes;
    }

    public void setLoanScenes(List<ValueBean> loanScenes) {
        this.loanScenes = loanScenes;
    }

    public List<ValueBean> getPaysources() {
        return paysources;
    }

    public void setPaysources(List<ValueBean> paysources) {
        this.paysources = paysources;
    }

    public List<ValueBean> getIndustrys() {
        return industrys;
    }

    public void setIndustrys(List<ValueBean> industrys) {
        this.industrys = industrys;
    }

    /**
     * ValueBean is an inner, non-static class, so each instance holds its enclosing LoanApplyBean
     * and must be created as bean.new ValueBean(). Serializing a ValueBean also writes that
     * enclosing bean.
     */
    public class ValueBean implements Serializable{
        /**
         * value and name are independent Strings; nothing here ties one to the other.
         */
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
