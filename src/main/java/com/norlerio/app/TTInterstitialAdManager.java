/*
 * Keeps at most one tt full-screen video ad and plays it as an interstitial. Loading goes through
 * the SDK listener: onFullScreenVideoAdLoad stores the ad and reports to JS, and onError schedules
 * another load 20 seconds later until ten failures in a row. Showing clears the stored ad, so each
 * loaded ad plays once; its close reports to JS, starts the next load at once and restores the
 * translucent system bars through MainActivity.
 */
package com.norlerio.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norlerio.base.IHandler;

/**
 * Handles "loadInterstitial", "showInterstitial" and "showChaping" for the tt platform with a
 * full-screen video ad, as InterstitialAdManager does for gdt: "interstitialLoaded" after a load,
 * and "endInterstitial" with "0" after a close or "1" when nothing could be shown.
 */
public class TTInterstitialAdManager implements IHandler, TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static String TAG = "TTInterstitialAdManager";
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd iad;
    Context ctx;

    /**
     * Consecutive load failures; adLoadSuccess resets it to 0.
     */
    int adFailNum = 0;
    /**
     * Failures 1 to 9 each schedule a reload; the tenth stops retrying until JS asks for another
     * load.
     */
    int maxTryNum = 10;

    public TTInterstitialAdManager(Context context){
        ctx = context;
    }

    /**
     * Creates the SDK loader; loadAd calls it lazily, so a load may arrive before any explicit
     * init.
     */
    public void init(){
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(ctx);
    }

    void loadAd(){
        if(mTTAdNative == null){
            init();
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.TT_INTERSTITIAL_UNITID)
                .build();
        // The answer comes back through this object's onFullScreenVideoAdLoad or onError.
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    void showAd(){
        // A TT ad shows once, so it is dropped when shown; with none loaded JS gets "1".
        if(iad != null){
            // The cast needs ctx to be an Activity; playback events come back through the listener
            // set in onFullScreenVideoAdLoad.
            iad.showFullScreenVideoAd((Activity) ctx);
            iad = null;
        }else {
            MessageManager.instance.callJs("endInterstitial", "1");
        }
    }

    /* Ad Load*/
    public void adLoadSuccess(){
        adFailNum = 0;
        // Sent as soon as the ad object arrives; onFullScreenVideoCached only logs here, unlike
        // TTVideoAdManager, which reports on the cache callback.
        MessageManager.instance.callJs("interstitialLoaded", "");
    };

    public void adLoadFail(){
        Log.e(TAG, "interstitial ad load fail");
        adFailNum += 1;
        // 循环拉取广告
        if (adFailNum < maxTryNum){
            // The Handler binds to the calling thread's looper, so the reload runs there 20
            // seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadAd();
                }
            }, 20000);
        }
    };

    public void adClosed(){
        MessageManager.instance.callJs("endInterstitial", "0");
        // Loads the next ad straight away, so a later show can succeed; JS sees
        // "interstitialLoaded" soon after this "0".
        loadAd();
        ((MainActivity)ctx).setNavigationBarStatusBarTranslucent();
    };

    /* IHandler */
    @Override
    public void handle(JSONObject msg) {
        String cmd = msg.getString("cmd");

        String adPf = msg.getString("adPf");
        // Only messages that name tt: one without adPf is for gdt, as MainActivity's gdt managers take it.
        if (!Constants.TT_PF.equals(adPf)) {
            return;
        }

        switch(cmd){
            case "loadInterstitial":
                loadAd();
                break;
            case "showInterstitial":
            case "showChaping":
                showAd();
                break;
        }
    }

    // TTAdNative.FullScreenVideoAdListener

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "interstitial onError, code = " + code + ", msg = " + message);
        adLoadFail();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Log.e(TAG, "interstitial onFullScreenVideoAdLoad");
        iad = ad;
        iad.setFullScreenVideoAdInteractionListener(this);
        adLoadSuccess();
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.i(TAG, "interstitial onFullScreenVideoCached");
    }

    // TTFullScreenVideoAd.FullScreenVideoAdInteractionListener

    @Override
    public void onAdShow() {
        Log.i(TAG, "interstitial onAdShow");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i(TAG, "interstitial onAdVideoBarClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "interstitial onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        Log.i(TAG, "interstitial onSkippedVideo");
    }

    @Override
    public void onAdClose() {
        Log.i(TAG, "interstitial onAdClose");
        adClosed();
    }
}
