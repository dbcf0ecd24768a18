/*
 * Signs in through login with a username and password, and parseJson turns a normal answer into a
 * UserAccount. convertResult separately inspects the raw response and builds an ImageEntry only
 * when the response carries codeKey. That key is what addParams sends back as codeKey together
 * with the typed code.
 */
package com.alvatix.movie.api;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alvatix.movie.entity.ImageEntry;
import com.alvatix.movie.entity.UserAccount;

import org.json.JSONObject;

public final class LoginRequest extends BaseRequest {

	public LoginRequest(Context context) {
		super(context);
		path = "login";
	}

	@Override
	protected Object convertResult(Object json) {
		ImageEntry img = null;
		if (json instanceof JSONObject) {
			JSONObject jsonObj = (JSONObject) json;
			// The null fallback tells an absent codeKey apart from an empty one; without the key,
			// or for a non-object response, convertResult returns null.
			String cokey = jsonObj.optString("codeKey", null);
			if (cokey != null) {
				img = new ImageEntry();
				img.setName(cokey);
				String cocode = jsonObj.optString("codeData");
				byte[] data = Base64.decode(cocode, Base64.DEFAULT);
				img.setImage(BitmapFactory.decodeByteArray(data, 0, data.length));
			}
		}
		return img;
	}

	@Override
	protected Object parseJson(JSONObject json) {
		return UserAccount.fromJson(json);
	}

	public void addParams(String username, String password, String code,
			String codeKey) {
		params.put("username", username);
		params.put("password", password);
		params.put("encrpwd", "0");
		params.put("code", code);
		params.put("codeKey", codeKey);
	}
}
