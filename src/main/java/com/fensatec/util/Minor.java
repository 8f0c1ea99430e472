package com.fensatec.util;

/**
 * 防沉迷年龄段: adult, 16-17, 8-15, under 8.
 */
public enum Minor {
    ADULT,
    OVER16,
    OVER8,
    UNDER8
}
