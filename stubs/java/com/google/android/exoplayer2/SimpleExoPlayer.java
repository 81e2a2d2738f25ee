// Stand-in for ExoPlayer (com.google.android.exoplayer2), not served here.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Plays nothing: reports BUFFERING then READY after prepare, and runs a position clock while playing.
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long position;
    private long clockStart = -1; // uptime at which the position started advancing, -1 while still

    SimpleExoPlayer() {
    }

    /**
     * This stub always returns TIME_UNSET because no media is ever loaded. The library reports the
     * real length once it is known.
     */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    /**
     * The media source and both reset flags are ignored.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_BUFFERING);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_READY);
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * No listener is told of the seek here, whereas the library calls onSeekProcessed.
     */
    public void seekTo(long positionMs) {
        position = positionMs;
        clockStart = clockStart < 0 ? -1 : SystemClock.uptimeMillis();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        stopClock();
        this.playWhenReady = playWhenReady;
        startClockIfPlaying();
        report();
    }

    public long getCurrentPosition() {
        return clockStart < 0 ? position : position + SystemClock.uptimeMillis() - clockStart;
    }

    public void release() {
        stopClock();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setState(int state) {
        stopClock();
        this.state = state;
        startClockIfPlaying();
        report();
    }

    private void stopClock() {
        position = getCurrentPosition();
        clockStart = -1;
    }

    private void startClockIfPlaying() {
        if (playWhenReady && state == STATE_READY) {
            clockStart = SystemClock.uptimeMillis();
        }
    }

    private void report() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
