package com.fensatec.missions;

import java.util.Map;

/**
 * Gets the ad placement entries of getPlacementIdMission as key/value texts.
 */
public interface FNReplaceResult {
    void onResponse(Map<String, String> result);
}
