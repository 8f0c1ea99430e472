/*
 * Holds one share request, built through the nested Builder. Each setter returns the builder for
 * chaining, and build passes the builder's fields into a new ShareParams. The extra-param map is
 * handed over by reference, so entries added to the builder after build also appear in that
 * instance. Only the extra params and the callback have getters.
 */
package com.fensatec.share;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享参数
 */
public class ShareParams {
    public enum ShareType {
        NATIVE_SHARE,
        FACEBOOK_SHARE,
    }

    private final ShareType shareType;
    private final String sceneId;
    private final String shareText;
    private final Map<String, String> extraParams;
    private final IFNShareCallback callback;

    private ShareParams(Builder builder) {
        this.shareType = builder.shareType;
        this.sceneId = builder.sceneId;
        this.shareText = builder.shareText;
        this.extraParams = builder.extraParams;
        this.callback = builder.callback;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public IFNShareCallback getCallback() {
        return callback;
    }

    @NonNull
    @Override
    public String toString() {
        // The callback is left out of the text.
        return "ShareParams{" +
                "shareType=" + shareType +
                ", sceneId=" + sceneId +
                ", shareText=" + shareText +
                ", extraParams=" + extraParams +
                '}';
    }

    public static class Builder {
        private ShareType shareType;
        private String sceneId;
        private String shareText;
        /**
         * Starts empty, so getExtraParams never returns null. A repeated key overwrites: adding
         * "a"="1" then "a"="2" leaves a=2.
         */
        private final Map<String, String> extraParams = new HashMap<>();
        private IFNShareCallback callback;

        public Builder setShareType(ShareType shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setShareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public Builder addExtraParam(@NonNull String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public Builder setShareCallback(IFNShareCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * No field is checked, so unset ones stay null. Each call makes a new instance that shares
         * the same map.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
