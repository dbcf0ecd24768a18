/*
 * Text helpers: one reads a whole stream into a single string, and the other turns a delimited
 * key=value string into a JSONObject.
 */
package com.alvatix.movie.thirdparty.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class StreamUtils {

	public static String readStream(InputStream input) {
		String line = null;
		// Uses the platform default charset, and readLine drops line terminators, so "a\nb"
		// becomes "ab". The input is always closed, and on a read error the text read so far is
		// returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		StringBuilder sb = new StringBuilder();
		try {
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static JSONObject parseQuery(String content, String delimiter) {
		JSONObject jsonObj = new JSONObject();
		try {
			// The delimiter is a regular expression for String.split. Each value is everything
			// after the first '=', so "a=1&b=x=y" with "&" gives {a:"1", b:"x=y"}. A piece with no
			// '=' throws, which is caught, ending the loop with earlier pairs kept.
			String[] array = content.split(delimiter);
			for (int i = 0; i < array.length; i++) {
				String keyValue = array[i];
				String[] kv = keyValue.split("=");
				jsonObj.put(kv[0], keyValue.substring(kv[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
}
