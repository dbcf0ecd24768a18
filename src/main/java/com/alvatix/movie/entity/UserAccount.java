/*
 * Holds a user's account. fromJson builds it from a JSON object and toJson writes it back as a
 * JSON string. fromJson uses only optional reads, so missing keys give zeros, empty strings or
 * false rather than errors. balance and moneySaved pass through PriceFormatter.formatPrice and are
 * stored as formatted strings.
 */
package com.alvatix.movie.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvatix.movie.util.PriceFormatter;

public final class UserAccount {
    long userId;
    String ticket;
    String name;
    String phone;
    String balance;
    String moneySaved;
    boolean active;
    int couponCount;
    int postOrderCount;
    int lotteryCount;
    int integral;
    int giftCount;

    public static UserAccount fromJson(JSONObject json) {
        UserAccount account = new UserAccount();
        account.userId = json.optLong("userId");
        account.ticket = json.optString("ticket");
        account.name = json.optString("name");
        account.phone = json.optString("phone");
        // A missing balance or moneySaved reaches formatPrice as NaN.
        account.balance = PriceFormatter.formatPrice(json.optDouble("balance"));
        account.moneySaved = PriceFormatter.formatPrice(json.optDouble("moneySaved"));
        account.active = json.optBoolean("active", false);
        account.couponCount = json.optInt("couponCount");
        account.postOrderCount = json.optInt("postOrderCount");
        account.lotteryCount = json.optInt("lotteryCount");
        account.integral = json.optInt("integral");
        account.giftCount = json.optInt("giftCount");
        return account;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final String getTicket() {
        return ticket;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Sets active to true; this class offers no way to clear it.
     */
    public final void activate() {
        active = true;
    }

    /**
     * Writes every field except active, so an account read back through fromJson comes out
     * inactive. balance and moneySaved go out as their formatted strings.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            // JSONObject.put with a null value removes the key, so a null ticket, name or phone is
            // left out.
            json.put("ticket", ticket);
            json.put("name", name);
            json.put("phone", phone);
            json.put("balance", balance);
            json.put("moneySaved", moneySaved);
            json.put("couponCount", couponCount);
            json.put("postOrderCount", postOrderCount);
            json.put("lotteryCount", lotteryCount);
            json.put("integral", integral);
            json.put("giftCount", giftCount);
        } catch (JSONException e) {
            // On a JSONException the JSON built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

}
