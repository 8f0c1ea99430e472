/*
 * Full-screen activity that shows the help page URL from its intent in an H5WebView and serves the
 * page's fnhelp commands. CloseWebview finishes the activity. GetAlbumMedia is accepted only while
 * the current page shares scheme and authority with the start URL; it opens the gallery picker.
 * onActivityResult reads the chosen file, base64-encodes it and hands it back to the page by
 * calling a named JavaScript function. pickMedia stores that function name in a field until the
 * picker result arrives, so the two steps must happen in that order.
 */
package com.fensatec.libcustomerhelp.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fensatec.common.io.FileUtil;
import com.fensatec.common.io.StreamUtil;
import com.fensatec.common.log.FNLog;

import java.io.InputStream;

import org.json.JSONObject;

public class WebH5Activity extends Activity {
    static final String TAG = "WebH5Activity";
    /**
     * 打开WebH5Activity所需要的参数
     */
    public static final String INTENT_DATA_KEY_WEB_URL = "web_url";
    /**
     * 请求相册图片回调
     */
    public static final int REQUEST_CODE_MEDIA_ALBUM = 197001;

    /**
     * H5内嵌Webview的服务约定回调方法
     */
    public static class JsApiConstants {
        /**
         * H5内嵌Webview的服务约定 SCHEME_NAME://xx
         */
        static final String SCHEME_FNHELP = "fnhelp";

        private JsApiConstants() {
        }

        public static class FunGetAlbumMedia {
            static final String FunName = "GetAlbumMedia"; //fnhelp://GetAlbumMedia?callback=GameCallBackFunName
            static final String PARAMETER_CALLBACK = "callback";
            static final String CALLBACK_EXT = "ext";
            static final String CALLBACK_BASE64 = "base64";
            static final String CALLBACK_ERROR = "error";
            static final String ERROR_UPDATE_LARGE = "1";
            static final String ERROR_UPDATE_INVALID = "2";
            static final String ERROR_UPDATE_UNSUPPORTED = "3";
            static final String ERROR_UPDATE_UNAUTHORIZED = "4";
            static final String ERROR_UPDATE_PERMISSION = "5";
        }

        public static class FunCloseWebview {
            static final String FunName = "CloseWebview"; //fnhelp://CloseWebview
        }
    }

    public H5WebView h5WebView;
    /**
     * Set by pickMedia and read by pickMediaCallback; while it is null, pickMediaCallback sends
     * nothing.
     */
    private String mCallbackFunName = null;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置切换动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // 设置窗体全屏
        Window window = getWindow();
        // Translucent window with the navigation bar hidden and content laid out behind it.
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setNavigationBarColor(getResources().getColor(android.R.color.black));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ADJUST_RESIZE lets the window shrink for the keyboard, and AndroidBug5497Workaround then
        // resizes the content to match.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On API 28 and later, content also extends into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        //
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //
        View topBar = new View(this);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        //
        h5WebView = new H5WebView(this);
        // Weight 1 with a WRAP_CONTENT height makes the web view take all remaining vertical space
        // in the layout.
        layout.addView(h5WebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        setContentView(layout);

        // Must follow setContentView, because the workaround grabs the first child of the content
        // frame.
        AndroidBug5497Workaround.assistActivity(this);
        //
        Intent intent = getIntent();
        String mainUrl = intent.getStringExtra(INTENT_DATA_KEY_WEB_URL);
        // Without a URL there is nothing to show, so the activity closes at once.
        if (TextUtils.isEmpty(mainUrl)) {
            finish();
            return;
        }
        //
        h5WebView.loadUrl(mainUrl);
        FNLog.i(TAG, "mainUrl:" + mainUrl);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive mode whenever focus returns, for example after the gallery picker
        // closes.
        if (hasFocus) {
            hideSystemUi(getWindow());
        }
    }

