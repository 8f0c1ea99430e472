/*
 * Immutable store request options built through Builder; build copies the chosen MarketType, and
 * Google Play is the only type the enum offers.
 */
package com.fensatec.market;

import androidx.annotation.NonNull;

/**
 * 应用商店参数
 */
public class MarketParams {
    public enum MarketType {
        GOOGLE_PLAY,
    }

    private final MarketType marketType;

    private MarketParams(Builder builder) {
        this.marketType = builder.marketType;
    }

    public MarketType getMarketType() {
        return marketType;
    }

    @NonNull
    @Override
    public String toString() {
        return "MarketParams{marketType=" + marketType + '}';
    }

    public static class Builder {
        private MarketType marketType;

        public Builder setMarketType(@NonNull MarketType marketType) {
            this.marketType = marketType;
            return this;
        }

        public MarketParams build() {
            // No check is made that a type was set, so a Builder used without setMarketType yields
            // a null marketType.
            return new MarketParams(this);
        }
    }
}
