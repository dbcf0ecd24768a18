/*
 * Public-field record of a named value, a hint and an enabled flag.
 */
package com.alvatix.movie.entity;

public final class StatusInfo {
    public String name;
    public String value;
    public String hint;
    public boolean enabled;
}
