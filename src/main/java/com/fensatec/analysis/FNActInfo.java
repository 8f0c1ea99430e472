/*
 * Holds one activity event (scene, activity id, action, progress and a rank) and turns it into
 * either a log-style line or a JSONObject with snake_case keys.
 */
package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

public class FNActInfo {
  public String ActivityId;
  public String Action;
  public String Scene;
  public String Progress;
  /**
   * The constructor leaves rank at 0 until setActivityRank runs; toString leaves it out, while
   * toJson writes it as activity_rank.
   */
  private int ActivityRank;

  public FNActInfo(String scene, String activityId, String action, String progress) {
    this.Scene = scene;
    this.ActivityId = activityId;
    this.Action = action;
    this.Progress = progress;
  }

  public int getActivityRank() {
    return ActivityRank;
  }

  public void setActivityRank(int rank) {
    this.ActivityRank = rank;
  }

  @Override
  public String toString() {
    return String.format("Scene:%s, ActivityId:%s, Action:%s, Progress:%s \n", this.Scene,
        this.ActivityId, this.Action, this.Progress);
  }

  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("scene", this.Scene);
      jsonObject.put("activity_id", this.ActivityId);
      jsonObject.put("activity_action", this.Action);
      jsonObject.put("progress", this.Progress);
      jsonObject.put("activity_rank", this.ActivityRank);
    } catch (JSONException e) {
      // A failed put is only printed, so the object comes back without that key and every key
      // after it.
      e.printStackTrace();
    }
    return jsonObject;
  }
}
