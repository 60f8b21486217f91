// Stand-in for the Cast SDK (play-services-cast is served by no registry here): only what the app calls.
package com.google.android.gms.cast;

/** Where a load starts playing, in milliseconds. */
public class MediaLoadOptions {
    private long playPosition;

    public long getPlayPosition() {
        return playPosition;
    }

    public static class Builder {
        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setPlayPosition(long playPosition) {
            options.playPosition = playPosition;
            return this;
        }

        public MediaLoadOptions build() {
            return options;
        }
    }
}
