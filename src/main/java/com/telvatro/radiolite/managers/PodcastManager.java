package com.telvatro.radiolite.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatro.radiolite.models.Podcast;

/** Resume positions of podcasts, in seconds, by stream URL. */
public class PodcastManager {
    private static final PodcastManager INSTANCE = new PodcastManager();

    public static PodcastManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("podcast_positions", Context.MODE_PRIVATE);
    }

    /** Sets the stored position on the podcast and returns it. */
    public int getResumePosition(Context context, Podcast podcast) {
        podcast.setResumePositionInSec(prefs(context).getInt(podcast.getStreamURL(), 0));
        return podcast.getResumePositionInSec();
    }

    public void saveResumePosition(Context context, Podcast podcast) {
        prefs(context).edit().putInt(podcast.getStreamURL(), podcast.getResumePositionInSec()).apply();
    }
}
