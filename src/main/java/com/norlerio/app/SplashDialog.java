package com.norlerio.app;

import android.app.Dialog;
import android.content.Context;

import com.norlerio.tcss.R;

/**
 * A full-screen logo that covers the engine while the game loads; the game's "login" dismisses it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }
}
