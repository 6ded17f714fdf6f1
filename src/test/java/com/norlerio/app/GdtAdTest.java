package com.norlerio.app;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class GdtAdTest extends AppTestSupport {

    @Before
    public void startEngine() {
        idle(1000);
    }

    @Test
    public void videoAnswers1BeforeLoad0WhenWatchedAndReloadsTwoSecondsAfterClose() {
        send("{\"cmd\":\"showVideo\",\"adPf\":\"gdt\"}");
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"gdt\"}");
        send("{\"cmd\":\"showVideo\",\"adPf\":\"gdt\"}");
        idle(1999);
        assertEquals(Arrays.asList("endVideo 1", "videoLoaded ", "endVideo 0"), replies());
        idle(1);
        assertEquals(4, replies().size());
        assertEquals("videoLoaded ", replies().get(3));
    }

    @Test
    public void videoClosedWithoutRewardAnswers2() {
        send("{\"cmd\":\"loadVideo\"}");
        VideoAdManager videoMgr = ReflectionHelpers.getField(activity, "videoMgr");
        videoMgr.onADClose();
        assertEquals(Arrays.asList("videoLoaded ", "endVideo 2"), replies());
    }

    @Test
    public void interstitialAnswers1BeforeLoadAnd0OnCloseThenLoadsTheNext() {
        send("{\"cmd\":\"showInterstitial\",\"adPf\":\"gdt\"}");
        send("{\"cmd\":\"loadInterstitial\",\"adPf\":\"gdt\"}");
        send("{\"cmd\":\"showChaping\",\"adPf\":\"gdt\"}");
        assertEquals(Arrays.asList("endInterstitial 1", "interstitialLoaded ", "endInterstitial 0",
                "interstitialLoaded "), replies());
    }

    @Test
    public void bannerSitsFullWidthAtTheBottomAndShowsOnlyWhenLoadedAndAsked() {
        send("{\"cmd\":\"showBanner\",\"adPf\":\"gdt\",\"show\":true}");
        send("{\"cmd\":\"loadBanner\",\"adPf\":\"gdt\"}");
        View banner = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "bannerMgr"), "bannerView");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, params.width);
        assertEquals(Math.round(width / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        send("{\"cmd\":\"showBanner\",\"show\":false}");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aMessageForTheOtherPlatformIsLeftToIt() {
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"showVideo\",\"adPf\":\"gdt\"}");
        assertEquals(Arrays.asList("videoLoaded ", "endVideo 1"), replies());
    }

    @Test
    public void aFailedLoadRetriesAfter20SecondsNineTimesAtMost() {
        VideoAdManager videoMgr = ReflectionHelpers.getField(activity, "videoMgr");
        videoMgr.onError(new AdError(5004, "no fill"));
        idle(19999);
        assertEquals(0, replies().size());
        idle(1);
        assertEquals(Arrays.asList("videoLoaded "), replies());

        videoMgr.videoFailNum = 9;
        videoMgr.onError(new AdError(5004, "no fill"));
        idle(20000);
        assertEquals(1, replies().size());
    }
}
