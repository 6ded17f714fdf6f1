package com.norlerio.app;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class TtAdTest extends AppTestSupport {

    @Before
    public void startEngine() {
        idle(1000);
    }

    @Test
    public void videoAnswers1BeforeLoad0WhenCompleteAndReloadsTwoSecondsAfterClose() {
        send("{\"cmd\":\"showVideo\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"showVideo\",\"adPf\":\"tt\"}");
        idle(1999);
        assertEquals(Arrays.asList("endVideo 1", "videoLoaded ", "endVideo 0"), replies());
        idle(1);
        assertEquals(4, replies().size());
        assertEquals("videoLoaded ", replies().get(3));
    }

    @Test
    public void videoClosedAfterASkipAnswers2() {
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"tt\"}");
        TTVideoAdManager videoMgr = ReflectionHelpers.getField(activity, "ttVideoMgr");
        videoMgr.onAdShow();
        videoMgr.onSkippedVideo();
        videoMgr.onAdClose();
        assertEquals(Arrays.asList("videoLoaded ", "endVideo 2"), replies());
    }

    @Test
    public void interstitialAnswers1BeforeLoadAnd0OnCloseThenLoadsTheNext() {
        send("{\"cmd\":\"showChaping\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"loadInterstitial\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"showInterstitial\",\"adPf\":\"tt\"}");
        assertEquals(Arrays.asList("endInterstitial 1", "interstitialLoaded ", "endInterstitial 0",
                "interstitialLoaded "), replies());
    }

    @Test
    public void bannerSitsFullWidthAtTheBottomAndShowsOnlyWhenLoadedAndAsked() {
        send("{\"cmd\":\"loadBanner\",\"adPf\":\"tt\"}");
        FrameLayout banner = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "ttBannerMgr"), "bannerView");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, params.width);
        assertEquals(Math.round(width / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        send("{\"cmd\":\"showBanner\",\"adPf\":\"tt\",\"show\":true}");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aMessageWithoutTtIsLeftToGdt() {
        send("{\"cmd\":\"loadVideo\"}");
        send("{\"cmd\":\"showVideo\",\"adPf\":\"tt\"}");
        assertEquals(Arrays.asList("videoLoaded ", "endVideo 1"), replies());
    }

    @Test
    public void aFailedLoadRetriesAfter20SecondsNineTimesAtMost() {
        TTVideoAdManager videoMgr = ReflectionHelpers.getField(activity, "ttVideoMgr");
        videoMgr.onError(40004, "no fill");
        idle(19999);
        assertEquals(0, replies().size());
        idle(1);
        assertEquals(Arrays.asList("videoLoaded "), replies());

        videoMgr.videoFailNum = 9;
        videoMgr.onError(40004, "no fill");
        idle(20000);
        assertEquals(1, replies().size());
    }
}
