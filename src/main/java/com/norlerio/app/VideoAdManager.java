/*
 * Bridges script-side commands to one rewarded video ad: handle dispatches "loadVideo" and
 * "showVideo" to loadAd and showAd, and the ad SDK calls back into this listener. isLoaded gates
 * showing, and adComplete records whether the viewer earned the reward. Results go back through
 * MessageManager.callJs as "videoLoaded" and "endVideo". After each close a reload follows, and
 * errors trigger delayed retries.
 */
package com.norlerio.app;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Locale;
import java.util.Map;

public class VideoAdManager implements IHandler,RewardVideoADListener {

    public static String TAG = "VideoAdManager";

    private RewardVideoAD rewardVideoAD;
    Context ctx;
    /**
     * Set by onReward or onVideoComplete and cleared before each show; it picks the code sent when
     * the ad closes.
     */
    Boolean adComplete = false;
    /**
     * Counts onError calls. With maxTryNum at 10, failures one through nine each schedule a retry
     * and the tenth does not.
     */
    int videoFailNum = 0;
    int maxTryNum = 10;
    /**
     * True only between onVideoCached and the next loadAd, so showAd refuses while a request is
     * pending.
     */
    private boolean isLoaded = false;

    public VideoAdManager(Context ctx) {
        this.ctx = ctx;
    }

    public void init(){
        rewardVideoAD = new RewardVideoAD(ctx, "YOUR_REWARD_VIDEO_POS_ID", this, true);
    }

    /**
     * Creates the ad on first use, then clears isLoaded so nothing is shown from an ad being
     * replaced before its video is cached.
     */
    void loadAd(){
        if (rewardVideoAD == null){
            init();
        }
        if (rewardVideoAD != null){
            isLoaded = false;
            rewardVideoAD.loadAD();
        }
    }

    @Override
    public void onADLoad() {
        Log.i(TAG, "onADLoad");
        // reward ad type: 0 = video, 1 = page
        if (rewardVideoAD.getRewardAdType() == 0) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel() + " ,video duration = "
                    + rewardVideoAD.getVideoDuration());
        } else if (rewardVideoAD.getRewardAdType() == 1) {
            Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel());
        }
    }

    /**
     * Reached from onVideoCached rather than onADLoad, so the script hears "videoLoaded" only once
     * the video can play.
     */
    public void adLoadSuccess() {
        isLoaded = true;
        Log.e(TAG, "video ad loaded ");
        MessageManager.instance.callJs("videoLoaded", "");
    }

    /**
     * The Handler binds to the calling thread's Looper, and the retry runs 20 seconds later.
     */
    public void adLoadFail() {
        Log.e(TAG, "video ad load fail");
        videoFailNum ++;
        if (videoFailNum < maxTryNum)
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 20000);
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
        adLoadSuccess();
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        adComplete = true;
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        adComplete = true;
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
        videoAdClosed();
    }

    @Override
    public void onError(AdError adError) {
        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",adError.getErrorCode(), adError.getErrorMsg());
        Log.i(TAG, "onError, adError=" + error);
        adLoadFail();
    }

    /**
     * Sends "0" when the reward was earned or the video finished, and "2" when it closed early.
     */
    public void videoAdClosed() {
        String result = adComplete? "0" : "2";
        MessageManager.instance.callJs("endVideo", result);
        // Reloads after two seconds so a following showVideo finds an ad ready.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 2000);
    }

    /**
     * Answers "1" at once when no cached ad exists, so the script never waits for a close that
     * won't come.
     */
    public void showAd() {
        if(isLoaded) {
            adComplete = false;
            // Shows only an unshown ad that is valid or not yet cached, with at least one second
            // left before it expires. Otherwise a new ad is fetched and this request answers "1".
            if (!rewardVideoAD.hasShown() && (rewardVideoAD.checkValidity() == VideoAdValidity.VALID || rewardVideoAD.checkValidity() == VideoAdValidity.NONE_CACHE) &&
                    SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                rewardVideoAD.showAD();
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
        // A missing adPf is accepted, so only commands naming another platform are ignored.
        if (null != adPf && !adPf.equals(Constants.GDT_PF)) {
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
