/*
 * Application subclass that sets up process-wide SDKs once at startup, starting crash reporting
 * first and then the TT ad SDK. Extending MultiDexApplication lets the app load classes from more
 * than one dex file. The other lifecycle overrides only delegate to the superclass.
 */
package com.norlerio.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;

public class GameApplication extends MultiDexApplication {
    static String TAG = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initTTAdSdk, so crash reporting is already active while the ad SDK starts;
        // the third argument is the crash SDK's debug flag, which is off here.
        CrashReport.initCrashReport(getApplicationContext(), Constants.BuglyAppID, false);

        initTTAdSdk();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initTTAdSdk() {
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(Constants.TT_APPID)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(true) //测试阶段打开，可以通过日志排查错误
                        // direct download network types: WiFi and 3G
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .needClearTaskReset()
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "success: ");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                    }
                });
    }

}
