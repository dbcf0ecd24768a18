/*
 * Fetches a verification-code image from security/identifycode as an ImageEntry named by codeKey,
 * holding the Base64-decoded bitmap.
 */
package com.alvatix.movie.api;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alvatix.movie.entity.ImageEntry;

import org.json.JSONObject;

public final class IdentifyCodeRequest extends BaseRequest {

	public IdentifyCodeRequest(Context context) {
		super(context);
		path = "security/identifycode";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		ImageEntry img = new ImageEntry();
		img.setName(json.optString("codeKey"));
		String cocode = json.optString("codeData");
		byte[] data = Base64.decode(cocode, Base64.DEFAULT);
		// decodeByteArray returns null for bytes it cannot decode, such as a missing codeData,
		// leaving the image null.
		img.setImage(BitmapFactory.decodeByteArray(data, 0, data.length));
		return img;
	}
}
