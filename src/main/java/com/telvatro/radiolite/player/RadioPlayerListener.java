/*
 * Declares the callbacks a player makes to its owner: the buffering, playing, paused and stopped
 * states, errors with two strings, podcast position changes, and the end of a podcast.
 */
package com.telvatro.radiolite.player;

import com.telvatro.radiolite.models.Playable;
import com.telvatro.radiolite.models.Podcast;

/** What a player reports. */
public interface RadioPlayerListener {
    void onRadioPlayerBuffering();

    void onRadioPlayerOnPlaying();

    void onRadioPlayerOnPaused();

    void onRadioPlayerOnStopped();

    void onRadioPlayerOnTimeoutOrError(String error, String detail);

    void onRadioPlayerPodcastTimeChanged(Podcast podcast);

    void onPlayNextPodcast(Playable current);
}
