/*
 * Declares the callbacks a host passes to a plugin: event reporting, ads and ad revenue,
 * anti-addiction, a floating ball menu, forum and support links, product prices, payment and order
 * results, login and account binding, exit and the back key, privacy consent, loading, error
 * reports, and the Application and Activity lifecycle. Only signatures are declared here, so all
 * behaviour comes from implementations. Many lifecycle stages appear twice: once as an older
 * deprecated form, and once as an onActivity form taking the Activity and an isProxy flag that,
 * per the section note, marks a proxied call.
 */
package com.fensatec.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.fensatec.FNAdStatus;
import com.fensatec.callback.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNUserinfo;

import java.util.List;

/**
 * - [ ] IFNPlugin api
 */
public interface IFNPlugin {
    /*
     * - [ ] 发送埋点
     */

    void onFcmFinished();

    /**
     * - [ ] 上报自定义的埋点事件
     */
    void onReportAdjustEvent(String event);

    /**
     * - [ ] 激活接口
     */
    void onDeviceActive();

    /**
     * - [ ] 更新接口
     */
    void onAppUpdate();

    /**
     * - [ ] 用户注册
     */
    void onRegistration();

    /**
     * - [ ] 玩家注册
     */
    void onPlayerRegister();

    /**
     * - [ ] 创建角色
     */
    void onCreateRole();

    /**
     * - [ ] 玩家登录
     */
    void onPlayerLogin();

    /**
     * - [ ] 玩家登出
     */
    void onPlayerLogout();

    /**
     * - [ ] 玩家等级提升
     */
    void onPlayerLevelUp();

    /**
     * - [ ] 选服接口
     */
    void onSelServer();

    /**
     * - [ ] 在线时长上报
     *
     * @param seconds - 已在线的秒数
     */
    void onReportOnlineTime(int seconds);

    /**
     * - [ ] 主动版本更新检查
     */
    void onVersionCheckUpdate();

    /**
     * - [ ] 引导结束
     */
    void onGuideFinish();

    /**
     * - [ ] 广告
     */
    void onLoadAd();

    /**
     * Form with no arguments; the overload below adds an ad status and a placement name.
     */
    void onShowAd();

    void onShowAd(FNAdStatus status, String placement);

    /**
     * The only ad method here that returns a value, a readiness flag.
     */
    boolean isReadyAd();

    /**
     * - [ ] 预加载激励视频
     */
    void onPreLoadRewardVideo();

    /**
     * - [ ] 账号请求完成
     */
    void onAccountRequestFinished();

    /**
     * - [ ] 防沉迷
     */
    void onAntiAddict();

    /**
     * - [ ] 广告收益上报
     */
    void onADRevenue(String platform, double revenue, String currencyCode, String adFormat, String adUnit);

    /**
     * - [ ] 防沉迷禁止
     */
    void onAntiAddictBan();

    /**
     * - [ ] 防沉迷倒计时
     */
    void onAntiAddictCountDown();

    /*
     * - [ ] 营销工具接口
     */

    /**
     * - [ ] 浮动球出现/隐藏
     */
    void onFoldFloatsRoundView(int isShow);

    /**
     * - [ ] 浮动球小红点
     *
     * @param count 红点数量
     */
    void setFloatsRoundViewRedPoint(int id, int count);

    /**
     * - [ ] 浮动球项点击
     */
    void onFloatsRoundViewItemClick(int id);

    /**
     * - [ ] 跳转论坛 / 客服
     */
    void toForum();

    /**
     * Support counterpart of toForum; implementations decide what type means.
     */
    void toCs(int type);

    /*
     * - [ ] 内购配置
     */
    void getPriceList(List<String> products);

    /*
     * - [ ] 充值及充值结果接口
     */

    /**
     * - [ ] 唤端支付
     *
     * @param productType - 商品逻辑ID
     */
    void doPay(int productType);

    /**
     * - [ ] 下单
     */
    void onOrder(FNOrderResult orderResult);

    /**
     * - [ ] 渠道支付结果
     */
    void onPay(int payResult, int levelUp);

    /**
     * - [ ] 支付失败
     */
    void onPayFail(FNOrderResult orderResult);

