/*
 * Parses one movie's showtime schedule from JSON. fromJson reads the movie's id, name, image,
 * rating and rating count. It then turns each entry of the dates object into a list of Session
 * objects, keyed by that entry's date string. dates is a TreeMap, so its keys iterate in ascending
 * string order whatever order the JSON held them in. getDates returns that map itself.
 */
package com.alvatix.movie.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影排期
 */
public final class MovieSchedule {
    long id;
    String name;
    String imageUrl;
    float rating;
    int ratingCount;
    Map<String, List<Session>> dates;
    boolean hasSeat;

    /**
     * id, name, img, rating and dates are required: getLong, getString and getJSONObject throw
     * JSONException when any of them is missing. getJSONArray also throws when a date's value is
     * not an array.
     */
    public static MovieSchedule fromJson(JSONObject json) throws JSONException {
        MovieSchedule schedule = new MovieSchedule();
        schedule.id = json.getLong("id");
        // Only hasSeat == 1 counts as true; a missing key reads as 0.
        schedule.hasSeat = json.optInt("hasSeat") == 1;
        schedule.name = json.getString("name");
        schedule.imageUrl = json.getString("img");
        // rating arrives as text and must parse as a float, or Float.valueOf throws
        // NumberFormatException.
        schedule.rating = Float.valueOf(json.getString("rating"));
        schedule.ratingCount = json.optInt("rcnt");
        schedule.dates = new TreeMap<String, List<Session>>();
        JSONObject dates = json.getJSONObject("dates");
        // An empty dates object has no names: the movie then has no dates.
        JSONArray dateKeys = dates.names();
        for (int i = 0; dateKeys != null && i < dateKeys.length(); ++i) {
            String key = dateKeys.getString(i);
            JSONArray sessionArray = dates.getJSONArray(key);
            List<Session> sessions = new ArrayList<Session>();
            for (int j = 0; j < sessionArray.length(); ++j) {
                JSONObject sessionObj = (JSONObject) sessionArray.get(j);
                Session session = new Session();
                session.feature = sessionObj.optString("feature");
                session.duration = sessionObj.optInt("duration");
                session.time = sessionObj.optString("time");
                session.endTime = sessionObj.optString("endTime");
                session.hallName = sessionObj.optString("hallName");
                // A missing price reads as NaN, which survives the trip through String and
                // parseFloat. A present price converts normally: 35.5 becomes "35.5" and then
                // 35.5f.
                session.salePrice = Float
                        .parseFloat(String.valueOf(sessionObj
                                .optDouble("salePrice")));
                session.cinemaPrice = Float
                        .parseFloat(String.valueOf(sessionObj
                                .optDouble("cinemaPrice")));
                session.orderFlag = sessionObj.optInt("orderFlag");
                session.planId = sessionObj.optLong("planId");
                sessions.add(session);
            }
            schedule.dates.put(key, sessions);
        }
        return schedule;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final float getRating() {
        return rating;
    }

    public final Map<String, List<Session>> getDates() {
        return dates;
    }
}
