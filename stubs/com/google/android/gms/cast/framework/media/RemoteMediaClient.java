// Stand-in for the Cast SDK (play-services-cast is served by no registry here): only what the app calls.
package com.google.android.gms.cast.framework.media;

import static com.google.android.gms.cast.MediaStatus.*;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client of a stand-in receiver. It keeps the loaded media, the player state, the idle reason
 * and the position, and tells each change to its listeners on the main looper. What a real
 * receiver learns from the stream (duration, end, error) comes through the receiver* calls.
 */
public class RemoteMediaClient {
    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaInfo mediaInfo;
    private int playerState = PLAYER_STATE_IDLE;
    private int idleReason = IDLE_REASON_NONE;
    private long positionMs;
    private long sinceMs;
    private long durationMs;

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Buffers, then plays; a media still loaded is left first, idle with reason interrupted. */
    public void load(MediaInfo info, MediaLoadOptions options) {
        if (hasMediaSession()) {
            setState(PLAYER_STATE_IDLE, IDLE_REASON_INTERRUPTED);
        }
        mediaInfo = info;
        durationMs = 0;
        positionMs = options.getPlayPosition();
        setState(PLAYER_STATE_BUFFERING, IDLE_REASON_NONE);
        mainHandler.post(() -> {
            if (mediaInfo == info && playerState == PLAYER_STATE_BUFFERING) {
                setState(PLAYER_STATE_PLAYING, IDLE_REASON_NONE);
            }
        });
    }

    public void play() {
        if (hasMediaSession()) {
            setState(PLAYER_STATE_PLAYING, IDLE_REASON_NONE);
        }
    }

    public void pause() {
        if (hasMediaSession()) {
            setState(PLAYER_STATE_PAUSED, IDLE_REASON_NONE);
        }
    }

    public void stop() {
        if (hasMediaSession()) {
            setState(PLAYER_STATE_IDLE, IDLE_REASON_CANCELED);
        }
    }

    public void seek(long positionMs) {
        this.positionMs = positionMs;
        sinceMs = SystemClock.elapsedRealtime();
        notifyStatus();
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isPlaying() {
        return playerState == PLAYER_STATE_PLAYING;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null && playerState != PLAYER_STATE_IDLE;
    }

    public long getStreamDuration() {
        return durationMs;
    }

    /** The position, advancing with SystemClock time while playing. */
    public long getApproximateStreamPosition() {
        if (playerState != PLAYER_STATE_PLAYING) {
            return positionMs;
        }
        return positionMs + SystemClock.elapsedRealtime() - sinceMs;
    }

    /** Receiver side: the stream's duration became known. */
    public void receiverDuration(long durationMs) {
        this.durationMs = durationMs;
        notifyStatus();
    }

    /** Receiver side: the stream reached its end. */
    public void receiverEnded() {
        setState(PLAYER_STATE_IDLE, IDLE_REASON_FINISHED);
    }

    /** Receiver side: the stream failed. */
    public void receiverError() {
        setState(PLAYER_STATE_IDLE, IDLE_REASON_ERROR);
    }

    private void setState(int state, int reason) {
        positionMs = getApproximateStreamPosition();
        sinceMs = SystemClock.elapsedRealtime();
        playerState = state;
        idleReason = reason;
        notifyStatus();
    }

    private void notifyStatus() {
        mainHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onStatusUpdated();
            }
        });
    }
}
