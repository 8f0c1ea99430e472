/*
 * Carries one day's activity entry (day, activity name, progress and count) read from a JSONObject
 * and exposed through getters and setters.
 */
package com.fensatec.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class DayEventBean implements Serializable {

    private int day;
    private String activity;
    private int progress;
    private long count;

    /**
     * data must be non-null; absent or unparsable keys fall back to optInt's 0 and optString's
     * empty string, and count goes through optInt before widening to long.
     */
    public DayEventBean(JSONObject data) {
        this.day = data.optInt("day");
        this.activity = data.optString("activity");
        this.progress = data.optInt("progress");
        this.count = data.optInt("count");

    }

    public String getActivity() {
        return activity;
    }

    public long getCount() {
        return count;
    }

    public int getDay() {
        return day;
    }

    public int getProgress() {
        return progress;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
