package com.telvatro.radiolite.models;

/** What a player takes: a station or a podcast. */
public interface Playable {
    String getStreamURL();
}
