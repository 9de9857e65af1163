package com.pritatix.sdk.moudle.process.apps;

import android.graphics.drawable.Drawable;

/**
 * 正在运行的应用信息；同一包名视为同一应用（列表用contains去重）
 */
public class AppInfo {

    private String name;
    private String packName;
    private String version;
    private long size;
    private Drawable icon;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPackName() { return packName; }
    public void setPackName(String packName) { this.packName = packName; }
    public String getVersion() { return version; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public void setIcon(Drawable icon) { this.icon = icon; }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && packName != null && packName.equals(((AppInfo) o).packName);
    }

    @Override
    public int hashCode() {
        return packName == null ? 0 : packName.hashCode();
    }
}
