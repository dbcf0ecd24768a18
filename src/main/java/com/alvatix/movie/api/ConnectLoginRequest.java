/*
 * Builds the third-party sign-in call in two stages on one request object. By default it asks
 * connect/loginrequest, and parseJson turns the answer into a CategoryGroup holding any returned
 * cookies as ThirdPartyCookie items. addLoginParams then repoints the same object at
 * connect/login, whose answer parseJson reads as a UserAccount. parseJson picks its branch from
 * the current path, so addLoginParams must run before the response arrives.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.activity.ThirdPartyCookie;
import com.alvatix.movie.entity.CategoryGroup;
import com.alvatix.movie.entity.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConnectLoginRequest extends BaseRequest {

	public ConnectLoginRequest(Context context) {
		super(context);
		path = "connect/loginrequest";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		// connect/login answers with the signed-in user, like login does.
		if (path.equals("connect/login")) {
			return UserAccount.fromJson(json);
		}
		// With no cookies array, or an empty one, setItems is never called, so the group's items
		// stay unset.
		JSONArray cookieJson = json.optJSONArray("cookies");
		CategoryGroup g = new CategoryGroup();
		if(cookieJson != null && cookieJson.length() >0){
			ArrayList<ThirdPartyCookie> items = new ArrayList<ThirdPartyCookie>();
			for (int i = 0; i < cookieJson.length(); i++) {
				JSONObject cookieObj = cookieJson.optJSONObject(i);
				ThirdPartyCookie  cookie = new ThirdPartyCookie();
				cookie.name = cookieObj.optString("name");
				cookie.value = cookieObj.optString("value");
				cookie.path = cookieObj.optString("path");
				cookie.domain = cookieObj.optString("domain");
				cookie.maxAge = cookieObj.optString("maxAge");
				items.add(cookie);
			}
			g.setItems(items);
		}
		// The sign-in url is carried in the group's name field.
		g.setName(json.optString("url"));
		return g;
	}
	public void addName(String name) {
		params.put("name", name);
	}

	/**
	 * Switches to connect/login, which completes the sign-in of channel name with its code. from
	 * is the channel's user label (R.string.union_user_*).
	 */
	public void addLoginParams(String name, String code, String from) {
		path = "connect/login";
		params.put("name", name);
		params.put("code", code);
		params.put("from", from);
	}
}
