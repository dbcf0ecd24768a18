/*
 * Loads a user's account data by user id and ticket and builds a UserAccount from the entire reply
 * object.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.UserAccount;

import org.json.JSONObject;

public final class UserDataRequest extends BaseRequest {

    public UserDataRequest(Context ctx) {
        super(ctx);
        this.path = "nuomidata";
    }

    public final void addUserParams(long uid, String ticket) {
        this.params.put("userid", String.valueOf(uid));
        this.params.put("ticket", ticket);
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        return UserAccount.fromJson(json);
    }
}
