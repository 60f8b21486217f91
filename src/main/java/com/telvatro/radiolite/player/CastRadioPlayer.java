/*
 * Plays radio stations and podcasts on a Cast receiver through the RemoteMediaClient of the Cast
 * session current at construction, and reports progress to a RadioPlayerListener. onPlayInitialize
 * builds the media description, picks a start offset from a saved podcast resume point, registers
 * the status listener and loads. Receiver status updates then flow through CastMediaClientListener
 * into updatePlaybackState, which maps player states to listener callbacks. mPreviousUpdateState
 * is shared by the control methods and the status handler: control calls reset it, and repeated
 * identical statuses are dropped.
 */
package com.telvatro.radiolite.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telvatro.radiolite.managers.PodcastManager;
import com.telvatro.radiolite.models.Playable;
import com.telvatro.radiolite.models.Podcast;
import com.telvatro.radiolite.models.Selectable;
import com.telvatro.radiolite.models.Station;
import com.telvatro.radiolite.util.LogUtil;
import com.telvatro.radiolite.util.StationUtil;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

public class CastRadioPlayer implements RadioInterFace {
    private static final String LOG_TAG = CastRadioPlayer.class.getSimpleName();
    /**
     * No MediaStatus player state is negative, so after a reset to this value the next status
     * always counts as a change.
     */
    private static final int UPDATE_STATE_UNKNOWN = -1;
    private final Context mContext;
    private final RemoteMediaClient mRemoteMediaClient;
    private final RemoteMediaClient.Listener mRemoteMediaClientListener;
    private final RadioPlayerListener mListener;
    /**
     * Holds the last state forwarded to the listener, BUFFERING right after a load, or
     * UPDATE_STATE_UNKNOWN after a control call.
     */
    private int mPreviousUpdateState;
    private Playable mCurrentlyPlaying;

    // podcast persist last position - disabled when the podcast disables caching
    private boolean mPersistPosForPodcast;

    public CastRadioPlayer(Context context, RadioPlayerListener listener) {
        mContext = context;
        mListener = listener;
        SessionManager sessionManager = CastContext.getSharedInstance(mContext).getSessionManager();
        CastSession session = sessionManager.getCurrentCastSession();
        // The constructor requires a current Cast session, because the result of
        // getCurrentCastSession is dereferenced directly.
        mRemoteMediaClient = session.getRemoteMediaClient();

        mRemoteMediaClientListener = new CastMediaClientListener();
    }

    @Override
    public void onPlayInitialize(Playable playable) {
        String streamUri;
        Podcast podcast = null;
        // A station without cast support reports an error and loads nothing. Any type other than
        // Station or Podcast reports stopped, and mCurrentlyPlaying keeps its old value in both
        // cases.
        if (playable instanceof Station){
            Station station = (Station)playable;
            boolean isCastSupported = StationUtil.isRadioSupportsCasting(station);

            if (!isCastSupported) {
                mListener.onRadioPlayerOnTimeoutOrError("PLAYER_ERROR_TIMEOUT_CAST", "");
                return;
            }
            streamUri = station.getStreamURL();
        }
        else if (playable instanceof Podcast) {
            podcast = (Podcast)playable;
            streamUri = podcast.getStreamURL();
        }
        else {
            mListener.onRadioPlayerOnStopped();
            return;
        }

        // load
        mPreviousUpdateState = MediaStatus.PLAYER_STATE_BUFFERING;
        mRemoteMediaClient.addListener(mRemoteMediaClientListener);

        MediaInfo mediaInfo = new MediaInfo.Builder(streamUri)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mpeg")
                .setMetadata(getMetaData(playable))
                .build();

        // Saving the position is enabled only for podcasts whose getDisableCache value is empty.
        // Stations always leave it false, so persisting and resetting the position do nothing for
        // them.
        mPersistPosForPodcast = (podcast != null && TextUtils.isEmpty(podcast.getDisableCache()));
        MediaLoadOptions options;
        // The PodcastManager lookup only decides whether to resume. The offset itself comes from
        // the podcast, for example 95 seconds becomes 95000 ms. Because of the short-circuit,
        // podcast is non-null whenever this branch runs.
        if (mPersistPosForPodcast
                && PodcastManager.getInstance().getResumePosition(mContext, podcast) > 0)
        {
            long playPositionInMs = podcast.getResumePositionInSec() * 1000L;
            options = new MediaLoadOptions.Builder().setPlayPosition(playPositionInMs).build();
        }
        else {
            options = new MediaLoadOptions.Builder().build();
        }

        mRemoteMediaClient.load(mediaInfo, options);
        mListener.onRadioPlayerBuffering();
        
        mCurrentlyPlaying = playable;
    }

