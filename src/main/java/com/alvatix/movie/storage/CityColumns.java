/*
 * Names the city table, its columns and the column list shared by the city database code. The
 * default order sorts by row id with Android's LOCALIZED collation.
 */
package com.alvatix.movie.storage;

import android.provider.BaseColumns;

public interface CityColumns extends BaseColumns {

    // 表名
    String CITY_TABLE 			= "city";

    // 字段
    String CITY_ID 				= "city_id";
    String CITY_NAME 			= "city_name";
    String CITY_URL 			= "city_url";
    String SHORT_NAME 			= "short_name";
    // head pinyin
    String HEAD 			= "head";
    String PINYIN 			= "pinyin";
    
    String ISOPEN 				= "isopen";

    String LATITUDE 				= "latitude"; // 纬度
    String LONGITUDE 				= "longitude"; // 经度
    String ISHOT 				= "ishot"; // 是否热门城市
    
    // 默认排序
    String DEFAULT_SORT_ORDER = _ID + " COLLATE LOCALIZED ASC";

    /**
     * Used as the projection of every city query. Rows are read by column name, so the order here
     * doesn't affect mapping.
     */
    String[] projection = {
    		BaseColumns._ID,
    		CITY_ID,
    		CITY_NAME,
    		CITY_URL,
    		SHORT_NAME,
    		HEAD,
    		PINYIN,
    		ISOPEN,
    		LATITUDE,
    		LONGITUDE,
    		ISHOT
    };
}
