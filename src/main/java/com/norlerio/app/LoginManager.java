/*
 * Answers commands from the message handler chain: handle reads the "cmd" field of each JSON
 * message and runs the matching action, and replies go out through MessageManager.instance.callJs.
 * Login credentials are kept in the private "data" preferences, and initNativeEnv gathers screen
 * size, channel meta-data, app version and a composite device id into one JSON payload. On API 28
 * and up the constructor installs a window-insets listener that fills the static cutout fields,
 * which initNativeEnv later reads, so those values mean something only once insets have been
 * applied. The context passed in must be a MainActivity, because the cutout check casts it.
 */
package com.norlerio.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;

import java.lang.reflect.Method;
import java.util.List;

public class LoginManager implements IHandler {
    /**
     * Static cutout state shared by all instances and written only by the insets listener from
     * checkCutout; it stays 0 until that listener runs, and below API 28 it is never written.
     */
    static int screenTopMargin;
    static int screenBottomMargin;
    /**
     * 0 is the unset default, 1 means a cutout with bounding rects was found, and 2 means no
     * insets, no cutout or no rects.
     */
    static int lhpStatus;

    static String TAG = "Login";
    Context ctx;

    /**
     * checkCutout runs at once so the insets listener is in place before the window's next insets
     * pass.
     */
    public LoginManager(Context context) {
        ctx = context;
        checkCutout();
    }

    public void getOpenId() {
        // mSplashDialog is the static field set in MainActivity.onCreate, so this needs that
        // activity to have been created first.
        MainActivity.mSplashDialog.dismissSplash();

        SharedPreferences sp = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Missing values fall back to the literal text "null", so a first launch sends
        // "null,null".
        String openId = sp.getString("openId", "null");
        String openKey = sp.getString("openKey", "null");

        Log.e(TAG, "Login" + openId);
        // Both values go out as one comma-joined string, e.g. openId "u1" and openKey "k9" give
        // "u1,k9".
        MessageManager.instance.callJs("login", openId.concat(",").concat(openKey));
    }

    public void keepOpenId(JSONObject data) {
        SharedPreferences sp = ctx.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String openId = data.getString("openId");
        String openKey = data.getString("openKey");
        editor.putString("openId", openId);
        editor.putString("openKey", openKey);
        // commit writes synchronously, so the read-back log below already sees the new openId;
        // getOpenId reads the same two keys.
        editor.commit();
        Log.e(TAG, "openId" + sp.getString("openId", "null"));
    }

    public void gameTrace(String data) {
        Log.e(TAG, "Login:" + data);
    }

    public void toPlayStore(String appId) {
        try {
            // The store app's own URI scheme is tried first; resolveActivity returns null when no
            // installed app handles it, which selects the web fallback.
            String url = "taptap://taptap.com/app?app_id=" + appId + "&source=outer|update";//直接跳转taptap的应用详情
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intent);
            } else {
                Intent secondintent = new Intent(Intent.ACTION_VIEW);
                // The web page opens only if some activity resolves it; otherwise nothing happens
                // and nothing is reported.
                secondintent.setData(Uri.parse("https://www.taptap.com/app/" + appId));//跳转页面，不是taptap直接进入
                if (secondintent.resolveActivity(ctx.getPackageManager()) != null) {
                    ctx.startActivity(secondintent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // An activity that resolves but cannot be started ends up here and is only logged.
            Log.e(TAG, "GoogleMarket Intent not found");
        }
    }

    public String getAppVersionName() {
        String appVersionName = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // On a failed package lookup the method returns ""; otherwise it returns the
            // versionName the package declares.
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        Log.e(TAG, "appVersionName:" + appVersionName);
        return appVersionName;
    }

    /**
     * 获取设备硬件串号 SERIAL
     */
    private String getSerial() {
        String serial = "";
        // API 9 to 25 read Build.SERIAL directly; API 26 and 27 call the static Build.getSerial by
        // reflection, and any failure there, such as a SecurityException, leaves ""; API 28 and
        // up, and below 9, return "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serial = Build.SERIAL;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Class<?> c;
            try {
                c = Class.forName("android.os.Build");
                Method get = c.getMethod("getSerial");
                // invoke gets the Class object as its receiver; for a static method the receiver
                // is ignored.
                serial = (String) get.invoke(c);
            } catch (Throwable e) {
            }
        }
        Log.e(TAG, "serial:" + serial);
        return serial;
    }

    /**
     * 获取设备唯一值 ANDROID ID
     */
    private String getAndroidId() {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A fixed known value, null, and the text "null" all become "", which getDeviceId treats
        // as absent.
        if ("9774d56d682e549c".equals(android_id)
                || android_id == null
                || "null".equals(android_id)) {
            android_id = "";
        }
        Log.e(TAG, "android_id:" + android_id);
        return android_id;
    }

    /**
     * 获取设备伪装唯一值 PSEUDO ID
     */
    private String pseudoId() {
        // Built only from build properties, so every device with the same five values gets the
        // same pseudo id.
        String dev = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
        dev += Build.DEVICE + Build.BOARD;
        String pseudo_id = MD5.getMessageDigest(dev.getBytes());
        Log.e(TAG, "pseudo id:"+pseudo_id);
        return pseudo_id;
    }

