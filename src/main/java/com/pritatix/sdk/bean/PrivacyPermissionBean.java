/*
 * Holds one permission entry for a privacy prompt: a key, icon, name and description, plus whether
 * the permission is mandatory and whether the user chose to grant it; both flags start false.
 */
package com.pritatix.sdk.bean;

/**
 * 权限配置项
 * 
 */
public class PrivacyPermissionBean {

    /**
     * 权限配置项key值
     */
    private String mKey;

    /**
     * 权限icon
     */
    private String icon;

    /**
     * 权限名称
     */
    private String name;

    /**
     * 权限描述
     */
    private String descript;

    /**
     * 是否强制获取权限
     */
    private boolean must;

    /**
     * 用户选择（是否获取）
     */
    private boolean mChoose;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    /**
     * The accessor names do not match the fields: getmIcon/setmIcon read and write icon,
     * getmPerName/setmPerName read and write name, and getmPerDesc/setmPerDesc read and write
     * descript.
     */
    public String getmIcon() {
        return icon;
    }

    public void setmIcon(String mIcon) {
        this.icon = mIcon;
    }

    public String getmPerName() {
        return name;
    }

    public void setmPerName(String mPerName) {
        this.name = mPerName;
    }

    public String getmPerDesc() {
        return descript;
    }

    public void setmPerDesc(String mPerDesc) {
        this.descript = mPerDesc;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public boolean isChoose() {
        return mChoose;
    }

    public void setChoose(boolean choose) {
        mChoose = choose;
    }
}
