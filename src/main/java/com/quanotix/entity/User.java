/*
 * Represents the current user: profile fields plus two local fields, the login flag and an already
 * encrypted password. It implements Serializable with a fixed version id. Every accessor just
 * reads or writes its own field, with no checks and no derived values.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * 当前用户：登录接口(10001)返回的用户信息，外加本地的登录状态和3DES加密后的登录密码。
 */
public class User implements Serializable {
    /**
     * A fixed version id keeps Java serialization from rejecting earlier-written instances after
     * compatible edits. Changing it makes those instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and userId are separate strings, and nothing here ties one to the other.
     */
    private String id;
    private String userId;
    private String username;         // 用户名（显示用）
    private String usernameTwo;      // 手机号
    private String masterIdentity;   // "loanUser" 借款人，其他为投资人
    private String userType;         // "1" 企业用户
    private String headImg;          // 头像地址
    private String VIP;
    /**
     * The boolean getters are named getIs... rather than is..., so bean introspection sees
     * properties named isCreatePnrAccount and isEmailVerified.
     */
    private boolean isCreatePnrAccount; // 是否已开通存管账户
    private boolean isEmailVerified;
    /**
     * This class never encrypts or decrypts pwd; it only holds the value it is given.
     */
    private String pwd;              // 3DES加密后的登录密码
    /**
     * Local state only; a new instance starts as not logged in.
     */
    private boolean logged;          // 是否已登录

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernameTwo() {
        return usernameTwo;
    }

    public void setUsernameTwo(String usernameTwo) {
        this.usernameTwo = usernameTwo;
    }

    public String getMasterIdentity() {
        return masterIdentity;
    }

    public void setMasterIdentity(String masterIdentity) {
        this.masterIdentity = masterIdentity;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public boolean getIsCreatePnrAccount() {
        return isCreatePnrAccount;
    }

    public void setIsCreatePnrAccount(boolean isCreatePnrAccount) {
        this.isCreatePnrAccount = isCreatePnrAccount;
    }

    public boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }
}
