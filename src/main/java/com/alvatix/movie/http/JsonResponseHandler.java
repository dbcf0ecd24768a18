/*
 * Defines the callback contract for one HTTP call: subclasses turn the response object into their
 * own result in parseJson and handle either that result or an ApiException.
 */
package com.alvatix.movie.http;

import org.json.JSONObject;

/**
 * Receives one response on the main thread: onStart when it has arrived, then onSuccess with
 * parseJson's result (or the raw String when the body is no JSON object) or onFailure.
 */
public abstract class JsonResponseHandler {

    /**
     * Empty by default, so only handlers that react to the start need to override it.
     */
    public void onStart() {
    }

    public abstract void onSuccess(Object response);

    public abstract void onFailure(ApiException exception, Object errorResponse);

    protected abstract Object parseJson(JSONObject json);
}
