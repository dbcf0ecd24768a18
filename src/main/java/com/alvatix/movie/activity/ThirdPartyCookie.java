/*
 * Serializable cookie fields that can travel in an Intent and later be rebuilt as HTTP client
 * cookies.
 */
package com.alvatix.movie.activity;

import java.io.Serializable;

public final class ThirdPartyCookie implements Serializable {
	public String domain;
	/**
	 * Held as text and copied as a plain attribute when the cookie is rebuilt.
	 */
	public String maxAge;
	public String name;
	public String path;
	public String value;
}
