/*
 * Mutable bean holding package, version and app name, oaid, guid and drmid strings, channel and
 * sub-channel ids, install and update times, three boolean flags and a zone region number. Values
 * go in through the setters and come back unchanged through the getters, and toString builds a
 * readable dump of them.
 */
package com.fensatec.callback.data;

public class FNGameData {

    private String packageName;
    /**
     * Kept as a String while targetVersion is an int, so callers convert before storing.
     */
    private String versionCode;
    private String versionName;
    private int targetVersion;
    private String appName;
    /**
     * The oaid, guid and drmid strings are stored exactly as given, with no format or empty check.
     */
    private String oaid;
    private String guid;
    private String drmid;
    private String channelId;
    private String subChannelId;
    /**
     * Long values with no unit conversion here; when unset they read as 0.
     */
    private long firstInstallTime;
    private long lastUpdateTime;
    private String fnPackageId;
    /**
     * Unset flags read as false, which cannot be told apart from a false that was set.
     */
    private boolean isPxy;
    private boolean isRoot;
    private boolean isEmulator;
    /**
     * Reads 0 when unset, and no range is checked on set.
     */
    private int zoneRegion;

    /**
     * Leaves every string null, every number 0 and every flag false until the setters run.
     */
    public FNGameData() {
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDrmid() {
        return drmid;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getFnPackageId() {
        return fnPackageId;
    }

    public String getGuid() {
        return guid;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEmulator() {
        return isEmulator;
    }

    public boolean isPxy() {
        return isPxy;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDrmid(String drmid) {
        this.drmid = drmid;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setFnPackageId(String fnPackageId) {
        this.fnPackageId = fnPackageId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * The setter names keep the Is prefix, as in setIsEmulator, while the matching getters are
     * isEmulator, isPxy and isRoot.
     */
    public void setIsEmulator(boolean isEmulator) {
        this.isEmulator = isEmulator;
    }

    public void setIsPxy(boolean isPxy) {
        this.isPxy = isPxy;
    }

    public void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setTargetVersion(int targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getZoneRegion() {
        return zoneRegion;
    }

    public void setZoneRegion(int zoneRegion) {
        this.zoneRegion = zoneRegion;
    }

    @Override
    public String toString() {
        // Lists every field except fnPackageId, and null strings print as the text null inside the
        // quotes.
        return "FNGameData{" +
                "packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", targetVersion=" + targetVersion +
                ", appName='" + appName + '\'' +
                ", oaid='" + oaid + '\'' +
                ", guid='" + guid + '\'' +
                ", drmid='" + drmid + '\'' +
                ", channelId='" + channelId + '\'' +
                ", subChannelId='" + subChannelId + '\'' +
                ", firstInstallTime=" + firstInstallTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", isPxy=" + isPxy +
                ", isRoot=" + isRoot +
                ", isEmulator=" + isEmulator +
                ", zoneRegion=" + zoneRegion +
                '}';
    }
}
