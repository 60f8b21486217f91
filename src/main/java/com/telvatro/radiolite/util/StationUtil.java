package com.telvatro.radiolite.util;

import android.net.Uri;

import com.telvatro.radiolite.models.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StationUtil {
    /** A Cast receiver fetches the stream itself, so only http and https URLs can be cast. */
    public static boolean isRadioSupportsCasting(Station station) {
        String scheme = Uri.parse(station.getStreamURL()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Reads a JSON array of {name, url, image}; a malformed entry ends the list there. */
    public static ArrayList<Station> fromJson(String json) {
        ArrayList<Station> stations = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                stations.add(new Station(o.getString("name"), o.getString("url"), o.optString("image")));
            }
        } catch (JSONException e) {
            LogUtil.d("StationUtil", "fromJson(): " + e);
        }
        return stations;
    }

    public static String toJson(List<Station> stations) {
        JSONArray array = new JSONArray();
        for (Station s : stations) {
            JSONObject o = new JSONObject();
            try {
                array.put(o.put("name", s.getName()).put("url", s.getStreamURL()).put("image", s.getImageURL()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return array.toString();
    }
}