    public void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch re-hides the system bars before normal dispatch.
        hideSystemUi(getWindow());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves the activity only when there is no
        // earlier page.
        if ((h5WebView != null) && (h5WebView.getVisibility() == View.VISIBLE) && h5WebView.canGoBack()) {
            h5WebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_MEDIA_ALBUM) {
            return;
        }
        // A cancelled pick sends no callback to the page. If reading the result throws, for
        // example with null data, the page still gets an error result through
        // pickMediaCallback(null).
        if (resultCode == RESULT_OK) {
            try {
                pickMediaCallback(data.getData());
            } catch (Exception e) {
                FNLog.e(TAG, "pickMediaCallback >> " + e);
                pickMediaCallback(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle pauses and resumes the page together with the activity.
        if (h5WebView != null) {
            h5WebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (h5WebView != null) {
            h5WebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (h5WebView != null) {
            h5WebView.destroy();
        }
    }

    /**
     * Returns false, meaning the caller should load the URL itself, for empty, scheme-less or
     * non-fnhelp URLs and for fnhelp URLs without an authority. Every other fnhelp URL is consumed
     * and returns true, including unknown commands and GetAlbumMedia from another origin, which
     * then do nothing.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (!scheme.toLowerCase().startsWith(JsApiConstants.SCHEME_FNHELP)) {
            return false;
        }
        //
        String fun = uri.getAuthority();
        if ((fun == null) || TextUtils.isEmpty(fun)) {
            return false;
        }
        FNLog.d("shouldOverrideUrlLoading ->  uri.getScheme():" + scheme + " uri.getAuthority():" + fun);
        //调用方法 fnhelp://GetAlbumMedia?callback=CallBackFunName，只接受帮助页同一来源的页面
        if (fun.equals(JsApiConstants.FunGetAlbumMedia.FunName) && isHelpPageOrigin()) {
            String callback = uri.getQueryParameter(JsApiConstants.FunGetAlbumMedia.PARAMETER_CALLBACK);
            pickMedia(callback);
        } else if (fun.equals(JsApiConstants.FunCloseWebview.FunName)) {
            finish();
        }
        return true;
    }

    /**
     * 当前页面与帮助页(INTENT_DATA_KEY_WEB_URL)的scheme、host、port是否相同
     */
    private boolean isHelpPageOrigin() {
        // String.valueOf turns a null current URL into the text "null", which has no scheme and so
        // never matches the start URL.
        Uri page = Uri.parse(String.valueOf(h5WebView.getUrl()));
        Uri help = Uri.parse(getIntent().getStringExtra(INTENT_DATA_KEY_WEB_URL));
        return TextUtils.equals(page.getScheme(), help.getScheme()) && TextUtils.equals(page.getEncodedAuthority(), help.getEncodedAuthority());
    }

    public void pickMedia(String callback) {
        // 回调名须是JavaScript标识符(可用.连接)，否则用默认回调名
        mCallbackFunName = TextUtils.isEmpty(callback) || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*") ? "onGetAlbumMediaCallBack" : callback;
        try {
            //打开手机中的相册
            Intent innerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            innerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            startActivityForResult(innerIntent, REQUEST_CODE_MEDIA_ALBUM);
        } catch (Exception e) {
            e.printStackTrace();
            pickMediaCallback(null);
        }
    }

    /**
     * Returns the extension with its dot, or an empty string when unknown. If the path has a dot
     * after the first character, the text from the last dot is used, so /sdcard/a/pic.jpg gives
     * .jpg. Otherwise the resolver MIME type supplies it, so image/png gives .png.
     */
    public String getFileFormatFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getPath();
        FNLog.d(TAG, "getFileFormatFromUri path:" + path);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int sufIndex = path.lastIndexOf('.');
        if (sufIndex > 0) {
            return path.substring(sufIndex);
        }
        String mimeType = getContentResolver().getType(uri);
        FNLog.d(TAG, "getFileFormatFromUri mimeType:" + mimeType);
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        int index = mimeType.lastIndexOf('/');
        if (index > 0) {
            return "." + mimeType.substring(index + 1);
        }
        return "";
    }

    /**
     * When a callback name is set, sends the page one result holding ext, base64 and error, where
     * an empty error means success.
     */
    public void pickMediaCallback(Uri uri) {
        if (TextUtils.isEmpty(mCallbackFunName)) {
            return;
        }
        String ext = "";
        String base64 = "";
        String error = ""; //像素太大导致的图片获取失败 1，图片获取失败 2，超过限制图片格式 3，未授权读写权限 4，读写权限授权拒绝 5
        if (uri != null) {
            ext = getFileFormatFromUri(uri);

            InputStream inputStream = null;
            try {
                // The whole file is read into memory and encoded. An OutOfMemoryError is reported
                // as error 1; any other failure leaves base64 empty, which later becomes error 2.
                inputStream = getContentResolver().openInputStream(uri);
                base64 = FileUtil.convertToBase64(inputStream);
                if (TextUtils.isEmpty(base64)) {
                    base64 = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                base64 = "";
            } catch (OutOfMemoryError memoryError) {
                memoryError.printStackTrace();
                base64 = "";
                error = JsApiConstants.FunGetAlbumMedia.ERROR_UPDATE_LARGE; //像素太大导致的图片获取失败
            } catch (Throwable t) {
                t.printStackTrace();
                base64 = "";
            } finally {
                StreamUtil.closeStream(inputStream);
            }
        }
        //校验返回结果
        if (TextUtils.isEmpty(error)) {
            if (TextUtils.isEmpty(ext) || TextUtils.isEmpty(base64)) {
                error = JsApiConstants.FunGetAlbumMedia.ERROR_UPDATE_INVALID;
            }
        }
        //
        StringBuilder content = new StringBuilder();
        try {
            JSONObject obj = new JSONObject();
            obj.put(JsApiConstants.FunGetAlbumMedia.CALLBACK_EXT, ext);
            obj.put(JsApiConstants.FunGetAlbumMedia.CALLBACK_BASE64, base64);
            obj.put(JsApiConstants.FunGetAlbumMedia.CALLBACK_ERROR, error);
            //
            String callbackStr = obj.toString().replace("\\", "\\\\").replace("\"", "\\\"");
            content.append(callbackStr);
        } catch (Exception e) {
            FNLog.e(TAG, "pickMediaCallback >> e:" + e);
            // Fallback text that is already valid inside the literal, reporting error 2 with empty
            // fields.
            content.append("{\"ext\":\"\",\"base64\":\"\",\"error\":\"2\"}");
            error = JsApiConstants.FunGetAlbumMedia.ERROR_UPDATE_INVALID;
        }
        //
        h5WebView.callEvaluateJavascript(mCallbackFunName + "('" + content.toString() + "');");
        FNLog.d(TAG, "pickMediaCallback callExternalInterface >> mCallbackFunName:" + mCallbackFunName + " ext:" + ext + " base64(length):" + base64.length() + " error:" + error);
    }
}
