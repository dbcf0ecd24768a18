package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.StatusInfo;

import org.json.JSONObject;

public final class StartupRequest extends BaseRequest {

    public StartupRequest(Context ctx) {
        super(ctx);
        this.path = "setting/onstart";
    }

    @Override
    protected final Object parseJson(JSONObject jsonObj) {
        JSONObject obj = jsonObj.optJSONObject("upgrade");
        // No "upgrade" object means onSuccess receives null, so callers must handle a null result.
        if (obj == null) return null;

        StatusInfo info = new StatusInfo();
        info.enabled = obj.optBoolean("force");
        info.name = obj.optString("describe");
        info.value = obj.optString("url");
        info.hint = obj.optString("version");
        return info;
    }
}
