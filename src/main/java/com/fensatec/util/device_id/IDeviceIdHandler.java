/*
 * Asynchronous lookup for one device ID type; implementations call the callback when they finish.
 */
package com.fensatec.util.device_id;

import com.fensatec.callback.IFNCompleteCallback;

public interface IDeviceIdHandler {

    /**
     * @param deviceIdCallback 获取制定deviceid回调
     */
    void getDeviceId(IFNCompleteCallback deviceIdCallback);
}
