package com.norlerio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The start, not a test: runs the app under Robolectric as Android would, then hands each line of
 * standard input (one JSON message) to JSBridge as the game's JS would. The replies show on
 * standard output. It ends at the end of input.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // past the engine's 1 s delay
        looper.idleFor(Duration.ofSeconds(1));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                JSBridge.postMessage(line);
                // ad callbacks and the 2 s reload after a video closes
                looper.idleFor(Duration.ofSeconds(3));
            } catch (RuntimeException e) {
                System.err.println("not handled: " + line + ": " + e);
            }
        }
    }
}
