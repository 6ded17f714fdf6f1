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
 * Bridges JS commands to one TT full-screen video slot, as VideoAdManager does for gdt. Results go
 * back through MessageManager as "videoLoaded" and "endVideo" calls.
 */
public class TTVideoAdManager implements IHandler, TTAdNative.FullScreenVideoAdListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public static String TAG = "TTVideoAdManager";

    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    Context ctx;
    Boolean adComplete = false;
    int videoFailNum = 0;
    int maxTryNum = 10;
    private boolean isLoaded = false;

    public TTVideoAdManager(Context ctx) {
        this.ctx = ctx;
    }

    public void init(){
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(ctx);
    }

    void loadAd(){
        if (mTTAdNative == null){
            init();
        }
        // Stays false until onFullScreenVideoCached, so showAd answers "1" while an ad is loading.
        isLoaded = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.TT_VIDEO_UNITID)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Log.i(TAG, "onFullScreenVideoAdLoad");
        mttFullVideoAd = ad;
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(this);
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.i(TAG, "onFullScreenVideoCached");
        adLoadSuccess();
    }

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError, code = " + code + ", msg = " + message);
        adLoadFail();
    }

    public void adLoadSuccess() {
        isLoaded = true;
        Log.e(TAG, "video ad loaded ");
        MessageManager.instance.callJs("videoLoaded", "");
    }

    public void adLoadFail() {
        Log.e(TAG, "video ad load fail");
        videoFailNum ++;
        // As in VideoAdManager: failures 1 to 9 each schedule a reload 20 seconds later.
        if (videoFailNum < maxTryNum)
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 20000);
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i(TAG, "onAdVideoBarClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        adComplete = true;
    }

    @Override
    public void onSkippedVideo() {
        Log.i(TAG, "onSkippedVideo");
    }

    @Override
    public void onAdClose() {
        Log.i(TAG, "onAdClose");
        videoAdClosed();
    }

    public void videoAdClosed() {
        // "0" when the video played to its end, "2" when it was closed after a skip.
        String result = adComplete? "0" : "2";
        MessageManager.instance.callJs("endVideo", result);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 2000);
    }

    public void showAd() {
        if(isLoaded) {
            adComplete = false;
            // A TT ad shows once; one that has shown already is replaced by a new load, and this
            // request answers "1".
            if (mttFullVideoAd != null) {
                mttFullVideoAd.showFullScreenVideoAd((Activity) ctx);
                mttFullVideoAd = null;
            } else {
                loadAd();
                MessageManager.instance.callJs("endVideo", "1");
            }
        } else {
            MessageManager.instance.callJs("endVideo", "1");
        }
    }

    @Override
    public void handle(JSONObject param) {
        String cmd = param.getString("cmd");

        // only handle commands meant for this ad platform
        String adPf = param.getString("adPf");
        // Only messages that name tt: one without adPf is for gdt, as MainActivity's gdt managers take it.
        if (!Constants.TT_PF.equals(adPf)) {
            return;
        }

        switch (cmd) {
            case "loadVideo":
                loadAd();
                break;
            case "showVideo":
                showAd();
                break;
            default:
                break;
        }
    }
}
