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

  public static void BindPush(String uid, String email, String lang) {
    FNLog.d(TAG, "BindPush >> pushUid:" + uid + " nick:" + email + " lang" + lang);

    FNMissions.addPushBindMission(uid, email, lang);
  }

  public static void DelayPush(
          String pushTitle, JSONObject costom, int sendtime, int timezone, String pushKey, String pic) {
    FNLog.d(TAG, "DelayPush >> templateId:" + pushTitle + " params:" + costom + " extraId:" + sendtime + " delay:"
            + timezone + " transParams:" + pushKey + " image:" + pic);

    // The timezone argument is capped at 100 before queuing, so 150 becomes 100 and lower values
    // pass unchanged; the action is "add".
    FNMissions.addDelayPushMission(
        pushTitle, costom, sendtime, timezone>100 ? 100: timezone, "add", pushKey, pic);
  }

    public static void UpdateDelayPush(
            String pushTitle, JSONObject costom, int sendtime, int timezone, String pushKey, String pic) {
        FNLog.d(TAG, "UpdateDelayPush >> templateId:" + pushTitle + " params:" + costom + " extraId:" + sendtime + " delay:"
                + timezone + " transParams:" + pushKey + " image:" + pic);

        // Same cap at 100 as DelayPush, but queued with the "update" action.
        FNMissions.addDelayPushMission(
                pushTitle, costom, sendtime, timezone>100 ? 100:timezone, "update", pushKey, pic);
    }

    public static void DelDelayPush(
        String pushTitle, int sendtime) {
            FNLog.d(TAG, "DelDelayPush >> templateId:" + pushTitle + " extraId:" + sendtime);

    // A delete sends an empty JSON object, 10 in the timezone position, and empty key and image
    // strings.
    FNMissions.addDelayPushMission(pushTitle, new JSONObject(), sendtime, 10, "del", "", "");
  }

  public static void InstantPush(JSONObject costom) {
    FNLog.d(TAG, "InstantPush >> json:" + costom);

    FNMissions.addInstantPushMission(costom);
  }
}