    @Override
    public void onPlay() {
        // Resetting the previous state ensures that whatever status follows this command is
        // forwarded, even if it matches the state reported before the command.
        mPreviousUpdateState = UPDATE_STATE_UNKNOWN;
        mRemoteMediaClient.play();
    }

    @Override
    public void onPause() {
        mPreviousUpdateState = UPDATE_STATE_UNKNOWN;
        // The pause request is sent only when the receiver has an active media session; otherwise
        // the call does nothing.
        if (mRemoteMediaClient.hasMediaSession()) {
            mRemoteMediaClient.pause();
        }
    }

    @Override
    public void onStop() {
        mPreviousUpdateState = UPDATE_STATE_UNKNOWN;
        mRemoteMediaClient.stop();
    }
    
    @Override
    public void onRelease() {
        mPreviousUpdateState = UPDATE_STATE_UNKNOWN;
        mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
        onStop();
    }
    
    @Override
    public void setVolume(float volume) {
        // no-op for cast playback
    }
    
    @Override
    public void seekTo(long percentage) {
        // The argument is a percentage of the stream length. The multiplication happens before the
        // division so integer division does not lose precision, for example 600000 ms at 25 gives
        // 150000 ms.
        long timeMS = mRemoteMediaClient.getStreamDuration() * percentage / 100;
        mRemoteMediaClient.seek(timeMS);
    }
    
    @Override
    public void seekTo(int seconds) {
        long currentMS = mRemoteMediaClient.getApproximateStreamPosition();
        // The argument is a relative offset in seconds, and a negative value rewinds. For example,
        // a position of 30000 ms with an offset of -10 seeks to 20000 ms.
        currentMS += seconds * 1000;
        mRemoteMediaClient.seek(currentMS);
    }

    @Override
    public boolean isCurrentlyPlaying() {
        SessionManager sessionManager = CastContext.getSharedInstance(mContext).getSessionManager();
        CastSession session = sessionManager.getCurrentCastSession();

        // The live session is checked on every call, so a disconnected session reports not playing
        // even if the client still holds a playing state.
        return session != null && session.isConnected() && mRemoteMediaClient.isPlaying();
    }

    @Override
    public Bundle getPlayStreamStatus() {
        Bundle bundle = new Bundle();
        // Progress values are filled in only for podcasts, converted to whole seconds, with the
        // buffered percentage fixed at 100. The casting flag is set for every item.
        if (mCurrentlyPlaying instanceof Podcast){
            long currentPositionInMs = mRemoteMediaClient.getApproximateStreamPosition();
            bundle.putLong("com.telvatro.radiolite.current_stream_time", currentPositionInMs / 1000L);
            long totalDuration = mRemoteMediaClient.getStreamDuration();
            bundle.putLong("com.telvatro.radiolite.total_time_from_play", totalDuration / 1000L);
            bundle.putInt("com.telvatro.radiolite.buffered_percentage", 100);
        }
        bundle.putBoolean("com.telvatro.radiolite.stream_casting", true);

        return bundle;
    }
    
    @Override
    public int getCurrentPlayPosition() {
        long currentPositionInMs = mRemoteMediaClient.getApproximateStreamPosition();
        // The position is truncated to whole seconds, so 12999 ms gives 12.
        return (int) (currentPositionInMs / 1000L);
    }

    @Override
    public long getCurrentPlayPositionMS() {
        return mRemoteMediaClient.getApproximateStreamPosition();
    }
    @Override
    public void persistCurrentPodcastPosition() {
        // The flag becomes true only when a Podcast is loaded, and the cast below depends on it.
        // Positions under one second are skipped so a near-immediate pause does not overwrite the
        // stored resume point with zero.
        if (mCurrentlyPlaying == null || !mPersistPosForPodcast) {
            return;
        }

        int currentPositionInSeconds = getCurrentPlayPosition();
        if (currentPositionInSeconds < 1) { //less than a second
            return;
        }

        Podcast podcast = (Podcast)mCurrentlyPlaying;
        podcast.setResumePositionInSec(currentPositionInSeconds);
        mListener.onRadioPlayerPodcastTimeChanged(podcast);
    }

