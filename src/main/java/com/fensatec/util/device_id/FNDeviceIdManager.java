/*
 * Collects device IDs at startup and reports completion through one stored callback. initDeviceId
 * picks the ID types by region. It reads AndroidId, DRMID and Guid synchronously into
 * FNDeviceIdCache. It hands OAID, GpsAdid and AdjustId to handlers that must already be registered
 * through registerDeviceHandler. A counter tracks the OAID or GpsAdid lookups still pending. Each
 * of their completions lowers the counter and calls notifyIfAllDone, which fires the callback once
 * the count is zero.
 */
package com.fensatec.util.device_id;

import android.text.TextUtils;

import com.fensatec.FNApplication;
import com.fensatec.FNContext;
import com.fensatec.callback.IFNCompleteCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.util.FNUtils;
import com.fensatec.util.device_id.drm.DrmDeviceId;
import com.fensatec.util.device_id.guid.GuidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FNDeviceIdManager {

    private final static String Tag = "FNDeviceIdManager";

    //adjust的设备id 仅海外获取
    public static final String AdjustId="AdjustId";
    //androidId
    public static final String AndroidId="AndroidId";
    //gps广告id
    public static final String GpsAdid="GpsAdid";
    //oaId
    public static final String OAID="OAID";
    //VA广告id
    public static final String VAID="VAID";
    //AAID
    public static final String AAID="AAID";
    //DRM
    public static final String DRMID="DRMID";
    //Guid
    public static final String Guid="Guid";

    public static class SingletonHolder{
        private static final FNDeviceIdManager INSTANCE = new FNDeviceIdManager();

        private SingletonHolder() {}
    }

    /**
     * This map is static, so handlers must be registered before initDeviceId runs; a type with no
     * handler is skipped and never adds to the count.
     */
    private static final Map<String, IDeviceIdHandler> mDeviceHandlerMap  = new HashMap<>();

    private IFNCompleteCallback mDeviceIdInitCallback;

    public static FNDeviceIdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private FNDeviceIdManager() {}

    /**
     * Counts the OAID or GpsAdid lookups whose callbacks have not yet returned; AdjustId is never
     * counted.
     */
    private int mDeviceIdInitCount=0;

    public static void registerDeviceHandler(String type, IDeviceIdHandler handler) {
        mDeviceHandlerMap.put(type,handler);
    }

    public void addDeviceId(String deviceType, String deviceId) {
        FNDeviceIdCache.getInstance().addDeviceId(deviceType,deviceId);
    }

    public String getDeviceId(String deviceType) {
        return FNDeviceIdCache.getInstance().getDeviceId(deviceType);
    }

    /**
     * The callback fires only from an OAID or GpsAdid handler completion, so if no handler is
     * registered for the region's one, it is never called.
     */
    public void initDeviceId(IFNCompleteCallback deviceIdInitCallback) {
        FNLog.d(Tag,"initDeviceId");
        mDeviceIdInitCallback =deviceIdInitCallback;
        ArrayList<String> deviceIds=new ArrayList<>();
        deviceIds.add(DRMID);
        deviceIds.add(Guid);
        deviceIds.add(AndroidId);
        if (FNUtils.IsOverseas()){
            deviceIds.add(AdjustId);
            deviceIds.add(GpsAdid);
        }else {
            deviceIds.add(OAID);
        }
        // Overseas, AdjustId starts before GpsAdid. AdjustId's completion, whenever it comes, does
        // not fire the callback; it fires when GpsAdid completes.
        for (int i=0,size=deviceIds.size();i<size;i++){
            String deviceType=deviceIds.get(i);
            switch (deviceType){
                case AndroidId:
                    getAndroidId();
                    break;
                case OAID:
                case GpsAdid:{
                    getDeviceId(deviceType,true);
                    break;
                }
                case AdjustId:
                    getDeviceId(deviceType,false);
                    break;
                case DRMID:
                    getDrmId();
                    break;
                case Guid:
                    getGuid();
                    break;
                default:
                    break;
            }
        }

    }

    private void getAndroidId(){
        String androidId = FNUtils.getAndroidId(FNApplication.getAppContext());
        // FNContext.ANDROIDID is set even when the value is empty, while the cache stores only
        // non-empty values.
        FNContext.ANDROIDID=androidId;
        if (!TextUtils.isEmpty(androidId)){
            addDeviceId(AndroidId, androidId);
        }
    }

    private void getDrmId(){
        String drmId= DrmDeviceId.getDrmId();
        if (!TextUtils.isEmpty(drmId)){
            addDeviceId(DRMID,drmId);
        }
    }

    private void getGuid(){
        String guid=GuidHelper.getGuid(FNApplication.getAppContext());
        if (!TextUtils.isEmpty(guid)){
            addDeviceId(Guid,guid);
        }
    }

    private void getDeviceId(String deviceType,boolean isCounted){
        IDeviceIdHandler deviceIdHandler = mDeviceHandlerMap.get(deviceType);
        // Returns before the increment, so a missing handler cannot leave the count stuck above
        // zero.
        if (deviceIdHandler==null) return;
        if (isCounted) {
            mDeviceIdInitCount ++;
        }
        deviceIdHandler.getDeviceId(new IFNCompleteCallback() {
            @Override
            public void Done() {
                FNLog.d(Tag,"getDevice("+deviceType+") Done");
                // Only a counted lookup may end the wait; AdjustId's completion is not waited for.
                if (isCounted) {
                    mDeviceIdInitCount --;
                    FNDeviceIdManager.this.notifyIfAllDone();
                }
            }
        });
    }

    /**
     * Runs after each counted (OAID or GpsAdid) completion and invokes the callback once the count
     * is zero.
     */
    private void notifyIfAllDone(){
        FNLog.d(Tag,"Done >> mDeviceIdInitCount = "+mDeviceIdInitCount);
        if (mDeviceIdInitCount > 0){
            return;
        }
        if (mDeviceIdInitCallback != null) {
            mDeviceIdInitCallback.Done();
        }
    }
}
