/*
 * Holds the parameters of one login so they can be stored and reused: the entered account, phone,
 * encrypted password, device and push identifiers and the user role. It is Serializable with a
 * fixed version id and only stores values.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * 登录参数：登录成功后以JSON保存在 SharedPrefsUtil "parameters"，下次打开登录页时回填用户名。
 */
public class UserParams implements Serializable {
    /**
     * Keep this id stable so that instances already serialized with Java serialization still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String name;            // 登录时输入的账号
    private String nameTwo;         // 手机号(usernameTwo)
    private String pwd;             // 3DES加密后的密码
    /**
     * deviceType, channelId and masterIdentity are free strings, and no value set here is checked.
     */
    private String deviceType;
    private String channelId;
    private String userId;          // 推送用户id
    private String masterIdentity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMasterIdentity() {
        return masterIdentity;
    }

    public void setMasterIdentity(String masterIdentity) {
        this.masterIdentity = masterIdentity;
    }
}
