/*
 * Holds one game role's identity, zone and level data for the account kept by FNUserinfo. The full
 * constructor builds the zone id and zone name from a numeric server id. reset sets every field
 * back to empty strings, zeros and false, so one shared instance can be reused across logins.
 * getZoneRegion falls back to the account-level region while the role has none of its own.
 */
package com.fensatec.user;

import android.text.TextUtils;

import com.fensatec.util.ToastUtil;

public class FNRoleinfo {
    public String Uid;
    public String Avatar;

    public String ZoneId;
    public String ZoneName;
    private int zoneRegion = 0;

    public String RoleId;
    public String Name;
    public int Level;
    public boolean IsGs = false;
    public long OpenZoneTime; // 开服时间
    public long roleCreateTime; // 角色创建时间


    /**
     * Example: serverId 12 gives ZoneId "12" and ZoneName "12区服". An empty roleName makes Name
     * equal to roleId. An empty openId only shows a toast and is still stored as Uid.
     */
    public FNRoleinfo(int serverId, String roleId, String roleName, boolean isGs, String openId, String avatar) {
        ZoneId = String.valueOf(serverId);
        ZoneName = serverId + "区服";
        Name = roleName;
        IsGs = isGs;
        if (TextUtils.isEmpty(roleName)) {
            Name = roleId;
        }
        RoleId = roleId;
        if (TextUtils.isEmpty(openId)) {
            ToastUtil.toast("研发侧UID为必传项！请尽快补充");
        }
        this.Uid = openId;
        this.Avatar = avatar;
    }

    public FNRoleinfo() {

    }

    public String getRoleId() {
        return RoleId;
    }

    /**
     * 未设置时，使用账号所属区服
     */
    public int getZoneRegion() {
        // Zero counts as unset, so after setZoneRegion(0) this returns FNUserinfo's zoneRegion
        // again.
        if (zoneRegion > 0) return zoneRegion;
        return FNUserinfo.getInstance().zoneRegion;
    }

    public void reset() {
        Uid = "";
        Avatar = "";
        ZoneId = "";
        ZoneName = "";
        RoleId = "";
        Name = "";
        Level = 0;
        IsGs = false;
        OpenZoneTime = 0; // 开服时间
        roleCreateTime = 0; // 角色创建时间
        zoneRegion = 0;
    }

    /**
     * 小于0， 不做变更
     */
    public void setZoneRegion(int zoneRegion) {
        // Negative values are ignored, but 0 is stored and clears an earlier region: setting 3
        // then -1 keeps 3, while setting 0 restores the account fallback.
        if (zoneRegion < 0) return;
        this.zoneRegion = zoneRegion;
    }

    @Override
    public String toString() {
        return "FNRoleinfo{" +
                "Uid='" + Uid + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", ZoneId='" + ZoneId + '\'' +
                ", ZoneName='" + ZoneName + '\'' +
                ", zoneRegion=" + zoneRegion +
                ", RoleId='" + RoleId + '\'' +
                ", Name='" + Name + '\'' +
                ", Level=" + Level +
                ", IsGs=" + IsGs +
                ", OpenZoneTime=" + OpenZoneTime +
                ", roleCreateTime=" + roleCreateTime +
                '}';
    }
}
