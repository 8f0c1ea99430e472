/*
 * Measures foreground play time in three-minute cycles run on the main-thread handler and reports
 * each cycle's length. start schedules a cycle, onPause and onResume track time spent paused, and
 * runTask computes the time minus pauses and reports it through overseas or domestic missions. A
 * cycle that sees the app left in the background enters a background state, marked by both
 * timestamps being 0, until the next resume restarts timing. onUserLogout cancels the pending
 * cycle and reports the partial one.
 */
package com.fensatec;

import com.fensatec.common.log.FNLog;
import com.fensatec.help.EventHelp;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.FNUtils;

import java.util.Date;

public class FNOnlineTimer {
  private static final String TAG = FNOnlineTimer.class.getSimpleName();
  /**
   * 3 × 60 × 1000 = 180000 ms per cycle.
   */
  public static final long DURATION_PERIOD = 3 * 60 * 1000;

  /**
   * Non-null exactly while a cycle is scheduled; runTask clears it and start sets it again.
   */
  private static Runnable runnable;
  private static long pausedTime;
  private static long tickerStartTime;
  private static int loginType;
  /**
   * -1 means not yet recorded. Both timestamps set to 0 by setInBackground mark the background
   * state.
   */
  private static long lastPauseTime = -1;
  private static long lastResumeTime = -1;

  public static void onPause() {
    if (runnable == null) return;
    FNLog.d(TAG, "onPause >> runnable:" + runnable.hashCode());
    lastPauseTime = new Date().getTime();
  }

  public static void onResume() {
    if (runnable == null) return;
    FNLog.d(TAG, "onResume >> runnable:" + runnable.hashCode());

    // In the background state the cycle start is moved to now, so time spent in the background is
    // never counted. lastPauseTime is still 0 then, so the check below returns early.
    if (isInBackground()) {
      FNLog.d(TAG, "onResume >> 重置tickerStartTime");
      tickerStartTime = new Date().getTime();
      lastResumeTime = tickerStartTime;
    }else {
      lastResumeTime = new Date().getTime();
    }

    if (lastPauseTime <= 0) return; //未暂停过

    // Example: pausing at 10000 and resuming at 13000 adds 3000 to pausedTime.
    long duration = lastResumeTime - lastPauseTime;
    if (duration > 0) {
      pausedTime += duration;
    }
  }

  public static void onUserLogout() {
    FNLog.d(TAG, "onUserLogout >>");

    if (runnable != null) {
      FNLog.d(TAG, "onUserLogout >> runnable:" + runnable.hashCode());
      FNContext.getInstance().getUiThreadHandler().removeCallbacks(runnable);
    }

    // Reports the partial cycle without rescheduling it; when no cycle is running, runTask returns
    // at once.
    runTask(false);
  }

  public static void start(int loginTypeParam) {
    FNLog.d(TAG, "start >> loginType:" + loginTypeParam);
    loginType = loginTypeParam;

    // While a cycle is pending, a repeated start only updates loginType.
    if (runnable != null) { //正在运行
      return;
    }

    runnable =
        new Runnable() {
          @Override
          public void run() {
            runTask(true);
          }
        };

    FNContext.getInstance()
        .getUiThreadHandler()
        .postDelayed(runnable, DURATION_PERIOD);
    FNLog.d(TAG, "start >> runnable:" + runnable.hashCode());

    tickerStartTime = new Date().getTime();
    pausedTime = 0;
    FNLog.i(TAG, "start >> isRunning!");
  }

  public static void runTask(boolean isRepeat) {
    FNLog.d(TAG, "runTask >>");

    if (runnable == null) {
      return;
    }
    FNLog.d(TAG, "runTask >> runnable:" + runnable.hashCode());
    // Cleared first, so the start calls below can schedule a new cycle and a nested runTask
    // returns early.
    runnable = null;

    long tickerSpendTime = 0;
    // In the background state no time is reported, and a fresh cycle is scheduled whatever
    // isRepeat is.
    if (isInBackground()) {
      FNLog.w(TAG, "runTask >> 处于后台，保持空转");
      start(loginType);
      return;
    } else {
      FNLog.d(TAG, "runTask >> tickerStartTime:" + tickerStartTime + " pausedTime:" + pausedTime);
      // A pause newer than the last resume means the app went to the background mid-cycle, so time
      // counts only up to that pause. For example, start 0, paused 20000 and a pause at 150000
      // give 130000.
      if (lastPauseTime > lastResumeTime) {
        FNLog.w(TAG, "runTask >> 识别处于后台 lastPauseTime:" + lastPauseTime);
        tickerSpendTime = lastPauseTime - tickerStartTime - pausedTime;
        setInBackground();
      } else {
        tickerSpendTime =
            new Date().getTime() - tickerStartTime - pausedTime;
      }
    }

    // Only 1000 ms up to 360000 ms is reported, so 180000 is sent and 500 is dropped.
    if (tickerSpendTime >= 1000 && tickerSpendTime <= DURATION_PERIOD * 2) {//滤除错误数据
      if (FNUtils.IsOverseas()) {
        FNDataMissions.addOnlineReportMission(tickerSpendTime, loginType);
        EventHelp.reportOnlineDayEvent(tickerSpendTime);
      }else{
        FNMissions.addEventReportGameTime(tickerSpendTime);
      }
    }

    FNLog.i(
        TAG, "runTask >> duration:" + tickerSpendTime + " pausedTime:" + pausedTime);

    if (isRepeat) {
      start(loginType);
    }else{
      FNLog.w(TAG, "runTask >> 用户已登出，停止运行");
    }
  }

  private static boolean isInBackground() {
    FNLog.d(TAG, "isInBackground >>");
    // Only setInBackground makes both values 0; the initial -1 values do not count as background.
    return lastResumeTime == 0 && lastPauseTime == 0;
  }

  private static void setInBackground() {
    FNLog.d(TAG, "setInBackground >>");
    lastResumeTime = 0;
    lastPauseTime = 0;
  }
}
