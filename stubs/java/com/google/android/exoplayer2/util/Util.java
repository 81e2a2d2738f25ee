// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app version and library name that the library adds.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
