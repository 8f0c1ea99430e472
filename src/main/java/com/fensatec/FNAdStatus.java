package com.fensatec;

/**
 * 广告状态, handed with the scene id to the plugins' onShowAd.
 */
public class FNAdStatus {
}
