package com.fensatec.purchase;

/**
 * Reordering constants changes ordinal() and the order of values().
 */
public enum PayStatus {
    PAY_INTERFACE,  //请求支付接口
    CANCELED,       //支付取消
    CONFIRM,        //请求回调接口
    CONFIRM_FAILED, // 回调失败
    CONFIRMED,      //回调成功
    PAYING,         //正在支付中
    PAY_FAILED,     //支付失败
    SUCCESS         //支付成功
}
