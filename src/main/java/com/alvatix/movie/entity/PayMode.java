/*
 * Holds one payment option. The JSON constructor reads paymode, title and content, turning missing
 * keys into 0 and empty strings.
 */
package com.alvatix.movie.entity;

import org.json.JSONObject;

public final class PayMode {
    public int payMode;
    public String title;
    public String content;

    public PayMode(JSONObject json) {
        content = json.optString("content");
        title = json.optString("title");
        payMode = json.optInt("paymode");
    }

    public PayMode() {
    }
}
