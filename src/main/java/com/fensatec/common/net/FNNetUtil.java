/*
 * Detects an active VPN by scanning the device's network interfaces for names that tunnel
 * interfaces commonly use.
 */
package com.fensatec.common.net;

import com.fensatec.common.log.FNLog;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具
 */
public class FNNetUtil {
    private static final String TAG = "FNNetUtil";

    /**
     * True when a VPN tunnel interface (tun, ppp, pptp) is up.
     */
    public static boolean isUseVpn() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down are skipped, so a configured but idle tunnel does not
                // count.
                if (!ni.isUp()) {
                    continue;
                }
                String name = ni.getName();
                if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // A failure while listing interfaces, such as a SocketException or a null enumeration,
            // is logged and the method returns false.
            FNLog.e(TAG, "isUseVpn >> " + e.getMessage());
        }
        return false;
    }
}
