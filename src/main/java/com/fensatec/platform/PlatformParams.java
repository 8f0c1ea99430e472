/*
 * Immutable carrier of one floating-window action, built through Builder. build copies the
 * builder's type at that moment, so later builder calls don't change an object already built. A
 * builder never given a type builds an object whose type is null.
 */
package com.fensatec.platform;

import androidx.annotation.NonNull;

/**
 * 平台悬浮窗参数
 */
public class PlatformParams {
    public enum ActionType {
        SHOW,
        HIDE,
        WINDOW_PAGE,
    }

    private final ActionType actionType;

    private PlatformParams(Builder builder) {
        this.actionType = builder.actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    @NonNull
    @Override
    public String toString() {
        return "PlatformParams{actionType=" + actionType + '}';
    }

    public static class Builder {
        private ActionType actionType;

        public Builder setActionType(@NonNull ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public PlatformParams build() {
            return new PlatformParams(this);
        }
    }
}
