/*
 * Lets a host activity hear when a user logs in or logs out.
 */
package com.alvatix.movie.activity;

public interface OnLoginStateListener {
    public void onLoginSuccess();
    public void onLogout();
}
