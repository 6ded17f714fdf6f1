/*
 * Exercises the messages that LoginManager answers, after the one-second engine start: dismissing
 * the splash and keeping ids, ignoring malformed input, logging traces, opening a store page,
 * reporting the native environment and using the clipboard. Store lookups are faked by registering
 * an activity with Robolectric's package manager for one exact view intent.
 */
package com.norlerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class LoginManagerTest extends AppTestSupport {

    @Before
    public void startEngine() {
        idle(1000);
    }

    @Test
    public void loginDismissesSplashAndAnswersNullUntilKeepLoginStoresIds() {
        send("{\"cmd\":\"login\"}");
        // login dismisses the splash even before any ids are kept.
        assertFalse(MainActivity.mSplashDialog.isShowing());
        send("{\"cmd\":\"keepLogin\",\"data\":{\"openId\":\"u1\",\"openKey\":\"k1\"}}");
        send("{\"cmd\":\"login\"}");
        // Before keepLogin both ids print as null; afterwards they come back joined by a comma.
        assertEquals(Arrays.asList("login null,null", "login u1,k1"), replies());
    }

    @Test
    public void malformedOrUnknownMessagesAreIgnored() {
        // data is a string instead of an object, so keepLogin stores nothing and the later login
        // still answers nulls.
        send("{\"cmd\":\"keepLogin\",\"data\":\"u2\"}");
        send("{\"cmd\":\"nothing\"}");
        send("{\"cmd\":\"login\"}");
        assertEquals(Arrays.asList("login null,null"), replies());
    }

    @Test
    public void traceIsLogged() {
        send("{\"cmd\":\"trace\",\"data\":\"level 3\"}");
        assertEquals("Login:level 3", ShadowLog.getLogsForTag("Login").get(0).msg);
    }

    /**
     * Registers a store activity for a VIEW intent on exactly this URI, so only that link
     * resolves.
     */
    private void resolves(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void goStoreOpensTheStoreAppElseItsWebPageElseNothing() {
        String goStore = "{\"cmd\":\"goStore\",\"data\":\"42\"}";
        shadowOf(activity).clearNextStartedActivities();
        send(goStore);
        // With neither link resolvable, goStore starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        resolves("https://www.taptap.com/app/42");
        send(goStore);
        // Once the web page resolves, goStore opens it.
        assertEquals("https://www.taptap.com/app/42", shadowOf(activity).getNextStartedActivity().getDataString());

        resolves("taptap://taptap.com/app?app_id=42&source=outer|update");
        send(goStore);
        // Once the app link also resolves, it is the one opened instead of the web page.
        assertEquals("taptap://taptap.com/app?app_id=42&source=outer|update",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private JSONObject nativeEnv() {
        send("{\"cmd\":\"initNativeEnv\"}");
        List<String> replies = replies();
        // The reply to this call is the last one, so earlier replies in the same test are skipped.
        String last = replies.get(replies.size() - 1);
        assertTrue(last, last.startsWith("initNativeEnv "));
        return JSONObject.parseObject(last.substring("initNativeEnv ".length()));
    }

    @Test
    public void initNativeEnvReportsChannelVersionScreenAndDeviceId() {
        JSONObject env = nativeEnv();
        assertEquals("taptap", env.getString("pf"));
        assertEquals(1, env.getIntValue("pfno"));
        assertEquals("1.0.2", env.getString("appVer"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, env.getIntValue("screenWidth"));
        assertEquals(2, env.getIntValue("lhpStatus"));
        // no Android id and, from API 28 on, no serial: no device id
        assertEquals("", env.getString("deviceId"));

        // With an Android id set, deviceId becomes that id, then "-s-", then 32 hex digits.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
        assertTrue(nativeEnv().getString("deviceId").matches("0123abcd-s-[0-9a-f]{32}"));
        // Checks the MD5 helper's lower-case hex output against a fixed expected digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes()));
    }

    @Test
    public void clipboardIsSetAndRead() {
        send("{\"cmd\":\"getClipboardData\"}");
        send("{\"cmd\":\"setClipboardData\",\"data\":\"invite 7\"}");
        send("{\"cmd\":\"getClipboardData\"}");
        // The clipboard starts empty, and replies come under cmd "getClipboard" with the text in a
        // data field.
        assertEquals(Arrays.asList("getClipboard {\"data\":\"\"}", "getClipboard {\"data\":\"invite 7\"}"), replies());
    }
}
