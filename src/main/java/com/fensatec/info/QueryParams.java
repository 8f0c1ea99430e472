/*
 * Carries one FNQueryInfoManager request: a query type, string extras and a result callback, set
 * through the nested Builder.
 */
package com.fensatec.info;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取sdk信息参数
 *
 */
public class QueryParams {
    public enum QueryType {
        GET_FB_FRIENDS,
        GET_ZONE_REGION,
        GET_GOOGLE_DMA,
        CHECK_MSG_CONTENT,
        GET_PUSH_INFO,
        AD_SOURCE_NAME,
        GET_SHARE_INFO,
        QUERY_INVITE_INFO,
        GET_DEEPLINK_QUERY,
    }

    /**
     * Null if setType was never called. FNQueryInfoManager reads it only to build its 400
     * messages, where a missing type prints as "null".
     */
    private final QueryType type;
    private final Map<String, String> extraParams;
    private final IFNQueryInfoCallback<?> callback;

    private QueryParams(Builder builder) {
        this.extraParams = builder.extraParams;
        this.type = builder.type;
        this.callback = builder.callback;
    }

    public QueryType getType() {
        return type;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public IFNQueryInfoCallback<?> getCallback() {
        return this.callback;
    }



    @NonNull
    @Override
    public String toString() {
        return "QueryParams{" +
                "type=" + type +
                ", extraParams=" + extraParams +
                ", callback=" + callback +
                '}';
    }

    public static class Builder {
        private QueryType type;
        private final Map<String, String> extraParams = new HashMap<>();
        private IFNQueryInfoCallback<?> callback;

        public Builder setType(@NonNull QueryType type ) {
            this.type = type;
            return this;
        }

        public Builder addExtraParam(@NonNull String key, @NonNull String value) {
            extraParams.put(key, value);
            return this;
        }

        /**
         * Optional. Without it, the manager methods that check for a callback return without any
         * answer.
         */
        public Builder setSDKInfoCallback(@NonNull IFNQueryInfoCallback<?> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * As in CallParams.Builder, the built object keeps the builder's map, so later
         * addExtraParam calls change it too.
         */
        public QueryParams build() {
            return new QueryParams(this);
        }
    }
}
