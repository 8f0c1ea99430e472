// Stand-in for the Alipay security module's upload client (a host: it sends to Alipay's servers,
// which can't be had here): only the log upload its caller makes.
package com.alipay.security.mobile.module.http.v2;

public interface a {

    /**
     * Sends one collected log; true when the server took it.
     */
    boolean logCollect(String log);
}
