// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {

    public static final int RESIZE_MODE_FILL = 3;
}
