/*
 * Launches MainActivity under Robolectric with standard output captured, because the calls to the
 * game's JS are read back as printed "window.onNativeMessage(" lines. Subclasses move time with
 * idle, send messages with send and parse replies with replies; idle and send both run the main
 * looper.
 */
package com.norlerio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would and reads the replies that the engine stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static final String JS_CALL = "window.onNativeMessage(";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        stdout = System.out;
        // With autoflush, each println reaches the buffer at once, so replies() sees all output so
        // far.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void restoreStdout() {
        // Restores System.out so later tests and the runner print normally.
        System.setOut(stdout);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** As the game's JS sends a message, then the callbacks that are due run. */
    static void send(String json) {
        JSBridge.postMessage(json);
        // Runs the posted runnable and everything already due without moving the clock; delayed
        // retries need idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each reply so far as "cmd data". */
    List<String> replies() {
        List<String> replies = new ArrayList<String>();
        for (String line : out.toString().split("\n")) {
            if (line.startsWith(JS_CALL)) {
                // Strips the prefix and the closing parenthesis, leaving the JSON object; e.g. cmd
                // "endVideo" with data "1" becomes "endVideo 1".
                JSONObject msg = JSONObject.parseObject(line.substring(JS_CALL.length(), line.length() - 1));
                replies.add(msg.getString("cmd") + " " + msg.getString("data"));
            }
        }
        return replies;
    }
}
