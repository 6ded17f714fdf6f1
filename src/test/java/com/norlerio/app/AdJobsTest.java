/*
 * Runs each ad scenario twice, with adPf "gdt" and with "tt", by parameterising over the platform
 * name and the MainActivity field that holds that platform's banner manager. Each test sends JSON
 * messages through the shared helpers, then checks the replies or the banner view's layout and
 * visibility.
 */
package com.norlerio.app;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;

/** The three ad jobs, as the game sends them, on each platform. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdJobsTest extends AppTestSupport {
    private final String adPf;
    private final String bannerMgr;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> platforms() {
        // Each row is the adPf value and the MainActivity field name that the banner test reads
        // reflectively.
        return Arrays.asList(new Object[][] {{"gdt", "bannerMgr"}, {"tt", "ttBannerMgr"}});
    }

    public AdJobsTest(String adPf, String bannerMgr) {
        this.adPf = adPf;
        this.bannerMgr = bannerMgr;
    }

    @Before
    public void startEngine() {
        idle(1000);
    }

    private void send(String cmd, String extra) {
        // extra is spliced in before the closing brace, so it must start with a comma, as
        // ",\"show\":true" does.
        send("{\"cmd\":\"" + cmd + "\",\"adPf\":\"" + adPf + "\"" + extra + "}");
    }

    @Test
    public void videoAnswers1WithoutAnUnshownAd0WhenWatchedAndReloadsTwoSecondsAfterClose() {
        send("showVideo", "");
        send("loadVideo", "");
        send("showVideo", "");
        // Stops one millisecond short of the 2-second reload after the close, so that reload has
        // not run yet.
        idle(1999);
        assertEquals(Arrays.asList("endVideo 1", "videoLoaded ", "endVideo 0"), replies());
        // The shown ad was dropped, so the manager starts a load and answers "1"; that load gives
        // the next "videoLoaded".
        send("showVideo", "");
        assertEquals(Arrays.asList("endVideo 1", "videoLoaded ", "endVideo 0", "endVideo 1", "videoLoaded "),
                replies());
        // The reload scheduled 2 seconds after the close now runs and reports one more
        // "videoLoaded".
        idle(1);
        assertEquals(Arrays.asList("endVideo 1", "videoLoaded ", "endVideo 0", "endVideo 1", "videoLoaded ",
                "videoLoaded "), replies());
    }

    @Test
    public void interstitialAnswers1BeforeLoadAnd0OnCloseThenLoadsTheNext() {
        send("showChaping", "");
        send("loadInterstitial", "");
        // The close and the next load both happen within this send, giving the trailing
        // "interstitialLoaded".
        send("showInterstitial", "");
        assertEquals(Arrays.asList("endInterstitial 1", "interstitialLoaded ", "endInterstitial 0",
                "interstitialLoaded "), replies());
    }

    @Test
    public void bannerSitsFullWidthAtTheBottomAndShowsOnlyWhenLoadedAndAsked() {
        // Showing before any load only sets the flag; the banner appears once loadBanner's ad has
        // loaded.
        send("showBanner", ",\"show\":true");
        send("loadBanner", "");
        View banner = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, bannerMgr), "bannerView");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, params.width);
        assertEquals(Math.round(width / 6.4f), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A second load reuses the same frame, so the view fetched above is still the one checked.
        send("loadBanner", "");
        send("showBanner", ",\"show\":false");
        assertEquals(View.GONE, banner.getVisibility());
    }
}
