/*
 * Declares a player's controls: load a Playable with onPlayInitialize, then play, pause, stop or
 * release it, and also set the volume, seek, and query the state and position.
 */
package com.telvatro.radiolite.player;

import android.os.Bundle;

import com.telvatro.radiolite.models.Playable;

/** A player of stations and podcasts. */
public interface RadioInterFace {
    void onPlayInitialize(Playable playable);

    void onPlay();

    void onPause();

    void onStop();

    void onRelease();

    void setVolume(float volume);

    void seekTo(long percentage);

    void seekTo(int seconds);

    boolean isCurrentlyPlaying();

    Bundle getPlayStreamStatus();

    int getCurrentPlayPosition();

    long getCurrentPlayPositionMS();

    void persistCurrentPodcastPosition();
}
