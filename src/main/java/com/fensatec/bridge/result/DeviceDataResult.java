package com.fensatec.bridge.result;

import java.util.HashMap;

/**
 * Fields default to empty, zero or false, except sdkInfo, which starts null. ret stays FAIL unless
 * defaultSuccess is called.
 */
public class DeviceDataResult extends CommonResult {

    // 系统
    public String os = "";
    // 品牌
    public String brand = "";
    // 机型
    public String model = "";
    // 国家
    public String country = "";
    // 语言
    public String language = "";
    // 平台
    public String platform = "";
    // 厂商
    public String manufacturer = "";
    // 机型刘海高度
    public String notch_height = "";
    // 时区
    public String timeZone = "";
    // OAID
    public String oaid = "";
    // GUID
    public String guid = "";
    // DRM ID
    public String drmid = "";
    // 包版本号
    public String versionCode = "";
    // 包显示版本号
    public String versionName = "";
    // 渠道 ID
    public String channelId = "";
    // 子渠道 ID
    public String subChannelId = "";
    // SDK 信息
    public HashMap<String, Object> sdkInfo;
    // 首次安装时间
    public long firstInstallTime = 0;
    // 最后更新时间
    public long lastUpdateTime = 0;
    public boolean isPxy = false;
    // 是否模拟器
    public boolean isEmulator = false;
    // 是否 root
    public boolean isRoot = false;
}
