/*
 * Owns the city database. A single helper opens it once and keeps the writable handle in a static
 * field, which the static query methods use. So getInstance must have run before any query, and
 * callers call it first. On creation the table is built and filled from a raw resource of SQL
 * lines; on a version change the tables are dropped and rebuilt.
 */
package com.alvatix.movie.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.CouponInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

final class CityDatabaseHelper extends SQLiteOpenHelper {

    // database constant
    private static final int DATABASE_VERSION = 37;

    private Context context;

    private static CityDatabaseHelper instance = null;
    
    private static SQLiteDatabase db;
    
    private CityDatabaseHelper(Context context) {
        // The version passed here decides when onUpgrade runs: raising it drops and reloads the
        // city table on the next open.
        super(context, "alvatix.db", null, DATABASE_VERSION);

        this.context = context;
    }

    /**
     * Synchronized so two threads can't each create a helper; only the context of the first call
     * is kept.
     */
    public static synchronized CityDatabaseHelper getInstance(Context context) {

        if (instance == null) {
            instance = new CityDatabaseHelper(context);
            db = instance.getWritableDatabase();
        }

        return instance;
    }

    /**
     * Returns the first row whose city_id matches, or null when none does.
     */
    static CouponInfo queryCityById(long city_id) {
    	String[] selectionArgs = {String.valueOf(city_id)};
        Cursor cursor = db.query(
        		CityColumns.CITY_TABLE, // table
                CityColumns.projection, 	// project
                "city_id = ? ", 	// selection(where)
                selectionArgs,	// selection args
                null, 			// group by
                null,			// having
                CityColumns.DEFAULT_SORT_ORDER);	// order by
        return CityCursorMapper.readFirstCity(cursor);
    }

    /**
     * Matches the name exactly; returns an empty list when nothing matches.
     */
    static List<CouponInfo> queryCityByName(String city_name) {
    	String[] selectionArgs = {city_name};
        Cursor cursor = db.query(
        		CityColumns.CITY_TABLE, // table
                CityColumns.projection, 	// project
                "city_name = ? ", 	// selection(where)
                selectionArgs,	// selection args
                null, 			// group by
                null,			// having
                CityColumns.DEFAULT_SORT_ORDER);	// order by
        return CityCursorMapper.readCityList(cursor);
    }
    
    static void commitTransaction(){
        db.beginTransaction();
        //设置事务成功。
        db.setTransactionSuccessful();
        //结束事物
        db.endTransaction();
    }

    static List<CouponInfo> queryAllCities() {

        Cursor cursor = db.query(
        		CityColumns.CITY_TABLE, // table
                CityColumns.projection, 	// project
                null, 	// selection(where)
                null,	// selection args
                null, 			// group by
                null,			// having
                CityColumns.DEFAULT_SORT_ORDER);	// order by
        return CityCursorMapper.readCityList(cursor);

    }

    /**
     * Closes the shared handle and clears the instance, so the next getInstance opens the database
     * again.
     */
    @Override
    public final void close() {
        if (db != null) {
            db.close();
        }

        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // create city table
        String sql = CityCursorMapper.createTableSql();
        db.execSQL(sql);
        
		// 逐行执行 city 原始资源中的 SQL
		try {
			InputStream is = context.getResources().openRawResource(R.raw.city);
			BufferedReader reader = new BufferedReader (new InputStreamReader(is));
			String str = null;
			// Each non-empty line runs as one SQL statement. An exception stops the load and is
			// printed, and the rows inserted so far stay in place.
			while((str = reader.readLine())!= null){
				
				if(!TextUtils.isEmpty(str)) {
	            	db.execSQL(str);
	            }
			}
			reader.close();
			is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Also drops the delivery table, then rebuilds only city through onCreate.
        db.execSQL("DROP TABLE IF EXISTS delivery");
        db.execSQL("DROP TABLE IF EXISTS city");
        onCreate(db);
    }

}
