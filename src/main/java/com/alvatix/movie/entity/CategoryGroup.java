/*
 * Pairs a group name with a list of ThirdPartyCookie items through plain accessors.
 */
package com.alvatix.movie.entity;

import com.alvatix.movie.activity.ThirdPartyCookie;

import java.util.ArrayList;

public final class CategoryGroup {
    String name;
    ArrayList<ThirdPartyCookie> items;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list, not a copy; items stays null until this runs.
     */
    public final void setItems(ArrayList<ThirdPartyCookie> items) {
        this.items = items;
    }

    public final ArrayList<ThirdPartyCookie> getItems() {
        return items;
    }
}
