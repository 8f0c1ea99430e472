/*
 * Gives every IAnalysisProvider callback an empty default, so a concrete provider overrides only
 * the events it reports. Subclasses get the FNContext passed in and the application context taken
 * from it at construction. No method here reads either field or calls another method, and
 * isReadyAd is the only one that returns a value.
 */
package com.fensatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.fensatec.callback.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNUserinfo;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseAnalysisProvider implements IAnalysisProvider {

    /**
     * Shared with subclasses; set once in the constructor and not changed here.
     */
    protected FNContext fnCtx;
    protected Context appCtx;

    /**
     * fnCtx must be non-null, since its application context is read at once.
     */
    public BaseAnalysisProvider(FNContext fnCtx) {
        this.fnCtx = fnCtx;
        appCtx = fnCtx.getApplicationContext();
    }

    /**
     * Login and pay events are ignored unless a subclass overrides them.
     */
    @Override
    public void doLogin(int loginId) {
    }

    @Override
    public void doPay(int goodsId) {
    }

    @Override
    public void exit(FNUserinfo userinfo) {
    }

    @Override
    public void onAppUpdate() {
    }

    /**
     * Reports no ad as ready by default, so a provider without ad support never claims one.
     */
    @Override
    public boolean isReadyAd() {
        return false;
    }

    @Override
    public void onADVideoPlayStart(String adId, String adType) {
    }

    @Override
    public void onADVideoButtonShow(String adType) {
    }

    @Override
    public void onADVideoPlayComplete(String adId, String adType) {
    }

    @Override
    public void onPreLoadRewardVideo() {
    }

    /**
     * The deprecated callbacks that carry no Activity stay empty; the Activity-based overloads
     * further down take their place.
     */
    @Override
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityStart() {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityNewIntent(Intent intent) {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityCreate() {
    }

    @Override
    public void onLifecycleApplicationCreate() {
    }

    @Override
    public void onLifecycleLaunchActivityDestroy() {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityResume() {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityPause() {
    }

    @Override
    @Deprecated
    public void onLifecycleActivityStop() {
    }

    @Override
    @Deprecated
    public void onBackPressed() {
    }

    @Override
    @Deprecated
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    @Deprecated
    public void onLifecycleMainActivityCreate(Activity activity) {
    }

    @Override
    public void onLifecycleActivityRestart() {
    }

    /**
     * Per-Activity lifecycle callbacks carry the Activity and an isProxy flag. The defaults ignore
     * both, so a subclass that tracks screens must override these.
     */
    @Override
    public void onActivityAttach(Context context, boolean isProxy) {
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isProxy) {
    }

    @Override
    public void onActivityStart(Activity activity, boolean isProxy) {
    }

    @Override
    public void onActivityRestart(Activity activity, boolean isProxy) {
    }

    @Override
    public void onActivityResume(Activity activity, boolean isProxy) {
    }

    @Override
    public void onActivityPause(Activity activity, boolean isProxy) {
    }

    @Override
    public void onActivityStop(Activity activity, boolean isProxy) {
    }

    @Override
    public void onActivityDestroy(Activity activity, boolean isProxy) {
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity, boolean isProxy) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean isProxy) {
    }

    @Override
    public void onBackPressed(Activity activity, boolean isProxy) {
    }

    /**
     * Like the others, the trailing flag is ignored.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent
                data, boolean isProxy) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent, boolean isProxy) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean isProxy) {

    }

    @Override
    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean isProxy) {
    }

    @Override
    public void onVersionCheckUpdate() {
    }

    @Override
    public void onAccountRequestFinished() {
    }

    /**
     * Store, payment and order callbacks such as getPriceList, onPay and onOrder receive their
     * data but drop it unless overridden.
     */
    @Override
    public void getPriceList(List<String> ids) {

    }

    @Override
    public void onPay(int payResult, int levelUp) {

    }

    @Override
    public void onPlayerLogin() {

    }

    @Override
    public void onPlayerLevelUp() {

    }

    @Override
    public void onPlayerLogout() {

    }

    @Override
    public void onPlayerRegister() {

    }

    @Override
    public void onOrder(FNOrderResult fnOrderResult) {

    }

    @Override
    public void onShowAd() {

    }

    /**
     * Overloads the no-argument onShowAd with a status and a string, so each form has to be
     * overridden separately.
     */
    @Override
    public void onShowAd(FNAdStatus status, String placement) {

    }

    @Override
    public void onLoadAd() {

    }

    @Override
    public void onBindAccount(String type, boolean isSuccess) {

    }

    /**
     * Ad revenue arrives as source, amount, currency, id and format, and the default discards all
     * of it.
     */
    @Override
    public void onADRevenue(String source, double value, String currency, String id, String format) {

    }

    @Override
    public void onFcmFinished() {

    }

    @Override
    public void onDeviceActive() {

    }

    @Override
    public void onSettle(FNOrderResult result) {

    }

    @Override
    public void onRegistration() {

    }

    @Override
    public void onCreateRole() {

    }

    @Override
    public void onSelServer() {

    }

    @Override
    public void onLoadingComplete() {

    }

    @Override
    public void onGuideFinish() {

    }

    /**
     * Anti-addiction events carry no payload, so an override learns only that the event happened.
     */
    @Override
    public void onAntiAddict() {

    }

    @Override
    public void onAntiAddictBan() {

    }

    @Override
    public void onAntiAddictCountDown() {

    }

    @Override
    public void toCs(int controType) {

    }

    @Override
    public void onReportError(FNErrorData fnErrorData) {

    }

    /**
     * Floating-view callbacks pass integer arguments whose meaning this class does not fix.
     */
    @Override
    public void setFloatsRoundViewRedPoint(int id, int count) {

    }

    @Override
    public void onFloatsRoundViewItemClick(int id) {

    }

    @Override
    public void onFoldFloatsRoundView(int isShow) {

    }

    @Override
    public void toForum() {

    }

    @Override
    public void onFetchInsertionGameInfo(int strategy) {

    }

    /**
     * Cancelled, failed and status-changed orders each get their own callback with the order
     * result.
     */
    @Override
    public void onPayCanceled(FNOrderResult result) {

    }

    @Override
    public void onPayFail(FNOrderResult result) {

    }

    @Override
    public void onOrderStatusChanged(FNOrderResult fnOrderResult) {

    }

    @Override
    public void onPrivacyAuthorization(boolean permission) {

    }

    /**
     * Generic event hook taking a numeric type and a JSON payload; it is ignored unless
     * overridden.
     */
    @Override
    public void onLogEvent(int eventType, JSONObject jsonObject) {

    }

    @Override
    public void onReportOnlineTime(int sec) {

    }

    /**
     * Receives a token string and does nothing with it.
     */
    @Override
    public void onReportAdjustEvent(String token) {

    }
}
