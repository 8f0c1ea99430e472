/*
 * Looks up Android resource ids by name at run time and loads string resources through them. Every
 * lookup goes through getIdByName, which asks the context's Resources for an identifier in the
 * app's own package, and the string helpers build on it. Failure never reaches the caller as an
 * exception from these checks: a null context or an unknown name yields id 0, the string loaders
 * turn that into an empty string, and each case is logged through FNLog.
 */
package com.fensatec.common.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fensatec.common.log.FNLog;

/**
 * 资源文件工具类
 * 通过字符串获得对应资源的 ID 值
 */
public class ResourceUtil {

    private static final String TAG = "ResourceUtil";

    public static final String RES_TYPE_ANIM = "anim";
    public static final String RES_TYPE_ARRAY = "array";
    public static final String RES_TYPE_ATTR = "attr";
    public static final String RES_TYPE_BOOL = "bool";
    public static final String RES_TYPE_COLOR = "color";
    public static final String RES_TYPE_DIMEN = "dimen";
    public static final String RES_TYPE_DRAWABLE = "drawable";
    public static final String RES_TYPE_ID = "id";
    public static final String RES_TYPE_INTEGER = "integer";
    public static final String RES_TYPE_LAYOUT = "layout";
    public static final String RES_TYPE_MIPMAP = "mipmap";
    public static final String RES_TYPE_STRING = "string";
    public static final String RES_TYPE_STYLE = "style";
    public static final String RES_TYPE_STYLEABLE = "styleable";

    /**
     * 通过名称获取 id
     *
     * @param context 上下文
     * @param resName 资源定义的名称
     * @param resType 资源类型（anim、array、color、dimen、drawable、style），可在 {@link ResourceUtil} 查找
     * @return 资源id
     */
    public static int getIdByName(Context context, String resName, String resType) {
        // 0 is also what getIdentifier returns for a missing resource, so callers test one value
        // for every failure.
        if (context == null) {
            FNLog.e(TAG, "getIdByName: context is null , resName: " + resName);
            return 0;
        }
        if (TextUtils.isEmpty(resName)) {
            FNLog.e(TAG, "getIdByName: resName is empty!");
            return 0;
        }
        Resources resources = context.getResources();
        // Lookups are scoped to the app's own package name, so resources belonging to other
        // packages are not found this way.
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(resName, resType, packageName);
        if (id == 0) {
            FNLog.e(TAG, "getIdByName: no such resource was found , resName: " + resName);
        }
        return id;
    }

    /**
     * 加载 string
     *
     * @param context 上下文
     * @param resId   strings id
     * @return string
     */
    public static String getStringById(Context context, int resId) {
        if (context == null) {
            FNLog.e(TAG, "getString: context is null");
            return "";
        }
        // getString with id 0 would throw Resources.NotFoundException, so this case is answered
        // with an empty string instead.
        if (resId == 0) {
            FNLog.e(TAG, "getString: resId == 0");
            return "";
        }
        return context.getResources().getString(resId);
    }

    /**
     * 加载 string
     *
     * @param context 上下文
     * @param resName strings 定义的
     * @return string 文本
     */
    public static String getStringByName(Context context, String resName) {
        int id = getStringIdByName(context, resName);
        String string = "";
        if (id == 0) {
            FNLog.e(TAG, "getStringByName: id == 0");
            return string;
        }
        // getString can still throw, for example NotFoundException; the exception is logged and
        // the empty string set above is returned.
        try {
            string = context.getResources().getString(id);
        } catch (Exception e) {
            FNLog.e(TAG, "getStringByName: Exception", e);
        }
        return string;
    }

    /**
     * 获取 string 资源 id
     *
     * @param context 上下文
     * @param resName string 定义的名称
     * @return id
     */
    public static int getStringIdByName(Context context, String resName) {
        // For example, a name of app_name looks up the string resource app_name in the app's
        // package and gives 0 if there is none.
        return getIdByName(context, resName, RES_TYPE_STRING);
    }

}
