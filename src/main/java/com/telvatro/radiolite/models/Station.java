/*
 * Holds a station's name, stream URL and image URL, all fixed at construction. StationUtil stores
 * them under the name, url and image keys, and recents are matched by the stream URL.
 */
package com.telvatro.radiolite.models;

public class Station implements Playable, Selectable {
    private final String name;
    private final String streamURL;
    private final String imageURL;

    public Station(String name, String streamURL, String imageURL) {
        this.name = name;
        this.streamURL = streamURL;
        this.imageURL = imageURL;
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
}
