/*
 * Screen recording event result: event is "start" or "stop". data holds nothing, the video URL, or
 * the error code as text; on failure msg carries the error message.
 */
package com.fensatec.bridge.result;

public class ScreenRecordResult extends CommonResult {

    // 开启录屏（start）、结束录屏（stop）
    public String event = "";
    // 结束录屏时的结果
    public String data = "";

    public void onStart() {
        this.event = "start";
        this.data = "";
        this.defaultSuccess();
    }

    public void onStop(String videoUrl) {
        this.event = "stop";
        this.data = videoUrl;
        this.defaultSuccess();
    }

    /**
     * For example, code 2 and "busy" give event "stop", data "2", ret -1 and msg "busy".
     */
    public void onStop(int errCode, String errMsg) {
        this.event = "stop";
        this.data = String.valueOf(errCode);
        this.ret = Ret.FAIL;
        this.msg = errMsg;
    }
}
