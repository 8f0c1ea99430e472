/*
 * Static helpers that read manifest metadata and clipboard text, check strings, measure the
 * display cutout, compose a full-screen splash bitmap with a logo, show an exit dialog and ask for
 * the notification permission. No state is shared between calls. Most public methods take the
 * Context or Activity they act on. makeLogoToBackgroundBitmap draws in place onto a bitmap, such
 * as the mutable one makeBackgroundBitmap returns. Image decoding goes through
 * calculateInSampleSize first, so a large resource is downsampled before its pixels are loaded.
 */
package com.fensatec.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

import androidx.annotation.RawRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensatec.bridge.R;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.res.DensityUtil;

import java.util.List;

public class BridgeUtils {
    private static final String TAG = "BridgeUtils";

    /**
     * Returns null for a null bundle, a missing key or a key mapped to null, so callers cannot
     * tell these apart; getMetaDataValueByName treats all three as absent.
     */
    private static Object getValueByBundle(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey(key)) {
            return null;
        }
        return bundle.get(key);
    }

    public static boolean checkLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        if (link.indexOf("https://") == 0 || link.indexOf("http://") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only rejects text whose trimmed form starts or ends with a single or double quote, and
     * nothing is parsed. So {} and abc both return true, while "abc" with its quotes, or '{}
     * return false. A null argument throws NullPointerException at trim.
     */
    public static boolean isValidJsonObject(String objectStr) {
        boolean doubleQuoteStart = objectStr.trim().startsWith("\"");
        boolean doubleQuoteEnd = objectStr.trim().endsWith("\"");
        boolean singleQuoteStart = objectStr.trim().startsWith("'");
        boolean singleQuoteEnd = objectStr.trim().endsWith("'");
        return !(doubleQuoteStart || doubleQuoteEnd) && !(singleQuoteStart || singleQuoteEnd);
    }

    /**
     * Returns the text of the first clip item only. Returns null when there is no clip, the item
     * has no text, or any exception occurs, a null context included.
     */
    public static String getClipboard(Context context) {
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = manager.getPrimaryClip();

            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item.getText() != null) {
                    return item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeClipboard(Context context, CharSequence label, String text) {
        // A null context or null text fails at once with false; the label may be null.
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            manager.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取刘海区高度（px）
     */
    public static int getNotchHeight(Activity activity) {
        // Above P the display's cutout is read directly and the tallest bounding rect wins, e.g.
        // rects spanning top 0 to bottom 80 and top 0 to bottom 60 give 80. On P itself the safe
        // top inset of the window is returned instead. Below P, or if any call throws, the result
        // is 0.
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                DisplayCutout displayCutout = display.getCutout();

                if (displayCutout == null) {
                    return 0;
                }

                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects.isEmpty()) {
                    return 0;
                }
                int maxHeight = 0;
                for (Rect rect : rects) {
                    int top = rect.top;
                    int bottom = rect.bottom;
                    int left = rect.left;
                    int right = rect.right;
                    FNLog.i(TAG, "gainCutoutRect >> left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);

                    maxHeight = Math.max(maxHeight, rect.bottom - rect.top);
                }
                return maxHeight;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // getRootWindowInsets is null until the decor view is attached, which throws here
                // and ends in the catch with 0, so this branch needs a shown window.
                DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    int height = displayCutout.getSafeInsetTop();
                    FNLog.i(TAG, "gainCutoutRect >> safeInsetTop:" + height);
                    return height;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fills a screen-sized bitmap with black, scales the image to full screen height keeping its
     * aspect, and centres it. For a 1080x2340 screen and a 1000x2000 image, scaledWidth = 1170 and
     * left = -45, so the sides are cropped. The caller owns the returned bitmap.
     */
    public static Bitmap makeBackgroundBitmap(Activity activity, @RawRes int resId) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Bitmap bg = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bg);
        canvas.drawColor(Color.BLACK); // 黑色背景

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass fills only the image size into opt without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, opt);
        opt.inSampleSize = calculateInSampleSize(opt, screenWidth, screenHeight);
        opt.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), resId, opt);
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        Rect src = new Rect(0, 0, imageWidth, imageHeight);
        int scaledWidth = (int) (screenHeight / (float) imageHeight * imageWidth);
        // Integer division truncates toward zero and the right edge mirrors left, so dst stays
        // centred: scaledWidth 1171 on a 1080 screen gives left -45, right 1125 and width 1170.
        int left = (screenWidth - scaledWidth) / 2;
        Rect dst = new Rect(left, 0, screenWidth - left, screenHeight);
        canvas.drawBitmap(image, src, dst, paint);
        // The decoded source is released once drawn; only bg is returned.
        image.recycle();

        return bg;
    }

    // 在背景图顶部按屏幕宽度缩放绘制 logo
    public static void makeLogoToBackgroundBitmap(Activity activity, Bitmap bg, @RawRes int resId) {
        // Logo width is 77% of the width-scaled size and its height uses 0.77 - 0.02 = 0.75 of the
        // width-scaled height. E.g. a 1080 screen and a 500x200 logo give widthScale 2.16,
        // scaledWidth 831, scaledHeight 324 and left 124, so dst runs from 124 to 956 across,
        // below the 46dp top margin.
        int logoTopMargin = DensityUtil.dp2px(activity, 46);
        float logoWidthRatio = 0.77f;
        double logoTopMarginRatio = 0.02;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Draws straight onto the caller's bitmap, which must be mutable or the Canvas constructor
        // throws.
        Canvas canvas = new Canvas(bg);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), resId);
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        float widthScale = (float) screenWidth / logoWidth;
        Rect src = new Rect(0, 0, logoWidth, logoHeight);
        int scaledWidth = (int) ((int) (logoWidth * widthScale) * logoWidthRatio);
        int scaledHeight = (int) ((logoWidthRatio - logoTopMarginRatio) * (int) (logoHeight * widthScale));
        int left = (screenWidth - scaledWidth) / 2;
        Rect dst = new Rect(left, logoTopMargin, screenWidth - left, logoTopMargin + scaledHeight);
        canvas.drawBitmap(logo, src, dst, paint);
    }


    /**
     * OK finishes the activity and then kills the app's own process at once; Cancel only dismisses
     * the dialog.
     */
    public static void showExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.fn_app_name);
        builder.setMessage(R.string.fn_game_exit_content);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * An empty or null name returns null rather than defaultValue. A missing key, a null value, a
     * missing metadata bundle or a lookup exception all return defaultValue and log a warning.
     */
    public static Object getMetaDataValueByName(Context context, String name, Object defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            Object value = getValueByBundle(bundle, name);
            if (value != null) {
                FNLog.i(TAG, "getMetaDataValueByName >> name:" + name + " value:" + value);
                return value;
            }
        } catch (Exception e) {
            FNLog.e(TAG, "getMetaDataValueByName >> name:" + name + " e:" + e);
        }
        FNLog.w(TAG, "getMetaDataValueByName >> name:" + name + " defaultValue:" + defaultValue);
        return defaultValue;
    }

    /**
     * Doubles the sample size while half of each source dimension, divided by it, still meets its
     * target. E.g. a 2160x4680 source for 1080x2340 gives halves 1080 and 2340; the loop passes at
     * 1 and stops at 2, so the decode is exactly 1080x2340. A source within both targets keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 取源图片宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 取最大的2的幂作为inSampleSize的值，保证采样后图片的宽和高
            // 仍不小于目标的宽和高。
            while ((heightRatio / inSampleSize) >= reqHeight
                    && (widthRatio / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 检查android 13通知权限
     */
    public static void checkNotification(Activity activity) {
        // Below API 33 the notification permission is not requested at runtime, so nothing
        // happens.
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        // If the permission is already granted there is no prompt; otherwise the answer arrives in
        // the activity's onRequestPermissionsResult with request code 999900.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 999900);
    }

}
