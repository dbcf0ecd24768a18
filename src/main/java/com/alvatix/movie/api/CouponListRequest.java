/*
 * Fetches a page of the user's orders and coupons and flattens the reply into a map of counts,
 * account data and an orderList of OrderTuan or OrderSeat entries.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.entity.OrderTuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CouponListRequest extends BaseRequest {

    public CouponListRequest(Context ctx) {
        super(ctx);
        this.path = "coupon/list";
    }

    public final void addCouponParams(long uid, String ticket, long start, int offset, int status) {
        this.params.put("userid", String.valueOf(uid));
        this.params.put("ticket", ticket);
        // start and offset page the list; MovieApi fixes offset at 10.
        this.params.put("start", String.valueOf(start));
        this.params.put("offset", String.valueOf(offset));
        this.params.put("status", String.valueOf(status));
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        // Keys are put in order, so a parse error leaves only the keys set before it, and
        // orderList is absent whenever an error occurs.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("succ", json.getInt("succ"));
            map.put("count", json.getInt("count"));
            JSONObject userInfo = json.getJSONObject("userinfo");
            // balance arrives as text; for example, "12.5" becomes 12.5f, and text that is not a
            // number throws NumberFormatException, which is caught below.
            map.put("balance", new Float(userInfo.getString("balance")));
            map.put("userid", userInfo.getLong("userid"));
            map.put("username", userInfo.getString("username"));

            ArrayList<Object> list = new ArrayList<Object>();
            JSONArray array = json.optJSONArray("coupons");
            for (int i = 0; (array != null) && (i < array.length()); ++i) {
                JSONObject coupon = (JSONObject) array.get(i);
                // A source of 0 selects OrderTuan; every other value, including negatives, selects
                // OrderSeat.
                if (coupon.getInt("source") == 0) {
                    list.add(OrderTuan.fromJson(coupon));
                } else {
                    list.add(OrderSeat.fromJson(coupon));
                }
            }
            map.put("orderList", list);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
