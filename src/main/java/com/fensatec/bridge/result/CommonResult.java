/*
 * Base result for the bridge results. It starts as failure (ret -1, msg "fail") with a timestamp
 * taken at construction, and defaultSuccess switches ret to 0 and msg to "success".
 */
package com.fensatec.bridge.result;

import androidx.annotation.CallSuper;

public class CommonResult {

    public int ret = Ret.FAIL;
    public String msg = Msg.FAIL;
    /**
     * Seconds as text, rounded down by integer division; for example, 12345678 ms becomes "12345".
     */
    public String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

    /**
     * Subclass overrides such as PayResult's must call this.
     */
    @CallSuper
    public CommonResult defaultSuccess() {
        this.ret = Ret.SUCCESS;
        this.msg = Msg.SUCCESS;
        return this;
    }

    public interface Ret {
        int SUCCESS = 0;
        int FAIL = -1;
    }

    public interface Msg {
        String SUCCESS = "success";
        String FAIL = "fail";
    }
}
