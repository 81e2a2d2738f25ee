// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public class SingleSampleMediaSource implements MediaSource {

    /**
     * Every argument is ignored, and no sample is read.
     */
    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
    }
}
