/*
 * Builds the city table's CREATE statement and turns city query cursors into CouponInfo objects,
 * one per row. Both readers close the cursor they are given, so callers must not use it
 * afterwards.
 */
package com.alvatix.movie.storage;

import android.database.Cursor;

import com.alvatix.movie.entity.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public final class CityCursorMapper implements CityColumns {

    /**
     * These columns must match the names in CityColumns and the SQL lines that CityDatabaseHelper
     * runs to fill the table.
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(CITY_TABLE)
                .append(" (")
                .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CITY_ID).append(" INTEGER, ")
                .append(CITY_URL).append(" TEXT, ")
                .append(CITY_NAME).append(" TEXT, ")
                .append(SHORT_NAME).append(" TEXT, ")
                .append(HEAD).append(" TEXT, ")
                .append(PINYIN).append(" TEXT, ")
                .append(ISOPEN).append(" INTEGER, ")
                .append(LATITUDE).append(" REAL, ")
                .append(LONGITUDE).append(" REAL, ")
                .append(ISHOT).append(" INTEGER")
                .append(" );");
        return sb.toString();
    }
    
    public static List<CouponInfo> readCityList(Cursor cursor) {
        List<CouponInfo> cities = new ArrayList<CouponInfo>();

        // A null or empty cursor yields an empty list, never null.
        if(cursor != null && cursor.moveToFirst()) {
        	
            while(!cursor.isAfterLast()) {
                CouponInfo city = readCity(cursor);
                cities.add(city);
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();

        return cities;
    }

    /**
     * Returns null when the cursor is null or has no rows; any rows after the first are ignored.
     */
    public static CouponInfo readFirstCity(Cursor cursor) {
        CouponInfo city = null;
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                city = readCity(cursor);
            }
        }

        if (cursor != null) cursor.close();

        return city;
    }

    /**
     * City columns go into CouponInfo fields with other names: city_id to id, city_name to
     * subtitle, city_url to title, short_name to description, head to phone, pinyin to address,
     * isopen to count, latitude to price, longitude to cost and ishot to status.
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
     * cursor.
     */
    private static CouponInfo readCity(Cursor cursor) {
        CouponInfo city = new CouponInfo();
        city.id 			= cursor.getLong(cursor.getColumnIndexOrThrow(CITY_ID));
        city.subtitle 		= cursor.getString(cursor.getColumnIndexOrThrow(CITY_NAME));
        city.title 			= cursor.getString(cursor.getColumnIndexOrThrow(CITY_URL));
        city.description 	= cursor.getString(cursor.getColumnIndexOrThrow(SHORT_NAME));
        city.phone 			= cursor.getString(cursor.getColumnIndexOrThrow(HEAD));
        city.address 		= cursor.getString(cursor.getColumnIndexOrThrow(PINYIN));
        
        city.count 			= cursor.getInt(cursor.getColumnIndexOrThrow(ISOPEN));
        city.price 			= cursor.getDouble(cursor.getColumnIndexOrThrow(LATITUDE));
        city.cost 			= cursor.getDouble(cursor.getColumnIndexOrThrow(LONGITUDE));
        city.status 		= cursor.getInt(cursor.getColumnIndexOrThrow(ISHOT));

        return city;
    }
}
