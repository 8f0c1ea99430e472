/*
 * Keeps the event configuration passed to eventInit in static lists and decides, for each reported
 * event, which Firebase names to send and which daily missions to record. Progress events report
 * only when their value beats the highest value stored in SharedPreferences under the event key,
 * while common events report every time. Daily events match dayEventList entries whose day equals
 * mLoginDay, and their counters are stored in SharedPreferences under the generated event name.
 * Every report method reads the lists filled by eventInit, so before eventInit runs they match
 * nothing and mLoginDay stays -1.
 */
package com.fensatec.help;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.bean.DayEventBean;
import com.fensatec.bean.FirebaseEventBean;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNDataMissions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventHelp {

    private static final String TAG = "EventHelp";

    /**
     * These are the keys read from the configuration object passed to eventInit.
     */
    private static final String PROGRESS_EVENTS_KEY = "progressEvts";
    private static final String EVENTS_KEY = "evts";
    private static final String DAY_EVENTS_KEY = "dayEvents";
    private static final String FIREBASE_EVTS_KEY = "firebaseEvts";
    private static final String LOGIN_DAY_KEY = "day";
    private static final String ONLINE_TIME_KEY = "onlineTime";

    // firebase累计充值事件
    public static final String FIREBASE_CUMULATIVE_PAY = "FirebaseCumulativePay";

    // 需要上报的进度事件名
    private static final List<String> progressEventList = new ArrayList<>();

    // 普通事件名列表
    private static final List<String> commonEventList = new ArrayList<>();

    // 每日事件列表
    private static final List<DayEventBean> dayEventList = new ArrayList<>();

    // firebase事件列表
    private static final List<FirebaseEventBean> firebaseEventList = new ArrayList<>();

    // 登陆天数，需要初始化后才有值，其他时候为-1
    private static int mLoginDay = -1;

    // 记录当日在线时长（秒），初始化时从配置读取
    private static long mOnlineTime = 0;

    /**
     * All four lists are cleared before parsing, so each call replaces the previous configuration
     * rather than merging with it. A null object returns early and keeps the old configuration. A
     * missing array leaves its list empty, and missing day or onlineTime values reset mLoginDay to
     * -1 and mOnlineTime to 0.
     */
    public static void eventInit(JSONObject jsonObject) {
        if (jsonObject == null) {
            FNLog.e(TAG, "eventInit: jsonObject is null");
            return;
        }
        FNLog.i(TAG, "eventInit: " + jsonObject);

        progressEventList.clear();
        commonEventList.clear();
        dayEventList.clear();
        firebaseEventList.clear();
        JSONArray progressArray = jsonObject.optJSONArray(PROGRESS_EVENTS_KEY);
        JSONArray eventsArray = jsonObject.optJSONArray(EVENTS_KEY);
        JSONArray dayEvtsArray = jsonObject.optJSONArray(DAY_EVENTS_KEY);
        mLoginDay = jsonObject.optInt(LOGIN_DAY_KEY, -1);
        mOnlineTime = jsonObject.optLong(ONLINE_TIME_KEY, 0);
        JSONArray firebaseEvtArray = jsonObject.optJSONArray(FIREBASE_EVTS_KEY);
        jsonArrayToList(progressArray, progressEventList);
        jsonArrayToList(eventsArray, commonEventList);
        jsonArrayToDayEventList(dayEvtsArray);
        jsonArrayToFirebaseEventList(firebaseEvtArray);
    }

    /**
     * 根据游戏落地上报的事件及参数获取真正需要此SDK上报的事件名
     * 1. 进度事件追加 _value
     * 2. value1 为 "0" 时追加 _value1
     *
     * @param key
     * @param value
     * @param value1
     * @return
     */
    public static String getEventName(String key, String value, String value1, Map<String, String> customEventParam) {
        // customEventParam is never read. Example: with key "Stage", value "5" and value1 "0", a
        // progress key gives "Stage_5_0" and a common key gives "Stage_0". Any value1 other than
        // "0" adds nothing.
        StringBuilder eventNameBuilder = new StringBuilder(key);
        // 进度事件添加value
        if (progressEventList.contains(key)) {
            eventNameBuilder.append("_").append(value);
        }
        if ("0".equals(value1)) {
            eventNameBuilder.append("_").append(value1);
        }
        return eventNameBuilder.toString();
    }

    public static List<FirebaseEventBean> getFirebaseEventList() {
        // Returns the live list rather than a copy; the next eventInit clears and refills it.
        return firebaseEventList;
    }

    /**
     * 处理非进度事件，直接上报Firebase
     *
     * @param key
     * @param value
     * @param value1
     */
    public static void handleNonProgressEvent(String key, String value, String value1) {
        // Only keys in one of the two configured lists reach Firebase; all other keys are dropped
        // without a log.
        reportToFirebaseIfNeeded(key, value, value1);
    }

    /**
     * 处理进度事件
     *
     * @param context
     * @param key
     * @param value
     * @param value1
     * @param customEventsParam
     */
    public static void handleProgressEvent(Context context, String key, String value, String value1, Map<String, String> customEventsParam) {
        // value must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException, which nothing here catches. customEventsParam must be non-null
        // and mutable, because firstTime is written into it.
        int progress = Integer.parseInt(value);
        // Only a new maximum is reported. With 5 stored, value 7 stores 7, sets firstTime to "1"
        // and sends to Firebase; a later 6 or 7 sets firstTime to "0" and sends nothing.
        if (setEventMaxValue(context, key, progress)) {
            customEventsParam.put("firstTime", "1");
            reportToFirebaseIfNeeded(key, value, value1);
        } else {
            customEventsParam.put("firstTime", "0");
        }
    }

    /**
     * key 是否是进度事件
     *
     * @param key
     * @return
     */
    public static boolean isProgressEvent(String key) {
        return progressEventList.contains(key);
    }

    /**
     * 将JSONArray转换为List
     *
     * @param jsonArray
     * @param list
     */
    private static void jsonArrayToList(JSONArray jsonArray, List<String> list) {
        if (jsonArray == null) {
            FNLog.e(TAG, "jsonArrayToList: jsonArray is null");
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.optString(i);
            // Empty entries are skipped, but duplicate names are kept.
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
    }

    /**
     * 解析 dayEvent json array
     *
     * @param jsonArray
     */
    private static void jsonArrayToDayEventList(JSONArray jsonArray) {
        if (jsonArray == null) {
            FNLog.e(TAG, "jsonArrayToDayEventList >> jsonArray is null");
            return;
        }
        try {
            // The catch sits outside the loop, so an exception from one entry ends parsing:
            // earlier entries stay in dayEventList and later ones are not added.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject eventJson = jsonArray.optJSONObject(i);
                DayEventBean dayEventBean = new DayEventBean(eventJson);
                dayEventList.add(dayEventBean);
            }
        } catch (Exception e) {
            FNLog.e(TAG, e);
        }
    }

    /**
     * 解析firebase事件配置
     *
     * @param jsonArray
     */
    private static void jsonArrayToFirebaseEventList(JSONArray jsonArray) {
        if (jsonArray == null) {
            FNLog.e(TAG, "jsonArrayToFirebaseEventList >> jsonArray is null");
            return;
        }
        try {
            // The same applies here: an exception from any entry stops the loop, keeping only the
            // entries before it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject eventJson = jsonArray.optJSONObject(i);
                FirebaseEventBean firebaseEventBean = new FirebaseEventBean(eventJson);
                firebaseEventList.add(firebaseEventBean);
            }
        } catch (Exception e) {
            FNLog.e(TAG, e);
        }
    }

    /**
     * 上报Activity进度
     *
     * @param context          上下文
     * @param key              事件主键
     * @param value            事件的值
     * @param value1           事件的附加参数
     * @param customEventParam 额外的自定义事件参数
     */
    public static void reportActivityProgress(Context context, String key, String value, String value1, Map<String, String> customEventParam) {
        // The branch depends only on membership in the progress list, and customEventParam is
        // changed only on the progress path.
        if (isProgressEvent(key)) {
            FNLog.i(TAG, "进度事件上报");
            handleProgressEvent(context, key, value, value1, customEventParam);
        } else {
            FNLog.i(TAG, "非进度事件上报");
            handleNonProgressEvent(key, value, value1);
        }
    }

    /**
     * 上报每日事件
     *
     * @param context
     * @param eventName
     * @param dayEventBean
     */
    private static void reportEvent(Context context, String eventName, DayEventBean dayEventBean) {
        // Sends the day event name to Firebase and records the mission with the bean's activity,
        // progress and count plus the current login day. Callers decide beforehand whether the
        // threshold is reached.
        FNSdk.onReportFirebase(eventName);
        FNDataMissions.addDayEventMission(context, dayEventBean.getActivity(), dayEventBean.getProgress(), dayEventBean.getCount(), mLoginDay, null);
        FNLog.d(TAG, "reportEvent: 上报成功 " + eventName);
    }

    /**
     * 上报等级达成的每日事件
     *
     * @param level
     */
    public static void reportLeveUpDayEvent(int level) {
        FNLog.i(TAG, "reportLeveUpDayEvent: Lv" + level);
        Context context = FNContext.getInstance().getApplicationContext();
        for (DayEventBean dayEventBean : dayEventList) {
            // Only LevelUp entries for the current login day whose progress equals the level
            // reached are matched. No count is stored, so each matching call reports; with
            // mLoginDay 4, level 20 and count 1, the name is "D4_LevelUp_20_1".
            if (dayEventBean.getActivity().equals("LevelUp") && dayEventBean.getDay() == mLoginDay) {
                if (dayEventBean.getProgress() != level) {
                    continue;
                }
                // 事件名范例：D4_LevelUp_20_1
                String eventName = "D" + mLoginDay + "_LevelUp_" + level + "_" + dayEventBean.getCount();
                reportEvent(context, eventName, dayEventBean);
            }
        }
    }

    /**
     * 上报登陆配置
     */
    public static void reportLoginDayEvent() {
        FNLog.i(TAG, "reportLoginDayEvent:");
        Context context = FNContext.getInstance().getApplicationContext();
        for (DayEventBean dayEventBean : dayEventList) {
            if (dayEventBean.getActivity().equals("Login") && dayEventBean.getDay() == mLoginDay) {
                // 事件名为 D2_Login_*_1
                String eventName = "D" + mLoginDay + "_Login_" + dayEventBean.getProgress() + "_" + dayEventBean.getCount();
                // Each call adds one login to this entry's counter, stored under the event name.
                // The report fires only on the call where the counter equals the configured count:
                // with count 2 it fires on the second call, and later calls store 3, 4 and so on
                // without reporting.
                int count = SharedPreUtil.getInt(context, eventName, 0);
                count++;
                SharedPreUtil.putInt(context, eventName, count);
                if (count == dayEventBean.getCount()) {
                    reportEvent(context, eventName, dayEventBean);
                }
            }
        }
    }

    /**
     * 在线时长上报
     *
     * @param currentTime 当前游戏时长，单位ms
     */
    public static void reportOnlineDayEvent(long currentTime) {
        FNLog.i(TAG, "reportOnlineDayEvent: 在线时长：" + mOnlineTime, "  统计时长：" + currentTime);
        // currentTime is in milliseconds and is truncated to whole seconds before adding, so 1999
        // ms adds 1. The total lives only in memory and goes back to the configured onlineTime on
        // the next eventInit.
        mOnlineTime += (currentTime / 1000);
        Context context = FNContext.getInstance().getApplicationContext();
        // Names already reported are kept in the "online_threshold" string set in
        // SharedPreferences, so each name reports at most once, even across restarts.
        Set<String> reportedOnlineSet = SharedPreUtil.getStringSet(context, "online_threshold", new HashSet<>());
        for (DayEventBean dayEventBean : dayEventList) {
            if (dayEventBean.getDay() == mLoginDay && dayEventBean.getActivity().equals("Online")) {
                // 事件名为 D2_Online_*_1800
                String eventName = "D" + mLoginDay + "_Online_" + dayEventBean.getProgress() + "_" + dayEventBean.getCount();
                if (reportedOnlineSet.contains(eventName)) {
                    FNLog.w(TAG, "reportOnlineDayEvent: 当前时长事件已上报 " + dayEventBean.getCount());
                    continue;
                }
                // count is a threshold in seconds. With count 1800 and mOnlineTime 1799 nothing is
                // sent; once the total reaches 1800 the event is reported and its name is added to
                // the stored set.
                if (mOnlineTime >= dayEventBean.getCount()) {
                    reportEvent(context, eventName, dayEventBean);
                    reportedOnlineSet.add(eventName);
                    SharedPreUtil.putStringSet(context, "online_threshold", reportedOnlineSet);
                    FNLog.d(TAG, "reportOnlineDayEvent: 上报成功 " + eventName);
                } else {
                    FNLog.w(TAG, "reportOnlineDayEvent: 当前在线时长 " + mOnlineTime + " 小于配置 " + dayEventBean.getCount());
                }
            }
        }
    }

    /**
     * 上报指定事件的计数型每日事件，次数达到配置数值后才上报任务
     *
     * @param actionName 事件名
     */
    public static void reportOtherDayEvent(String actionName) {
        FNLog.i(TAG, "reportOtherDayEvent: " + actionName);
        Context context = FNContext.getInstance().getApplicationContext();
        for (DayEventBean dayEventBean : dayEventList) {
            if (dayEventBean.getDay() == mLoginDay && dayEventBean.getActivity().equals(actionName)) {
                // 事件名范例：D4_Money_*_1
                String eventName = "D" + mLoginDay + "_" + actionName + "_" + dayEventBean.getProgress() + "_" + dayEventBean.getCount();
                // Unlike the login counter, this one stops at the configured count. With count 3,
                // calls one and two store 1 and 2, call three stores 3 and reports, and call four
                // skips without writing.
                int eventCount = SharedPreUtil.getInt(context, eventName, 0);
                if (eventCount >= dayEventBean.getCount()) {
                    FNLog.d(TAG, "reportOtherDayEvent: " + actionName + "事件已上报," + eventName + " count=" + eventCount);
                    continue;
                }
                eventCount += 1;
                SharedPreUtil.putInt(context, eventName, eventCount);
                FNLog.d(TAG, "reportOtherDayEvent: " + actionName + "事件正在统计," + eventName + " 当前次数 " + eventCount);
                if (eventCount == dayEventBean.getCount()) {
                    reportEvent(context, eventName, dayEventBean);
                }
            }
        }
    }


    /**
     * 判断是否需要上报Firebase，并进行上报
     *
     * @param key
     * @param value
     * @param value1
     */
    public static void reportToFirebaseIfNeeded(String key, String value, String value1) {
        // For a progress key the Firebase name includes the value; for a common key it gets only
        // the optional "_0" suffix built by getEventName.
        if (isReportFirebase(key)) {
            String firebaseEventName = getEventName(key, value, value1, null);
            FNLog.i(TAG, "firebase事件上报: " + firebaseEventName);
            FNSdk.onReportFirebase(firebaseEventName);
        }
    }

    /**
     * 传入的key是否应该上报firebase
     *
     * @param key
     * @return
     */
    public static boolean isReportFirebase(String key) {
        // 先检查progressEventList，再检查commonEventList
        return progressEventList.contains(key) || commonEventList.contains(key);
    }

    /**
     * 设置事件的最大值，接口通过返回值判断是不是进度事件第一次上报，以决定需不需要上报firebase
     *
     * @param context 上下文
     * @param key
     * @param value
     * @return
     */
    public static boolean setEventMaxValue(Context context, String key, int value) {
        FNLog.i(TAG, "setEventMaxValue: call!!!");
        // 检查输入参数的有效性
        if (context == null) {
            FNLog.e(TAG, "setEventMaxValue: 上下文为空，不进行上报");
            return false;
        }

        // 从SharedPreferences中读取事件的最大值，如果不存在则默认设置为0
        int maxValue = SharedPreUtil.getInt(context, key, 0);

        // The comparison is strictly greater. An equal value is not reported, and because the
        // default is 0, a first value of 0 or below never reports.
        if (value > maxValue) {
            FNLog.i(TAG, "setEventMaxValue: " + key + " 比当前事件的max值更大，启动上报逻辑");
            // 当前值比已存储的最大值大，更新最大值并返回true
            SharedPreUtil.putInt(context, key, value);
            return true; // 返回更大值的标识，表示需要首次上报
        } else {
            FNLog.i(TAG, "setEventMaxValue: " + key + " 比当前事件的max值小，不进行上报");
            // 当前值不比已存储的最大值大，返回false表示不进行上报
            return false;
        }
    }
}
