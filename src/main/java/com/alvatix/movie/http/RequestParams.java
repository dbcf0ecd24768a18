/*
 * Collects string parameters and writes them out as a URL-encoded query string. The LinkedHashMap
 * keeps each key at the position of its first insertion, so a re-put key changes its value but not
 * its place, and the query reads the same on every call.
 */
package com.alvatix.movie.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in insertion order. A null value is not sent; a key put again keeps the later value.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // Removing instead of storing null means toQueryString never has to encode a null value.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void putAll(RequestParams other) {
        // Entries of other overwrite same-named ones here; other itself is not changed.
        params.putAll(other.params);
    }

    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes only between pairs, so one pair gives "a=1" and no pairs give
                // an empty string.
                if (sb.length() > 0) sb.append('&');
                // URLEncoder does form encoding: a space becomes '+', and '&' and '=' inside keys
                // or values are percent-escaped.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every JVM to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
