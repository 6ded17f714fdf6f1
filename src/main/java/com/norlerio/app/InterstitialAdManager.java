/*
 * Loads and shows a full-screen interstitial ad in response to JSON messages and reports its state
 * back to the JavaScript side through MessageManager. handle maps "loadInterstitial" to loadAd and
 * both "showInterstitial" and "showChaping" to showAd. The SDK object is created lazily on the
 * first load and then reused. A successful load sends "interstitialLoaded". showAd sends
 * "endInterstitial" with "1" when no valid ad is ready, and onADClosed sends it with "0". Failed
 * loads are retried after a delay, and closing an ad starts loading the next one right away.
 */
package com.norlerio.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAdManager implements IHandler, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    public static String TAG = "InterstitialAdManager";
    private UnifiedInterstitialAD iad;
    Context ctx;

    int adFailNum = 0;
    int maxTryNum = 10;

    public InterstitialAdManager(Context context){
        ctx = context;
    }

    /**
     * Casts the context to Activity, so the manager must be built with one; calling init again
     * replaces the existing ad object.
     */
    public void init(){
        iad = new UnifiedInterstitialAD((Activity) ctx, Constants.GDT_INTERSTITIAL_UNITID, this);
    }

    void loadAd(){
        if(iad == null){
            init();
        }
        if(iad != null){
            iad.loadAD();
        }
    }

    void showAd(){
        // Shows only when an ad object exists and the SDK reports it valid; otherwise the
        // JavaScript side gets "endInterstitial" with "1" at once, so a caller waiting on the
        // result gets an answer.
        if(iad != null && iad.isValid()){
            iad.show();
        }else {
            MessageManager.instance.callJs("endInterstitial", "1");
        }
    }

    /* Ad Load*/
    public void adLoadSuccess(){
        adFailNum = 0;
        MessageManager.instance.callJs("interstitialLoaded", "");
    };

    public void adLoadFail(){
        Log.e(TAG, "video ad load fail");
        adFailNum += 1;
        // 循环拉取广告
        if (adFailNum < maxTryNum){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadAd();
                }
            }, 20000);
        }
    };

    /**
     * Reports a normal finish with "0", then starts loading the next ad so a later show request
     * can be served, and finally has MainActivity reapply its translucent navigation and status
     * bars.
     */
    public void adClosed(){
        MessageManager.instance.callJs("endInterstitial", "0");
        loadAd();
        ((MainActivity)ctx).setNavigationBarStatusBarTranslucent();
    };

    /* IHandler */
    @Override
    public void handle(JSONObject msg) {
        String cmd = msg.getString("cmd");

        String adPf = msg.getString("adPf");
        if(adPf != null && !adPf.equals(Constants.GDT_PF)){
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

    @Override
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        Log.i(TAG, "onRenderFail");
    }

    // UnifiedInterstitialADListener

    @Override
    public void onADReceive() {
        Log.e(TAG, "interstitial onADReceive");
        if (iad.getAdPatternType() == 2) { // 对于视频广告，开发者可以设置视频广告的播放状态回调，当然也可以不设置
            iad.setMediaListener(this);
        }
        Log.d(TAG,
                "interstitial eCPMLevel = " + iad.getECPMLevel());
        adLoadSuccess();
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "interstitial onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        adLoadFail();
    }

    @Override
    public void onADOpened() {
        Log.i(TAG, "interstitial onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "interstitial onADExposure");
    }

    @Override
    public void onADClicked() {
        // The click URL comes from the ad's ext map when there is one; otherwise an empty string
        // is logged.
        Log.i(TAG, "onADClicked : "
                + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "interstitial onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "interstitial onADClosed");
        adClosed();
    }

    // UnifiedInterstitialMediaListener

    @Override
    public void onVideoInit() {
        Log.i(TAG, "interstitial onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.i(TAG, "interstitial onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        Log.i(TAG, "interstitial onVideoReady, duration = " + l);
    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "interstitial onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.i(TAG, "interstitial onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "interstitial onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        Log.i(TAG, "interstitial onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        Log.i(TAG, "interstitial onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        Log.i(TAG, "interstitial onVideoPageClose");
    }
}
