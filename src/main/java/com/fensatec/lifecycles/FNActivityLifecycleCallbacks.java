/*
 * Receives Android's activity lifecycle callbacks and passes each one on to FNLifecycleBroadcast.
 * Some steps run only for the activity that the manifest meta-data flag FN_MAIN_ACTIVITY marks as
 * main. isMainActivity finds that activity and caches its class name, and it also stores the
 * latest main instance in curMainActivity, which onActivityResumed then uses to restore
 * orientation. A count of started activities is changed only inside runnables posted to the
 * background handler, and it drives the switch notifier's onShow and onHide as the app enters and
 * leaves the foreground. getInstance returns a shared instance held by a nested holder class.
 */
package com.fensatec.lifecycles;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensatec.FNContext;
import com.fensatec.FNOnlineTimer;
import com.fensatec.FNOrentation;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.report.ReportHelper;

import java.util.Date;

public class FNActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "FNActLifecb";

    /**
     * Counts started activities that have not yet stopped. It is read and written only inside
     * runnables posted to the background handler, so starts and stops are applied in the order
     * they were posted.
     */
    private int activityCount = 0;

    /**
     * Holds the last activity that isMainActivity matched. Nothing here clears it, so it still
     * refers to the main activity after that activity is destroyed.
     */
    private Activity curMainActivity;

    /**
     * Stays empty until an activity with FN_MAIN_ACTIVITY set to true is checked. Until then, each
     * call to isMainActivity looks up the package manager again.
     */
    private String mainActivityClassName;
    public static FNActivityLifecycleCallbacks getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Returns null until some call to isMainActivity has matched the main activity.
     */
    public Activity getCurMainActivity() {
        if (curMainActivity != null) {
            return curMainActivity;
        }
        return null;
    }

    /**
     * A match also stores the activity in curMainActivity, so even a plain query updates that
     * field. For example, once the main class name is cached, a call with any other activity class
     * returns false without a meta-data lookup.
     */
    public boolean isMainActivity(Activity activity) {
        if (null == activity) {
            return false;
        }
        String className = activity.getClass().getName();
        if (TextUtils.isEmpty(mainActivityClassName)) {
            try {
                ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                Bundle metaData = activityInfo.metaData;
                if (metaData != null) {
                    // getBoolean returns false when the key is absent, so only an explicit true
                    // marks the main activity.
                    boolean isMainActivity = metaData.getBoolean("FN_MAIN_ACTIVITY");
                    if (isMainActivity) {
                        mainActivityClassName = className;
                        FNLog.i(TAG, "isMainActivity >> mainActivityClassName:"+mainActivityClassName);
                    }
                }
            } catch (Exception e) {
                // A failed lookup is printed and counts as not main. The class name stays unset,
                // so a later call tries the lookup again.
                e.printStackTrace();
            }
        }
        boolean isMain = className.equals(mainActivityClassName);
        if (isMain) {
            curMainActivity = activity;
        }
        return isMain;
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {


        //如果是主界面，上报启动步骤 8
        if (isMainActivity(activity)) {
            ReportHelper.getInstance().addStepEvent(8);
            try {
                // Each time is set only while it is still 0, so recreating the main activity keeps
                // the first values. onActivityStarted, however, overwrites gameStartTime on every
                // start.
                if (FNContext.getInstance().getAnalysis().gameStartTime == 0) {
                    FNContext.getInstance().getAnalysis().gameStartTime = new Date().getTime();
                }
                if (FNContext.getInstance().getAnalysis().gameLaunchTime == 0) {
                    FNContext.getInstance().getAnalysis().gameLaunchTime = new Date().getTime();
                }
                FNLifecycleBroadcast.getInstance().onLifecycleMainActivityCreate(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            FNLifecycleBroadcast.getInstance().onLifecycleActivityCreate();
        }

        // This repeats the check for the same activity and gives the same answer as above. Both
        // the main and non-main branches reach this generic create broadcast.
        FNLifecycleBroadcast.getInstance().onActivityCreate(activity, savedInstanceState, isMainActivity(activity));

    }


    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Written on the calling thread for every activity start, main or not, before the
        // background work below is posted.
        FNContext.getInstance().getAnalysis().gameStartTime = new Date().getTime();
        FNContext.getInstance().getBgThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The post-increment compares the old value, so onShow fires only on the move from
                // 0 to 1 started activities.
                if (activityCount++ == 0) {
                    // With no notifier only onShow is skipped; both broadcasts below still run.
                    if (FNNotifierMgr.getSwitchLifeNotifier() != null) {
                        FNNotifierMgr.getSwitchLifeNotifier().onShow();
                    }
                }
                FNLifecycleBroadcast.getInstance().onLifecycleActivityStart();
                // isMainActivity runs on the background thread here, so curMainActivity and
                // mainActivityClassName can also be written from that thread.
                FNLifecycleBroadcast.getInstance().onActivityStart(activity, isMainActivity(activity));
            }
        });

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResume();
        FNLifecycleBroadcast.getInstance().onActivityResume(activity, isMainActivity(activity));
        // Both resume broadcasts above go out for every activity. Only the main activity gets past
        // this point.
        if (!isMainActivity(activity)) return;

        FNLog.checkDebug();

        // A value of -1 means no orientation is set. Otherwise the requested orientation is
        // reapplied on each main resume when it differs. curMainActivity is non-null here because
        // the check above just matched and stored it.
        if (FNOrentation.orientation != -1) {
            if (curMainActivity.getRequestedOrientation() != FNOrentation.orientation) {
                curMainActivity.setRequestedOrientation(FNOrentation.orientation);
            }
        }


        // The resume and pause timestamps, and the FNOnlineTimer calls, happen only for the main
        // activity.
        FNContext.getInstance().getAnalysis().lastResumeTime = new Date().getTime();
        FNOnlineTimer.onResume();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        FNLifecycleBroadcast.getInstance().onLifecycleActivityPause();
        FNLifecycleBroadcast.getInstance().onActivityPause(activity, isMainActivity(activity));
        if (!isMainActivity(activity)) return;

        FNContext.getInstance().getAnalysis().lastPauseTime = new Date().getTime();
        FNOnlineTimer.onPause();
    }


    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        FNLifecycleBroadcast.getInstance().onLifecycleActivityStop();
        FNLifecycleBroadcast.getInstance().onActivityStop(activity, isMainActivity(activity));

        // Reaching 0 means no started activity remains. The return below skips only onHide,
        // because the broadcasts have already been sent. The count is kept on the background
        // handler, as in onActivityStarted, so a stop is counted after the starts posted before it.
        FNContext.getInstance().getBgThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                activityCount--;
                // Example: with two started activities, the first stop takes the count from 2 to 1
                // and does nothing; the second takes it from 1 to 0 and calls onHide.
                if (activityCount == 0) {
                    if (FNNotifierMgr.getSwitchLifeNotifier() == null) return;
                    FNNotifierMgr.getSwitchLifeNotifier().onHide();
                }
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }


    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The generic destroy broadcast goes out for every activity. The launch-destroy broadcast
        // below goes out only when the main activity is destroyed.
        FNLifecycleBroadcast.getInstance().onActivityDestroy(activity, isMainActivity(activity));
        if (!isMainActivity(activity)) return;
        FNLifecycleBroadcast.getInstance().onLifecycleLaunchActivityDestroy();
    }

    /**
     * The nested holder creates INSTANCE when getInstance first touches it. The JVM's class
     * initialization makes that creation happen once, whichever thread calls first.
     */
    public static class SingletonHolder {
        private static final FNActivityLifecycleCallbacks INSTANCE = new FNActivityLifecycleCallbacks();

        private SingletonHolder() {

        }
    }

}
