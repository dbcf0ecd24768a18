/*
 * Connects the HTTP layer to a request. It checks each reply's succ code, sends successes through
 * the request's parseJson and failures through its convertResult, and forwards the outcome to the
 * caller's callback, which may be null.
 */
package com.alvatix.movie.api;

import com.alvatix.movie.R;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.http.JsonResponseHandler;

import org.json.JSONObject;

final class ResponseHandler extends JsonResponseHandler {

    private ResponseCallback callback;
    final BaseRequest request;

    public ResponseHandler(BaseRequest request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onFailure(ApiException exception, Object errorResponse) {
        Object convertedResponse = null;

        // Integer.MAX_VALUE marks a missing network connection
        if (exception.getCode() == Integer.MAX_VALUE) {
            exception.setMessage(request.context.getString(R.string.error_no_network));
        } else {
            convertedResponse = request.convertResult(errorResponse);
        }

        if (callback != null) callback.onFailure(exception, convertedResponse);
    }

    @Override
    public final void onStart() {
        if (callback != null) callback.onStart();
    }

    @Override
    public final void onSuccess(Object response) {
        // A non-JSON body is reported as ApiException code 1, and its raw value still goes through
        // convertResult.
        if (!(response instanceof JSONObject)) {
            onFailure(new ApiException(1, "response is no json object"), response);
            return;
        }

        JSONObject jsonResponse = (JSONObject) response;
        // A missing succ counts as 1, so a reply without it is treated as success; for example,
        // {"succ":0,"msg":"x"} fails with code 0 and message "x".
        int errorCode = jsonResponse.optInt("succ", 1);

        if (errorCode != 1) {
            String errorMessage = jsonResponse.optString("msg");
            onFailure(new ApiException(errorCode, errorMessage), jsonResponse);
        } else {
            Object result = request.parseJson(jsonResponse);
            if (callback != null) callback.onSuccess(result);
        }
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        return json;
    }
}
