/*
 * Manages one bottom-docked banner ad driven by JSON commands, where handle routes "loadBanner" to
 * initAd and "showBanner" to toggleBanner. The ad SDK reports back through onADReceive and onNoAD,
 * which set the loaded flag or count a failure and schedule a retry. Visibility depends on two
 * flags, bannerShow (what the caller asked for) and bannerLoaded (whether an ad has arrived),
 * combined in controlBanner. The context must be an Activity, and initAd also casts it to
 * MainActivity, so the manager only works when built with that activity.
 */
package com.norlerio.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BannerAdManager implements IHandler, UnifiedBannerADListener {
    boolean    bannerShow = false;
    boolean    bannerLoaded = false;
    Context ctx;
    public static String TAG = "BannerAdManager";
    UnifiedBannerView bannerView;

    /**
     * Counts consecutive failed loads and is reset to zero by any successful load, so the retry
     * budget applies to each failure streak.
     */
    int adFailNum = 0;
    int maxTryNum = 10;

    public BannerAdManager(Context context){
        ctx = context;
    }

    public void init(Context context){};

    // Creates a full-width banner at the bottom of the screen and starts loading it
    void  initAd(){
        // A later loadBanner reloads the banner already in place, so there is only ever one.
        if (bannerView != null) {
            loadBanner();
            return;
        }
        Point sizePoint = new Point();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getSize(sizePoint);
        int width = sizePoint.x;
        // Keeps a 6.4:1 width-to-height ratio; for a screen 1080 pixels wide, 1080 / 6.4 = 168.75,
        // which rounds to a height of 169 pixels.
        int height = Math.round(width/6.4f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerView = new UnifiedBannerView((Activity)ctx, Constants.GDT_BANNER_UNITID, this);
        ((MainActivity)ctx).addContentView(bannerView, params);
        loadBanner();
    }

    void adLoadSuccess(){
        adFailNum = 0;
        bannerLoaded = true;
        controlBanner();
    };
    void adLoadFail(){
        Log.e(TAG, "Banner load fail");
        adFailNum += 1;
        // 循环拉取广告
        if (adFailNum < maxTryNum){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadBanner();
                }
            }, 20000);
        }
    };

    void toggleBanner(boolean show){
        this.bannerShow = show;
        controlBanner();
    }

    void controlBanner(){
        Log.e(TAG, "bannerShow & bannerLoaded：" + bannerShow + bannerLoaded);
        // The banner appears only when both flags are true; a show request that arrives before the
        // ad has loaded is remembered and applied later by adLoadSuccess.
        if(bannerShow && bannerLoaded){
            showBanner();
        }else {
            hideBanner();
        }
    }
    void loadBanner(){
        if(bannerView != null){
            bannerView.loadAD();
        }
    }
    void showBanner(){
        if(bannerView != null){
            bannerView.setVisibility(View.VISIBLE);

        }
    }
    void hideBanner(){
        if(bannerView != null){
            bannerView.setVisibility(View.GONE);
        }
    }

    /* IHandler */
    @Override
    public void handle(JSONObject msg) {
        String cmd = msg.getString("cmd");

        String adPf = msg.getString("adPf");
        // Messages without adPf are accepted, while those naming another platform, such as
        // Constants.TT_PF, are ignored here.
        if(adPf != null && !adPf.equals(Constants.GDT_PF)){
            return;
        }

        switch(cmd){
            case "loadBanner":
                initAd();
                break;
            case "showBanner":
                toggleBanner(msg.getBooleanValue("show"));
                break;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        adLoadFail();
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
        adLoadSuccess();
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }


}
