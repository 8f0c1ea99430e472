/*
 * Carries one CallManager request: a required call type, string extras and an optional callback,
 * all set through the nested Builder.
 */
package com.fensatec.info;

import androidx.annotation.NonNull;

import com.fensatec.callback.IFNCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件名: CallParams
 * 描述: 调用参数
 */
public class CallParams
{
    public enum CallType {
        ShowUrlDialog,
    }

    // 方法类型
    private final CallType type;
    // 额外参数
    private final Map<String, String> extraParams;
    // 回调
    private final IFNCallback<?> callback;

    public IFNCallback<?> getCallback() {
        return this.callback;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public CallType getType() {
        return this.type;
    }

    private CallParams(Builder builder) {
        this.type = builder.type;
        this.callback = builder.callback;
        this.extraParams = builder.extraParams;
    }

    /**
     * The type is fixed in the constructor and the rest is optional. getCallback may return null,
     * but getExtraParams never does.
     */
    public static class Builder {
        private CallType type;
        private final Map<String, String> extraParams = new HashMap<>();
        private IFNCallback<?> callback;

        public Builder(@NonNull CallType type) {
            this.type = type;
        }

        public Builder addExtraParam(@NonNull String key, @NonNull String value) {
            extraParams.put(key, value);
            return this;
        }

        public Builder setCallback(@NonNull IFNCallback<?> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * build() passes the builder's own map, so extras added after build() also show up in the
         * built CallParams.
         */
        public CallParams build() {
            return new CallParams(this);
        }
    }
}
