/*
 * Result carrying clipboard text in data, which stays null until assigned.
 */
package com.fensatec.bridge.result;

public class GetClipboardResult extends CommonResult{

    // 剪贴板内容
    public String data;
}