    //android_id-serial-pseudo_id
    private String getDeviceId() {
        String ANDROID_ID = getAndroidId();
        String SERIAL = getSerial();
        String pseudo_id = pseudoId();
        String device_id = "";
        // Example: android id "a1b2" with no serial gives "a1b2-s-" plus the pseudo id, and no
        // android id with serial "X9" gives "a-X9-" plus it; with both empty the result is "" even
        // though a pseudo id exists.
        if (!ANDROID_ID.isEmpty() || !SERIAL.isEmpty()) {//任一不为空 生成设备标识
            device_id = (ANDROID_ID.isEmpty() ? "a" : ANDROID_ID)
                    + "-" + (SERIAL.isEmpty() ? "s" : SERIAL)
                    + "-" + pseudo_id;
        } else { //二者都为空
            Log.e(TAG, "android & serial all empty");
        }
        Log.e(TAG, "device_id:" + device_id);
        return device_id;
    }

    private String getMetaData(String name) {
        ApplicationInfo info;
        try {
            info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get meta data
            String value = metaData.getString(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is stored under a fixed label that getClipboard never reads back.
        ClipData clipData = ClipData.newPlainText("OcrText", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    private void getClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        CharSequence text = "";
        // Only the first item of the primary clip is read; an absent or empty clip sends
        // "data":"".
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            text = primaryClip.getItemAt(0).getText();
        }
        // non-text clips have no text
        if (text == null) {
            text = "";
        }
        JSONObject data = new JSONObject();
        data.put("data", text.toString());
        MessageManager.instance.callJs("getClipboard", data);
    }


    public void initNativeEnv() {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so these are full panel sizes, e.g. 1080
        // by 2340.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String phoneModel = Build.MODEL;

        // CHANNEL must exist and have the form "name_number", e.g. "demo_7" gives pf "demo" and
        // pfno 7; a null value, a missing underscore or a non-numeric tail throws here, before the
        // try below.
        String CHANNEL = getMetaData("CHANNEL");
        String[] str = CHANNEL.split("_");
        String appName = str[0];
        int appChannel = Integer.parseInt(str[1]);

        Log.e(TAG, "app channel " + appChannel);

        try {
            JSONObject nativeEnv = new JSONObject();
            nativeEnv.put("model", phoneModel);
            nativeEnv.put("screenWidth", screenWidth);
            nativeEnv.put("screenHeight", screenHeight);
            nativeEnv.put("canToStore", true);
            nativeEnv.put("supportAd", true);
            nativeEnv.put("lang", "en");
            // Both values come from the static fields set by the insets listener and are 0 until
            // it has run.
            nativeEnv.put("lhpStatus", lhpStatus);
            nativeEnv.put("lhpHeight", getScreenTopMargin());
            nativeEnv.put("pfno", appChannel);
            nativeEnv.put("pf", appName);
            nativeEnv.put("appVer", getAppVersionName());
            nativeEnv.put("deviceId", getDeviceId());
            MessageManager.instance.callJs("initNativeEnv", nativeEnv);
        } catch (Exception e) {
        }
    }

    @Override
    public void handle(JSONObject data) {
        try {
            String cmd = data.getString("cmd");
            // Unknown cmd values reach default and are ignored; a JSONException from a bad field
            // is swallowed, so that command does nothing.
            switch (cmd) {
                case "login":
                    getOpenId();
                    break;
                case "keepLogin":
                    keepOpenId(data.getJSONObject("data"));
                    break;
                case "trace":
                    gameTrace(data.getString("data"));
                    break;
                case "goStore":
                    toPlayStore(data.getString("data"));
                    break;
                case "initNativeEnv":
                    initNativeEnv();
                    break;
                case "setClipboardData":
                    setClipboard(data.getString("data"));
                    break;
                case "getClipboardData":
                    getClipboard();
                default:
                    break;
            }
        } catch (JSONException ignored) {
        }
    }

    private void checkCutout() {
        MainActivity activity = (MainActivity) ctx;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Log.e("notch", "onApplyWindowInsets");
                    //----兼容非刘海屏幕
                    if (insets == null) {
                        lhpStatus = 2;
                        return insets;
                    }
                    //----获取刘海屏信息
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        lhpStatus = 2;
                        Log.e("notch", "cutout==null, is not notch screen");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            lhpStatus = 2;
                            Log.e("notch", "rects==null || rects.size()==0, is not notch screen");
                        } else {
                            lhpStatus = 1;
                            // Safe insets are in pixels; only the top value reaches initNativeEnv,
                            // as lhpHeight.
                            screenTopMargin = cutout.getSafeInsetTop();
                            screenBottomMargin = cutout.getSafeInsetBottom();
                        }
                    }
                    // The insets are returned as received, and the decor view's own
                    // onApplyWindowInsets is not called from here.
                    return insets;
                }
            });
        }
    }

    public static int getScreenTopMargin() {
        return screenTopMargin;
    }

    public static int getScreenBottomMargin() {
        return screenBottomMargin;
    }
}
