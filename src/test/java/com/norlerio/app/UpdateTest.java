/*
 * Tests, under Robolectric, how the activity's checkApkUpdate and settingNetwork branch on the
 * config.ini keys CheckNetwork and IsHandleUpdateAPK and on whether a network is active. Each test
 * writes the config singleton, calls the activity, then checks the answers collected by the shared
 * callback, the latest alert dialog, or the activity started for result.
 */
package com.norlerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.ValueCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import layaair.game.config.config;

public class UpdateTest extends AppTestSupport {
    /**
     * Collects every value passed to callback, in arrival order; an empty list means
     * checkApkUpdate has not answered yet.
     */
    private final List<Integer> answers = new ArrayList<Integer>();
    private final ValueCallback<Integer> callback = new ValueCallback<Integer>() {
        @Override
        public void onReceiveValue(Integer value) {
            answers.add(value);
        }
    };

    @Before
    public void forgetPermissionRequest() {
        // Drops activities already queued as started, so the check after a settings click reads
        // the one that settingNetwork started.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * The config singleton's init clears its properties before loading, so each call replaces the
     * earlier settings rather than merging with them.
     */
    private static void config(String ini) {
        config.GetInstance().init(new ByteArrayInputStream(ini.getBytes()));
    }

    @Test
    public void checkApkUpdateWithConfigIniStartsTheEngineAtOnce() {
        assertNull(activity.msgMgr);
        activity.checkApkUpdate(activity);
        assertNotNull(activity.msgMgr);
    }

    @Test
    public void selfManagedUpdatesAnswerThroughAutoUpdateApk() {
        config("CheckNetwork=1\nIsHandleUpdateAPK=1\n");
        activity.checkApkUpdate(activity, callback);
        assertEquals(Collections.emptyList(), answers);
        idle(0);
        assertEquals(Arrays.asList(1), answers);
    }

    @Test
    public void noNetworkShowsTheSettingsDialogOnlyWhenTheConfigAsksForTheCheck() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        config("CheckNetwork=1\nIsHandleUpdateAPK=0\n");
        activity.checkApkUpdate(activity, callback);
        idle(0);
        assertEquals(Collections.emptyList(), answers);
        assertEquals("Open Setting?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // With CheckNetwork=0 the answer 1 arrives during the call itself, with no idle; answers
        // was still empty just before, so this 1 comes from this call.
        config("CheckNetwork=0\nIsHandleUpdateAPK=0\n");
        activity.checkApkUpdate(activity, callback);
        assertEquals(Arrays.asList(1), answers);
    }

    /**
     * Clicks a button on the most recent dialog, then runs idle(0) so the caller can assert the
     * click's effects.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void settingNetworkYesOpensWirelessSettingsAndNoFinishes() {
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, started.requestCode);
        assertFalse(activity.isFinishing());

        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
