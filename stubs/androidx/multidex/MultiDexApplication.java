// Stand-in for androidx.multidex's application (not served here): on API 21 and up there are no
// secondary dex files to install, so it is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
