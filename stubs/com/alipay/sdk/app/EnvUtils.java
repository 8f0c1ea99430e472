// Stand-in for the Alipay SDK's EnvUtils (billing host, not served by Maven Central): keeps the
// chosen environment only.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum;
    }
}
