// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2.source;

public class MergingMediaSource implements MediaSource {

    public MergingMediaSource(MediaSource... mediaSources) {
    }
}
