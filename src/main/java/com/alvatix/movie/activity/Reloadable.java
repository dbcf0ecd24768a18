/*
 * Single-method contract for screens that can reload their content when asked.
 */
package com.alvatix.movie.activity;

public interface Reloadable {
    public abstract void reload();
}
