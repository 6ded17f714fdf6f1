/*
 * Checks rules shared by the gdt and tt video managers, read reflectively from MainActivity after
 * the one-second engine start: routing by adPf, the "2" reply for a close without a full watch,
 * and the limit on retries after failed loads.
 */
package com.norlerio.app;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class AdRulesTest extends AppTestSupport {
    private VideoAdManager videoMgr;
    private TTVideoAdManager ttVideoMgr;

    @Before
    public void startEngine() {
        idle(1000);
        videoMgr = ReflectionHelpers.getField(activity, "videoMgr");
        ttVideoMgr = ReflectionHelpers.getField(activity, "ttVideoMgr");
    }

    @Test
    public void aMessageWithoutAdPfIsForGdtAndOneForTtOnlyForTt() {
        send("{\"cmd\":\"loadVideo\"}");
        send("{\"cmd\":\"showVideo\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"tt\"}");
        send("{\"cmd\":\"loadVideo\",\"adPf\":\"other\"}");
        // No adPf reaches only the gdt manager and "other" reaches neither, so the three replies
        // come from the first three messages.
        assertEquals(Arrays.asList("videoLoaded ", "endVideo 1", "videoLoaded "), replies());
    }

    @Test
    public void aVideoClosedWithoutRewardOrAfterASkipAnswers2() {
        videoMgr.onADClose();
        ttVideoMgr.onAdShow();
        ttVideoMgr.onSkippedVideo();
        // A skip leaves adComplete false, so the tt close answers "2".
        ttVideoMgr.onAdClose();
        assertEquals(Arrays.asList("endVideo 2", "endVideo 2"), replies());
    }

    @Test
    public void aFailedLoadRetriesAfter20SecondsNineTimesAtMost() {
        videoMgr.onError(new AdError(5004, "no fill"));
        ttVideoMgr.onError(40004, "no fill");
        idle(19999);
        assertEquals(0, replies().size());
        idle(1);
        assertEquals(Arrays.asList("videoLoaded ", "videoLoaded "), replies());

        // With the count at 9, the next failure makes it 10, which is not below maxTryNum, so no
        // reload is scheduled and the reply count stays at two.
        videoMgr.videoFailNum = 9;
        ttVideoMgr.videoFailNum = 9;
        videoMgr.onError(new AdError(5004, "no fill"));
        ttVideoMgr.onError(40004, "no fill");
        idle(20000);
        assertEquals(2, replies().size());
    }
}
