package com.fensatec.liboversea.facebook.bean;

/**
 * 好友: the friend's open id on the platform and the game uid.
 */
public class FbFriend {
    private final String openId;
    private final String uid;

    public FbFriend(String openId, String uid) {
        this.openId = openId;
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }
}
