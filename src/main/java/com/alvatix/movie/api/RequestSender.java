/*
 * Starts a prepared request as GET or POST and returns its Future; the results arrive through the
 * callback.
 */
package com.alvatix.movie.api;

import java.util.concurrent.Future;

public interface RequestSender {

    Future<?> getAsync(ResponseCallback callback);

    Future<?> postAsync(ResponseCallback callback);

}
