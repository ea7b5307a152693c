/*
 * Holds one remembered login account: the account text the user entered and the phone number it
 * maps to.
 */
package com.quanotix.bean;

import java.io.Serializable;

/**
 * 登录页历史账号（最近5个）的一项：name 为登录时输入的账号，username 为手机号。
 */
public class UserNameBean implements Serializable {
    /**
     * Fixed, so stored entries still read back after the class is rebuilt, as long as its fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String username;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
