/*
 * Static entry points for city data. Each call first opens the shared city database helper with
 * the given context, so the helper's static queries have their handle.
 */
package com.alvatix.movie.storage;

import android.content.Context;

import com.alvatix.movie.entity.CouponInfo;

import java.util.List;

public final class CityRepository {

    public static List<CouponInfo> queryCitiesByName(Context ctx, String city_name) {
        return CityDatabaseHelper.getInstance(ctx).queryCityByName(city_name);
    }
    
    public static void commitCityTransaction(Context ctx) {
        CityDatabaseHelper.getInstance(ctx).commitTransaction();
    }
    
    public static List<CouponInfo> queryAllCities(Context ctx) {
        return CityDatabaseHelper.getInstance(ctx).queryAllCities();
    }

}
