/*
 * Adds one order's show and seat details to PaymentInfo. The constructor first lets PaymentInfo
 * parse the payment keys from the same JSON object, then reads the movie, cinema, hall, time,
 * seats, countdown and order identifiers.
 */
package com.alvatix.movie.entity;

import org.json.JSONObject;

/**
 * 待处理订单
 */
public final class PendingOrder extends PaymentInfo {
    int countdownMinute;
    String weekDay;
    String movieName;
    String hallName;
    String date;
    String time;
    String cinemaName;
    String seats;
    String bindMobile;
    boolean changeMobile;
    long orderId;
    long orderTime;
    int seatNo;

    public PendingOrder(JSONObject json) {
        super(json);
        // Every key here is optional: missing strings read as empty and missing numbers as 0. Keys
        // are case-sensitive, so mixed spellings such as countdownminute and weekDay must match
        // exactly.
        countdownMinute = json.optInt("countdownminute");
        weekDay = json.optString("weekDay");
        movieName = json.optString("moviename");
        hallName = json.optString("hallname");
        date = json.optString("date");
        orderTime = json.optLong("ordertime");
        time = json.optString("time");
        cinemaName = json.optString("cinemaname");
        seats = json.optString("seats");
        // Only changeMobile == 1 counts as true.
        changeMobile = json.optInt("changeMobile") == 1;
        orderId = json.optLong("orderId");
        // orderTime and seatNo have no getters in this class.
        seatNo = json.optInt("seatno");
        bindMobile = json.optString("bindMobile");
    }

    /**
     * Leaves every field at its default, including a null pay-mode list, because PaymentInfo's
     * no-argument constructor sets nothing.
     */
    public PendingOrder() {
    }

    public final String getBindMobile() {
        return bindMobile;
    }

    public final int getCountdownMinute() {
        return countdownMinute;
    }

    public final String getWeekDay() {
        return weekDay;
    }

    public final String getMovieName() {
        return movieName;
    }

    public final String getHallName() {
        return hallName;
    }

    public final String getDate() {
        return date;
    }

    public final String getTime() {
        return time;
    }

    public final String getCinemaName() {
        return cinemaName;
    }

    public final String getSeats() {
        return seats;
    }

    public final boolean isChangeMobile() {
        return changeMobile;
    }

    public final long getOrderId() {
        return orderId;
    }
}
