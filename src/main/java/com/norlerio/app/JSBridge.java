package com.norlerio.app;

/**
 * The class that the game's JS calls. Calls arrive on the engine's thread, so each message is
 * handed to MessageManager on the activity's UI thread.
 */
public class JSBridge {
    public static MainActivity mMainActivity = null;

    public static void postMessage(final String msg) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.msgMgr.handleMessage(msg);
            }
        });
    }
}
