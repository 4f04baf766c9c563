package com.calvatix.update.bean;

/**
 * The update server's reply: the offered version and its APK.
 */
public class CalvatixUpdateBean {
    private String versionName;
    private int versionCode;
    private String updateUrl;
    private boolean force;
    private long updateTime;
    private int fileSize;
    private String updateInfo;
    private String md5;
    private boolean needMd5;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isNeedMd5() {
        return needMd5;
    }

    public void setNeedMd5(boolean needMd5) {
        this.needMd5 = needMd5;
    }
}
