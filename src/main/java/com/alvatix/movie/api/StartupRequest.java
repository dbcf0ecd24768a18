/*
 * Reads launch-time settings and returns only the upgrade block as a StatusInfo, or null when the
 * reply has no upgrade object.
 */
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
    protected final Object parseJson(JSONObject json) {
        JSONObject upgrade = json.optJSONObject("upgrade");
        if (upgrade == null) return null;

        StatusInfo info = new StatusInfo();
        // Missing keys give false for enabled and "" for the three text fields.
        info.enabled = upgrade.optBoolean("force");
        info.name = upgrade.optString("describe");
        info.value = upgrade.optString("url");
        info.hint = upgrade.optString("version");
        return info;
    }
}