    /**
     * - [ ] 结算
     */
    void onSettle(FNOrderResult orderResult);

    /**
     * - [ ] 渠道SDK 取消支付处理
     */
    void onPayCanceled(FNOrderResult orderResult);

    /**
     * - [ ] 订单状态变化
     */
    void onOrderStatusChanged(FNOrderResult orderResult);

    /*
     * - [ ] 登录账号
     */

    /**
     * - [ ] 唤端登录
     */
    void doLogin(int loginType);

    /**
     * - [ ] 关联其他账号
     *
     * @param type      - 子渠道
     * @param isSuccess - 是否成功
     */
    void onBindAccount(String type, boolean isSuccess);

    /**
     * - [ ] 退出游戏
     */
    void exit(FNUserinfo user);

    /**
     * - [ ] 返回键
     */
    @Deprecated
    void onBackPressed();

    /**
     * Non-deprecated back-key form, with the same isProxy flag as the Activity callbacks.
     */
    void onBackPressed(Activity activity, boolean isProxy);

    /*
     * - [ ] 以下生命周期
     */

    void onLifecycleApplicationCreate();// Application onCreate

    /**
     * Deprecated, like the other onLifecycle methods after it; most of them have an onActivity
     * counterpart below that takes the Activity and isProxy.
     */
    @Deprecated
    void onLifecycleMainActivityCreate(Activity activity);

    @Deprecated
    void onLifecycleLaunchActivityDestroy();

    @Deprecated
    void onLifecycleActivityCreate();

    /**
     * The onActivityResult below also passes the Activity and the proxy flag.
     */
    @Deprecated
    void onLifecycleActivityResult(int requestCode, int resultCode, Intent data);

    @Deprecated
    void onLifecycleActivityStart();

    @Deprecated
    void onLifecycleActivityResume();

    @Deprecated
    void onLifecycleActivityPause();

    @Deprecated
    void onLifecycleActivityStop();

    @Deprecated
    void onLifecycleActivityRestart();

    @Deprecated
    void onLifecycleActivityNewIntent(Intent intent);

    /*
     * - [ ] Activity 生命周期，最后一个参数表示是否为代理调用
     */

    void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isProxy);

    /**
     * Takes a Context rather than an Activity, unlike the other onActivity methods.
     */
    void onActivityAttach(Context context, boolean isProxy);

    void onActivityStart(Activity activity, boolean isProxy);

    void onActivityResume(Activity activity, boolean isProxy);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean isProxy);

    /**
     * Counterpart of the deprecated three-argument onRequestPermissionsResult at the end of the
     * interface.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean isProxy);

    void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean isProxy);

    /**
     * Deprecated form without the Activity or the isProxy flag.
     */
    @Deprecated
    void onWindowFocusChanged(boolean hasFocus);

    void onActivityNewIntent(Activity activity, Intent intent, boolean isProxy);

    void onActivityPause(Activity activity, boolean isProxy);

    void onActivityStop(Activity activity, boolean isProxy);

    void onActivityRestart(Activity activity, boolean isProxy);

    void onActivityDestroy(Activity activity, boolean isProxy);

    /**
     * Receives each MotionEvent passed to it but returns nothing, so an implementation cannot
     * report an event as consumed.
     */
    void onActivityDispatchTouchEvent(Activity activity, MotionEvent ev, boolean isProxy);

    /**
     * Carries no Activity, only whether it is now the top resumed one and the proxy flag.
     */
    void onTopResumedActivityChanged(boolean isTopResumed, boolean isProxy);

    /*
     * - [ ] 隐私政策
     */

    /**
     * - [ ] 隐私授权结果
     */
    void onPrivacyAuthorization(boolean isFromPrivacy);

    /**
     * - [ ] 加载完成
     */
    void onLoadingComplete();

    /*
     * - [ ] 特殊情况的处理
     */

    /**
     * - [ ] 异常上报
     */
    void onReportError(FNErrorData errorData);

    /**
     * strategy is a plain int whose values are left to implementations.
     */
    void onFetchInsertionGameInfo(int strategy);

    /**
     * - [ ] 权限请求结果
     */
    @Deprecated
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
