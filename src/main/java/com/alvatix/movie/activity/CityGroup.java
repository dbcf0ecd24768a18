/*
 * Holds one section of the city list: a heading name and a mutable list of cities that callers
 * fill through getCities.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.entity.CouponInfo;

import java.util.ArrayList;
import java.util.List;

final class CityGroup {
    String name;
    private List<CouponInfo> cities;

    CityGroup() {
        this.cities = new ArrayList();
    }

    /**
     * The byte argument is ignored, and the group starts empty.
     */
    CityGroup(byte b) {
        this();
    }

    public final List<CouponInfo> getCities() {
        return this.cities;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
