// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2;

// The STATE_* constants come from Player.
public interface ExoPlayer extends Player {
}
