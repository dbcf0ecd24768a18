/*
 * onStart is optional to override; subclasses must handle onFailure, which receives an
 * ApiException and a converted payload, and onSuccess, which receives the parsed result.
 */
package com.alvatix.movie.api;

import com.alvatix.movie.http.ApiException;

public abstract class ResponseCallback {

    public void onStart() {
    }

    public abstract void onFailure(ApiException exception, Object error);

    public abstract void onSuccess(Object result);

}
