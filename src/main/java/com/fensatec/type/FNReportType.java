/*
 * Kinds of player action reported: login, role creation, tutorial finish.
 */
package com.fensatec.type;

/**
 * 行为上报类型 (FNSdk.reportActionData).
 */
public enum FNReportType {
    Login,
    CreateRole,
    GuideFinish
}
