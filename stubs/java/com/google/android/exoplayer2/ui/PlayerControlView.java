// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2.ui;

public class PlayerControlView {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
