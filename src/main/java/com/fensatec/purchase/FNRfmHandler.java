/*
 * Callback type that FNRfm.list stores; it receives a status and a JSON array.
 */
package com.fensatec.purchase;

import org.json.JSONArray;

public interface FNRfmHandler {
    void onResponse(int status, JSONArray result);

}
