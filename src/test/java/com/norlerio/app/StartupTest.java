/*
 * Checks the path from app start to a running engine: crash reporting set up before the tt SDK,
 * the full-screen splash and a one-time permission request, the engine's view and options after
 * the one-second delay, the order of registered handlers, lifecycle forwarding and the repair of
 * immersive mode. The engine's fields are read reflectively through MainActivity's mPlugin.
 */
package com.norlerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norlerio.base.IHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import layaair.game.IMarket.IPlugin;

public class StartupTest extends AppTestSupport {
    /**
     * The three sticky immersive flags; tests mask uiFlags() with this so that other flags don't
     * matter.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private IPlugin engine() {
        return ReflectionHelpers.getField(activity, "mPlugin");
    }

    private String engineState() {
        return ReflectionHelpers.getField(engine(), "state");
    }

    private int uiFlags() {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    @Test
    public void appStartInitialisesCrashReportThenTtSdk() {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.add(item.tag + ": " + item.msg);
        }
        // The crash-report line must come before the tt SDK's success line, so the SDK is set up
        // after crash reporting.
        int crashReport = logs.indexOf("CrashReport: initCrashReport appId=" + Constants.BuglyAppID + " debug=false");
        int ttSdk = logs.indexOf("GameApplication: success: ");
        assertTrue(logs.toString(), crashReport >= 0 && ttSdk > crashReport);
        assertTrue(activity.getApplication() instanceof GameApplication);
    }

    @Test
    public void mainScreenShowsSplashAsksPermissionsOnceAndStartsEngineAfterOneSecond() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(IMMERSIVE, uiFlags() & IMMERSIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        // This saved flag is what makes the second activity at the end skip the request.
        assertTrue(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("permissionFlag", false));

        // No engine exists until the one-second delay has passed.
        assertNull(engine());
        idle(1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view becomes the first child of the content frame.
        assertSame(engine().game_plugin_get_view(), content.getChildAt(0));
        assertEquals("false", ReflectionHelpers.<java.util.Map<String, String>>getField(engine(), "options").get("localize"));
        assertEquals(activity.getCacheDir().toString(), ReflectionHelpers.getField(engine(), "cacheDir"));
        List<String> handlers = new ArrayList<String>();
        for (IHandler handler : activity.msgMgr.handlers) {
            handlers.add(handler.getClass().getSimpleName());
        }
        // Every message reaches the handlers in this order: the tt managers, then LoginManager,
        // then the gdt managers.
        assertEquals(Arrays.asList("TTVideoAdManager", "TTInterstitialAdManager", "TTBannerAdManager", "LoginManager",
                "InterstitialAdManager", "VideoAdManager", "BannerAdManager"), handlers);

        // A second launch finds the saved flag and asks for no permissions.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void lifecycleReachesTheEngineOnlyOnceLoaded() {
        // Pauses and resumes before the engine exists; once it loads, the engine is expected to be
        // simply running.
        controller.pause().resume();
        idle(1000);
        assertEquals("running", engineState());
        controller.pause();
        assertEquals("paused", engineState());
        // Clearing the flags shows that resume reapplies immersive mode.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.resume();
        assertEquals("running", engineState());
        assertEquals(IMMERSIVE, uiFlags() & IMMERSIVE);
        controller.pause().stop().destroy();
        assertEquals("destroyed", engineState());
    }

    @Test
    public void checkFullScreenReappliesImmersiveModeOnlyWhenTheVisibleFrameIsShorter() {
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        activity.checkFullScreen();
        // With no taller real display, the visible frame is not shorter, so the flags stay
        // cleared.
        assertEquals(0, uiFlags());

        // A real height 48 pixels above the window height counts as a navigation bar, so
        // checkFullScreen restores immersive mode.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(activity.getWindowHeight(activity) + 48);
        assertTrue(activity.hasNavigationBar(activity));
        activity.checkFullScreen();
        assertEquals(IMMERSIVE, uiFlags() & IMMERSIVE);
    }
}
