package com.pritatix.sdk.moudle.Infocollect.bean;

/** One installed (non-system) app, filled field by field as the online switches allow and reported as JSON. */
public class ApkInfoBean {

    private String packageName;
    private String versionName;
    private String versionCode;
    private String firstInstallTime;
    private String lastUpdateTime;
    private String packageSize;
    private String processName;
    private String label;
    private String permissions;
    private String launchActivity;
    private String installationLocation;
    private String applicationFilePath;
    private String dataDirectoryPath;

    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public void setFirstInstallTime(String firstInstallTime) { this.firstInstallTime = firstInstallTime; }
    public void setLastUpdateTime(String lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public void setPackageSize(String packageSize) { this.packageSize = packageSize; }
    public void setProcessName(String processName) { this.processName = processName; }
    public void setLabel(String label) { this.label = label; }
    public void setPermissions(String permissions) { this.permissions = permissions; }
    public void setLaunchActivity(String launchActivity) { this.launchActivity = launchActivity; }
    public void setInstallationLocation(String installationLocation) { this.installationLocation = installationLocation; }
    public void setApplicationFilePath(String applicationFilePath) { this.applicationFilePath = applicationFilePath; }
    public void setDataDirectoryPath(String dataDirectoryPath) { this.dataDirectoryPath = dataDirectoryPath; }
}
