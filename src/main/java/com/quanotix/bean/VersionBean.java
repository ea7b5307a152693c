/*
 * A plain holder for the update-check reply; every field is set through setters, and none is
 * checked.
 */
package com.quanotix.bean;

import java.io.Serializable;

/**
 * 最新版本信息（opt 127 的回复）：版本号、版本名、是否强制更新、发布时间、更新说明、下载地址。
 */
public class VersionBean implements Serializable {

    /**
     * An int, so versions can be compared numerically; versionName is free text.
     */
    private int versionNO;
    private String versionName;
    /**
     * The accessors are isForce and setForce, so bean-style tools see a property named force, not
     * isForce.
     */
    private boolean isForce;
    private String time;
    private String describer;
    /**
     * Held as text; nothing here checks that it forms a valid address.
     */
    private String path;

    public int getVersionNO() {
        return versionNO;
    }

    public void setVersionNO(int versionNO) {
        this.versionNO = versionNO;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescriber() {
        return describer;
    }

    public void setDescriber(String describer) {
        this.describer = describer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
