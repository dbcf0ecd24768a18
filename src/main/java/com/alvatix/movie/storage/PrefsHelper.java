/*
 * Keeps the user's settings in one private SharedPreferences file: the chosen area, the logged-in
 * account, the name and search histories, and cinema favorites along with a list of removed
 * favorites. Lists are stored as one string of Base64-encoded items joined by commas, so an item
 * may itself contain commas. getHistoryList and saveHistoryList are the only code that reads and
 * writes that form. Every write uses commit, which writes synchronously. The user id doubles as
 * the login flag, with -1 meaning nobody is logged in.
 */
package com.alvatix.movie.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alvatix.movie.entity.CouponInfo;
import com.alvatix.movie.entity.UserAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrefsHelper {

    // 用户登陆信息与设置信息
    private static final String ALVATIX_PREFS = "com.alvatix.prefs";
    
    // 用户名历史
    private static final String KEY_UNAME_HISTORY = "uname_history"; // string

    // 电影搜索的历史纪录
    private static final String KEY_SEARCH_HISTORY = "search_history"; // string

    // 影院收藏列表
    private static final String KEY_CINEMA_FAV = "cinema_favorite"; // string
    
    // 影院删除收藏列表
    private static final String KEY_CINEMA_FAV_DEL = "cinema_favorite_delete"; // string
    
    // 选择的地区
    private static final String KEY_AREA_ID = "area_id"; // long:

    private static final String KEY_AREA_NAME = "area_name"; // string:

    // 用户账号信息
    private static final String KEY_USER = "user"; // string

    private static final String KEY_USER_ID = "user_id"; // long

    private static final String KEY_USER_TICKET = "user_ticket"; // string

    public static String getAreaName(Context ctx) {
        return ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE)
                .getString(KEY_AREA_NAME, null);
    }

    /**
     * Returns -1 when no area has been saved.
     */
    public static long getAreaId(Context ctx) {
        return ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_AREA_ID, -1);
    }

    /**
     * 从城市库中读取选择的地区
     */
    public static CouponInfo getArea(Context ctx) {
        long areaId = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE)
                .getLong(KEY_AREA_ID, -1);
        CouponInfo city;
        if(areaId != -1) {
            // The helper is opened first because queryCityById reads the static handle that
            // getInstance sets. With no saved id, the database is not touched.
            CityDatabaseHelper.getInstance(ctx);
            city = CityDatabaseHelper.queryCityById(areaId);
        } else {
            city = null;
        }
        return city;
    }

    public static void saveArea(Context ctx, long id, String title) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_AREA_ID, id);
        editor.putString(KEY_AREA_NAME, title);
        editor.commit();
    }

    public static void saveUser(Context ctx, UserAccount account) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE).edit();
        // A null account stores an empty string, which getUser reads as no user, and an id of -1,
        // which isLoggedIn reads as logged out. putString with null removes the ticket key.
        editor.putString(KEY_USER, account == null ? "" : account.toJson());
        
        editor.putLong(KEY_USER_ID, account == null ? -1 : account.getUserId());
        editor.putString(KEY_USER_TICKET, account == null ? null : encodeBase64(account.getTicket()));

        editor.commit();
    }
    
    public static void clearUser(Context ctx) {

        SharedPreferences.Editor editor = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_USER);
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_USER_TICKET);

        editor.commit();
    }

    public static UserAccount getUser(Context ctx) {

        UserAccount user = null;

        SharedPreferences prefs = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE);
        try {
            // A missing or empty string returns null; malformed JSON is printed and also returns
            // null.
            String userString = prefs.getString(KEY_USER, null);
            if(!TextUtils.isEmpty(userString)) {
                user = UserAccount.fromJson(new JSONObject(userString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return user;
    }
    
    public static long getUserId(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE);

        return prefs.getLong(KEY_USER_ID, -1);
    }
    
    public static String getUserTicket(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE);

        // The ticket is stored Base64-encoded and is decoded here; when no ticket is stored, this
        // returns null.
        String ticket = prefs.getString(KEY_USER_TICKET, null);
        if(ticket != null) {
            ticket = new String(decodeBase64(ticket));
        }
        return ticket;
    }

    private static String encodeBase64(String content) {
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }
    
    private static String decodeBase64(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT));
    }
    
    public static boolean isLoggedIn(Context ctx) {
        return getUserId(ctx) != -1;
    }

    /**
     * 获取历史输入用户名
     */
    public static List<String> getUnameHistory(Context ctx) {
        return getHistoryList(ctx, KEY_UNAME_HISTORY);
    }

    /**
     * 保存历史输入用户名
     */
    public static void addUnameHistory(Context ctx, String keyword) {
        List<String> list = getHistoryList(ctx, KEY_UNAME_HISTORY);
        if(list == null) {
            list = new ArrayList<String>();
        }

        // Keeps the five newest names, newest first. A name already present moves to the front;
        // otherwise, when five are stored, the oldest is dropped. For example, [a,b,c,d,e] plus c
        // gives [c,a,b,d,e], and plus f gives [f,a,b,c,d].
        if(list.contains(keyword)) {
            list.remove(keyword);
        } else if(list.size() == 5) {
        	// 仅保留最近5条
        	list.remove(4);
        }
        list.add(0, keyword);

        saveHistoryList(ctx, KEY_UNAME_HISTORY, list);
    }

    /**
     * 获取历史搜索记录
     */
    public static List<String> getSearchHistory(Context ctx) {
        return getHistoryList(ctx, KEY_SEARCH_HISTORY);
    }

    /**
     * 保存历史搜索记录
     */
    public static void addSearchHistory(Context ctx, String keyword) {
        List<String> list = getHistoryList(ctx, KEY_SEARCH_HISTORY);
        if(list == null) {
            list = new ArrayList<String>();
        }

        // Same rule as the name history: five entries at most, newest first.
        if(list.contains(keyword)) {
            list.remove(keyword);
        } else if(list.size() == 5) {
            // 仅保留最近5条
            list.remove(4);
        }
        list.add(0, keyword);

        saveHistoryList(ctx, KEY_SEARCH_HISTORY, list);
    }

    public static List<String> getCinemaFavorites(Context ctx) {
        return getHistoryList(ctx, KEY_CINEMA_FAV);
    }

    public static void addCinemaFavorite(Context ctx, String id) {
        List<String> list = getHistoryList(ctx, KEY_CINEMA_FAV);

        if(list == null) {
            list = new ArrayList<String>();
        }

        // 收藏的影院加到最后，已收藏的不重复添加
        if(!list.contains(id)) {
            list.add(id);
        }

        saveHistoryList(ctx, KEY_CINEMA_FAV, list);
        
        // Adding a favorite again takes it off the deleted list, so the same id is not held in
        // both lists.
        List<String> listDel = getCinemaFavoriteDeleted(ctx);
        if(listDel != null && listDel.contains(id)) {
        	listDel.remove(id);
            saveHistoryList(ctx, KEY_CINEMA_FAV_DEL, listDel);
        }
    }
    
    private static List<String> getCinemaFavoriteDeleted(Context ctx) {
        return getHistoryList(ctx, KEY_CINEMA_FAV_DEL);
    }
    
    public static void removeCinemaFavorite(Context ctx, String id) {
        List<String> list = getHistoryList(ctx, KEY_CINEMA_FAV);

        // With no favorites stored, the call returns without touching the deleted list. Otherwise
        // the id is appended to the deleted list whether or not the favorites held it.
        if(list != null && !list.isEmpty()) {
        	list.remove(id);
        	
        	saveHistoryList(ctx, KEY_CINEMA_FAV, list);
        } else {
        	// 当作没有收藏
        	return;
        }
        
        List<String> listDel = getCinemaFavoriteDeleted(ctx);
        if(listDel == null) {
        	listDel = new ArrayList<String>();
        }
    	listDel.add(id);

        saveHistoryList(ctx, KEY_CINEMA_FAV_DEL, listDel);
    }
    

    /**
     * 读取以逗号分隔、逐项Base64编码的列表
     */
    private static List<String> getHistoryList(Context ctx, String prefsKey) {
        SharedPreferences prefs = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE);
        // A missing key returns null rather than an empty list, and the callers check for that.
        String history = prefs.getString(prefsKey, null);
        if(history == null) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        String[] keywords = history.split(",");
        // split drops trailing empty strings, so a value made only of commas gives no items. The
        // key is then removed and an empty list is returned.
        if(keywords.length == 0) {
            prefs.edit().remove(prefsKey).commit();
        }
        for(String s : keywords) {
            list.add(decodeBase64(s));
        }

        return list;
    }

    /**
     * 逐项Base64编码后以逗号连接保存
     */
    private static void saveHistoryList(Context ctx, String prefsKey, List<String> list) {
        String value = "";
        // Items are joined with no trailing comma: ["x","y"] is stored as the encoding of x, a
        // comma, then the encoding of y.
        for(int i = 0; i < list.size(); ++i) {
        	String s = encodeBase64(list.get(i));
            value += s + (i == list.size() - 1 ? "" : ",");
        }

        // save to shared prefs
        SharedPreferences.Editor editor = ctx.getSharedPreferences(ALVATIX_PREFS, Context.MODE_PRIVATE).edit();
        // An empty list removes the key, so a later read returns null.
        if(value.length() > 0) {
            editor.putString(prefsKey, value);
        } else {
            editor.remove(prefsKey);
        }
        editor.commit();
    }

}
