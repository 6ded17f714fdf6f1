/*
 * Keeps one express banner for the tt platform in a frame pinned to the bottom of the activity. A
 * tt "loadBanner" builds that frame once and asks the SDK for an ad sized to it in dp; the SDK's
 * load callback renders the first ad, and a successful render swaps it into the frame. A load or
 * render failure waits 20 seconds and loads again until ten failures in a row, while each success
 * resets the count. Visibility is recomputed from the requested and loaded flags after each
 * success and each "showBanner".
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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norlerio.base.IHandler;

import java.util.List;

/**
 * Handles "loadBanner" and "showBanner" messages for the tt platform with an express banner, as
 * BannerAdManager does for gdt. The banner is visible only while both bannerShow and bannerLoaded
 * are true.
 */
public class TTBannerAdManager implements IHandler, TTAdNative.NativeExpressAdListener,
        TTNativeExpressAd.ExpressAdInteractionListener {
    boolean    bannerShow = false;
    boolean    bannerLoaded = false;
    Context ctx;
    public static String TAG = "TTBannerAdManager";
    FrameLayout bannerView;
    private TTAdNative mTTAdNative;

    /**
     * Failures since the last successful render; adLoadSuccess resets it to 0.
     */
    int adFailNum = 0;
    /**
     * Retries stop once adFailNum reaches this: failures 1 to 9 each schedule a reload, the tenth
     * does not.
     */
    int maxTryNum = 10;

    public TTBannerAdManager(Context context){
        ctx = context;
    }

    // Puts a full-width container at the bottom of the screen and starts loading the banner into it
    void  initAd(){
        // A later loadBanner reloads the banner already in place, so there is only ever one.
        if (bannerView != null) {
            loadBanner();
            return;
        }
        Point sizePoint = new Point();
        ((Activity)ctx).getWindowManager().getDefaultDisplay().getSize(sizePoint);
        int width = sizePoint.x;
        // Keeps a 6.4:1 banner ratio, e.g. a 1080-pixel-wide screen gives round(168.75) = 169
        // pixels of height.
        int height = Math.round(width/6.4f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerView = new FrameLayout(ctx);
        ((MainActivity)ctx).addContentView(bannerView, params);
        // Created only here, after bannerView is set, so loadBanner's bannerView check also means
        // mTTAdNative exists.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(ctx);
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
            // A no-argument Handler binds to the calling thread's looper, so the retry runs on
            // that thread 20 seconds later.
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
        if(bannerShow && bannerLoaded){
            showBanner();
        }else {
            hideBanner();
        }
    }
    void loadBanner(){
        if(bannerView != null){
            // The express size is asked in dp.
            float density = ctx.getResources().getDisplayMetrics().density;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.TT_BANNER_UNITID)
                    .setExpressViewAcceptedSize(bannerView.getLayoutParams().width / density,
                            bannerView.getLayoutParams().height / density)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, this);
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
        // Only messages that name tt: one without adPf is for gdt, as MainActivity's gdt managers take it.
        if (!Constants.TT_PF.equals(adPf)) {
            return;
        }

        switch(cmd){
            case "loadBanner":
                initAd();
                break;
            case "showBanner":
                // getBooleanValue gives false when "show" is absent, so a bare showBanner hides
                // the banner.
                toggleBanner(msg.getBooleanValue("show"));
                break;
        }
    }

    // TTAdNative.NativeExpressAdListener

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError, code = " + code + ", msg = " + message);
        adLoadFail();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            adLoadFail();
            return;
        }
        // Only the first ad is used; it reports back through this object's render callbacks.
        TTNativeExpressAd ad = ads.get(0);
        ad.setExpressInteractionListener(this);
        ad.render();
    }

    // TTNativeExpressAd.ExpressAdInteractionListener

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.i(TAG, "onRenderSuccess");
        // Drops the previous render so a reload replaces the banner instead of stacking a second
        // one.
        bannerView.removeAllViews();
        bannerView.addView(view);
        adLoadSuccess();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.i(TAG, "onRenderFail, code = " + code + ", msg = " + msg);
        adLoadFail();
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.i(TAG, "onAdClicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.i(TAG, "onAdShow");
    }
}
