/*
 * Keeps lists of stations as JSON strings in a private "stations" preferences file, one key per
 * list; FAVORITES and RECENTS are the keys named here, though getStations accepts any key. Every
 * read parses the stored string anew and every save replaces the whole list through StationUtil.
 * apply writes to disk in the background. The single instance holds no state of its own.
 */
package com.telvatro.radiolite.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatro.radiolite.models.Station;
import com.telvatro.radiolite.util.StationUtil;

import java.util.ArrayList;
import java.util.List;

/** The favorites and the recently played stations, kept as JSON in SharedPreferences. */
public class FavoritesManager {
    public static final String FAVORITES = "RADIO_FAVORITES";
    public static final String RECENTS = "RADIO_RECENTS";
    private static final FavoritesManager INSTANCE = new FavoritesManager();

    public static FavoritesManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stations", Context.MODE_PRIVATE);
    }

    public ArrayList<Station> getStations(Context context, String key) {
        // A key that was never saved reads as "[]", which gives an empty list.
        return StationUtil.fromJson(prefs(context).getString(key, "[]"));
    }

    public void saveStations(Context context, String key, List<Station> stations) {
        prefs(context).edit().putString(key, StationUtil.toJson(stations)).apply();
    }

    public ArrayList<Station> getFavorites(Context context) {
        return getStations(context, FAVORITES);
    }

    public void saveFavorites(Context context, List<Station> stations) {
        saveStations(context, FAVORITES, stations);
    }

    /** Puts the station first among the recents, dropping its earlier entry. */
    public void addRecent(Context context, Station station) {
        ArrayList<Station> recents = getStations(context, RECENTS);
        // The loop walks backward, so removing an entry doesn't shift the indices still to be
        // checked. It drops every earlier match, not just the first.
        for (int i = recents.size() - 1; i >= 0; i--) {
            // Entries are matched by stream URL. For example, with recents [B, A], adding A
            // removes A to give [B], then inserts it to give [A, B].
            if (recents.get(i).getStreamURL().equals(station.getStreamURL())) {
                recents.remove(i);
            }
        }
        recents.add(0, station);
        saveStations(context, RECENTS, recents);
    }
}
