/*
 * Base for every API call in this package. A subclass sets path and fills params, then getAsync or
 * postAsync joins path to the configured base URL, merges a fresh set of common client fields with
 * the subclass's params, and sends the result through the shared HttpClient. A new ResponseHandler
 * built for each send routes the reply back, calling parseJson on success and convertResult on
 * failure, so subclasses shape their results by overriding those two methods.
 */
package com.alvatix.movie.api;

import android.content.Context;
import android.util.Base64;

import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.http.HttpClient;
import com.alvatix.movie.http.RequestParams;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LogUtil;

import java.util.concurrent.Future;

import org.apache.http.client.CookieStore;
import org.json.JSONObject;

public abstract class BaseRequest implements RequestSender {

    protected Context context;
    private CookieStore cookieStore;
    /**
     * Request-specific fields, added after the common ones at send time so that both sets go out
     * together.
     */
    protected RequestParams params = new RequestParams();
    /**
     * Must be set by the subclass constructor before a send; if it is left null, the URL ends in
     * the text "null".
     */
    protected String path;

    public BaseRequest(Context ctx) {
        this.context = ctx;
    }

    /**
     * Built anew on every send, so the area id and location are read when the request is sent, not
     * when it is constructed.
     */
    private RequestParams buildCommonParams() {
        RequestParams params = new RequestParams();
        params.put("client", "android");
        params.put("app", "movie");
        params.put("apiver", "3.2.0");
        params.put("version", AppConfig.appVersion);
        params.put("channel", AppConfig.appKey);
        params.put("udid", AppConfig.appChannel);
        params.put("gzip", "1");
        params.put("width", String.valueOf(AppConfig.imageQuality));
        params.put("height", String.valueOf(AppConfig.screenDensity));
        params.put("cityid", String.valueOf(PrefsHelper.getAreaId(this.context)));

        LocationHelper helper = LocationHelper.getInstance();
        double longitude = helper.getLongitude();
        double latitude = helper.getLatitude();
        // For example, longitude 116.3 and latitude 39.9 give "116.3,39.9", which is then
        // Base64-encoded; the DEFAULT flags end the encoded text with a newline.
        String fullLoc = "" + longitude + "," + latitude;
        String base64 = Base64.encodeToString(fullLoc.getBytes(), Base64.DEFAULT);
        params.put("loc", base64);
        return params;
    }

    /**
     * Identity by default; the response handler applies it only to failure payloads that are not a
     * no-network error.
     */
    protected Object convertResult(Object response) {
        return response;
    }

    protected abstract Object parseJson(JSONObject json);

    /**
     * Cookies sent with this request (a third-party sign-in's session). Null keeps the client's.
     */
    public final void setCookieStore(CookieStore store) {
        this.cookieStore = store;
    }

    @Override
    public final Future<?> getAsync(ResponseCallback callback) {
        String targetUrl = AppConfig.productionUrl + this.path;
        HttpClient client = HttpClient.getInstance();
        // When null, whatever store the client already holds is left in place.
        if (cookieStore != null) client.setCookieStore(cookieStore);
        RequestParams combinedParams = buildCommonParams();
        // The null check lets a subclass that clears params send only the common fields.
        if (params != null) combinedParams.putAll(params);
        LogUtil.debug("send get request, url:" + targetUrl + "?" + combinedParams.toQueryString());
        return client.get(this.context, targetUrl, combinedParams, new ResponseHandler(this, callback));
    }

    @Override
    public final Future<?> postAsync(ResponseCallback callback) {
        String targetUrl = AppConfig.productionUrl + this.path;
        HttpClient client = HttpClient.getInstance();
        if (cookieStore != null) client.setCookieStore(cookieStore);
        RequestParams combinedParams = buildCommonParams();
        if (params != null) combinedParams.putAll(params);
        LogUtil.debug("send post request, url:" + targetUrl + ", params:" + combinedParams.toQueryString());
        return client.post(this.context, targetUrl, combinedParams, new ResponseHandler(this, callback));
    }
}
