/*
 * Carries a single bank alias string with a getter and setter and nothing else.
 */
package com.quanotix.entity;

/**
 * 开户时选的存管银行; shanghai_alias is sent as open_bank_id.
 */
public class CITICBankInfoBean {

    private String shanghai_alias;

    public String getShanghai_alias() {
        return shanghai_alias;
    }

    public void setShanghai_alias(String shanghai_alias) {
        this.shanghai_alias = shanghai_alias;
    }
}
