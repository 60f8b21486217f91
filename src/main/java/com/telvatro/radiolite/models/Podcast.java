/*
 * Holds an episode's name, stream URL, image URL and cache string, all fixed at construction. The
 * resume position in seconds is the one mutable field. PodcastManager reads it from preferences
 * and writes it back, keyed by stream URL, and the player updates it during playback.
 */
package com.telvatro.radiolite.models;

/** An episode; not a Station, which the player tells apart from it. */
public class Podcast implements Playable, Selectable {
    private final String name;
    private final String streamURL;
    private final String imageURL;
    private final String disableCache;
    /**
     * Starts at 0 until it is set.
     */
    private int resumePositionInSec;

    public Podcast(String name, String streamURL, String imageURL, String disableCache) {
        this.name = name;
        this.streamURL = streamURL;
        this.imageURL = imageURL;
        this.disableCache = disableCache;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getStreamURL() {
        return streamURL;
    }

    @Override
    public String getImageURL() {
        return imageURL;
    }

    public String getDisableCache() {
        return disableCache;
    }

    public int getResumePositionInSec() {
        return resumePositionInSec;
    }

    public void setResumePositionInSec(int resumePositionInSec) {
        this.resumePositionInSec = resumePositionInSec;
    }
}
