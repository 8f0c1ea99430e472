package com.fensatec.protocol;

import org.json.JSONObject;

/**
 * 客服: shows the customer service page for an entrance.
 */
public interface IFNCustomerService {
    void ShowCustomerService(String entranceId, JSONObject customData);
}
