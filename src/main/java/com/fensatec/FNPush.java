/*
 * Logs and queues push missions through FNMissions: binding a user, adding, updating or deleting a
 * delayed push, and sending an instant push.
 */
package com.fensatec;

import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNMissions;

import org.json.JSONObject;

public class FNPush {
  private static final String TAG = "FNPush";

  public static void BindPush(String uid, String nick, String lang) {
    FNLog.d(TAG, "BindPush >> pushUid:" + uid + " nick:" + nick + " lang" + lang);

    FNMissions.addPushBindMission(uid, nick, lang);
  }

  public static void DelayPush(
          String templateId, JSONObject params, int extraId, int delay, String transParams, String image) {
    FNLog.d(TAG, "DelayPush >> templateId:" + templateId + " params:" + params + " extraId:" + extraId + " delay:"
            + delay + " transParams:" + transParams + " image:" + image);

    // The delay argument is capped at 100 before queuing, so 150 becomes 100 and lower values
    // pass unchanged; the action is "add".
    FNMissions.addDelayPushMission(
        templateId, params, extraId, delay>100 ? 100: delay, "add", transParams, image);
  }

    public static void UpdateDelayPush(
            String templateId, JSONObject params, int extraId, int delay, String transParams, String image) {
        FNLog.d(TAG, "UpdateDelayPush >> templateId:" + templateId + " params:" + params + " extraId:" + extraId + " delay:"
                + delay + " transParams:" + transParams + " image:" + image);

        // Same cap at 100 as DelayPush, but queued with the "update" action.
        FNMissions.addDelayPushMission(
                templateId, params, extraId, delay>100 ? 100:delay, "update", transParams, image);
    }

    public static void DelDelayPush(
        String templateId, int extraId) {
            FNLog.d(TAG, "DelDelayPush >> templateId:" + templateId + " extraId:" + extraId);

    // A delete sends an empty JSON object, 10 in the delay position, and empty key and image
    // strings.
    FNMissions.addDelayPushMission(templateId, new JSONObject(), extraId, 10, "del", "", "");
  }

  public static void InstantPush(JSONObject json) {
    FNLog.d(TAG, "InstantPush >> json:" + json);

    FNMissions.addInstantPushMission(json);
  }
}