    /**
     * Registers the status listener without loading any media, so receiver updates for the current
     * item reach updatePlaybackState.
     */
    public void syncCastPlayer() {
        mRemoteMediaClient.addListener(mRemoteMediaClientListener);
    }

    private MediaMetadata getMetaData(Playable playable) {
        // The playable must also be a Selectable. The image URL is placed into the encoded path as
        // given rather than parsed, and the same image is added twice.
        Selectable selectable = (Selectable)playable;
        MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metaData.putString(MediaMetadata.KEY_TITLE, selectable.getName());

        WebImage image = new WebImage(new Uri.Builder().encodedPath(
                selectable.getImageURL()).build());
        metaData.addImage(image);
        metaData.addImage(image);

        return metaData;
    }

    private void updatePlaybackState() {
        int status = mRemoteMediaClient.getPlayerState();
        
        // Identical consecutive statuses are dropped so the listener receives each state change
        // only once.
        if (mPreviousUpdateState == status) {
            LogUtil.d(LOG_TAG, "updatePlaybackState(): status - " + status
                    + " skipping since the previous is same");
            return;
        }

        LogUtil.d(LOG_TAG, "updatePlaybackState(): status - " + status);

        switch (status) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                mListener.onRadioPlayerOnPlaying();
                break;
            
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mListener.onRadioPlayerBuffering();
                break;

            case MediaStatus.PLAYER_STATE_IDLE:
                int idleReason = mRemoteMediaClient.getIdleReason();
                LogUtil.d(LOG_TAG, "updatePlaybackState(): idleReason - " + idleReason);

                if (idleReason == MediaStatus.IDLE_REASON_ERROR) {
                    mListener.onRadioPlayerOnTimeoutOrError(
                            "PLAYER_ERROR_CAST", "ideal reason="+idleReason);
                }
                else if (mPreviousUpdateState == MediaStatus.PLAYER_STATE_BUFFERING) {
                    // ignore idle updates while still buffering, keeping the previous state
                    return;
                }
                else if (idleReason == MediaStatus.IDLE_REASON_INTERRUPTED)  {
                    persistCurrentPodcastPosition();
                    mListener.onRadioPlayerOnStopped();
                }
                else if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    resetCurrentPodcastPosition();
                    mListener.onRadioPlayerOnStopped();
                    mListener.onPlayNextPodcast(mCurrentlyPlaying);
                }

                break;

            case MediaStatus.PLAYER_STATE_PAUSED:
                persistCurrentPodcastPosition();
                mListener.onRadioPlayerOnPaused();
                break;

            // Any status not handled above, including unknown and loading, is reported as stopped.
            default:
                mListener.onRadioPlayerOnStopped();
                break;
        }

        mPreviousUpdateState = status;
    }

    /**
     * A finished podcast's resume point is set to zero, so the resume check in onPlayInitialize
     * starts it from the beginning next time.
     */
    private void resetCurrentPodcastPosition() {
        if (mCurrentlyPlaying != null && mPersistPosForPodcast) {
            Podcast podcast = (Podcast)mCurrentlyPlaying;
            podcast.setResumePositionInSec(0);
            mListener.onRadioPlayerPodcastTimeChanged(podcast);
        }
    }

    /**
     * Only onStatusUpdated has any effect; the other callbacks are deliberately empty.
     */
    private class CastMediaClientListener implements RemoteMediaClient.Listener {

        @Override
        public void onAdBreakStatusUpdated() {
            //nothing
        }

        @Override
        public void onMetadataUpdated() {
            //nothing
        }

        @Override
        public void onPreloadStatusUpdated() {
            //nothing
        }

        @Override
        public void onQueueStatusUpdated() {
            //nothing
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            //nothing
        }

        @Override
        public void onStatusUpdated() {
            LogUtil.d(LOG_TAG, "CastMediaClientListener - onStatusUpdated()");
            updatePlaybackState();
        }
    }
}
