/*
 * Getters use other names than the fields: time is the start time, hallName the room, orderFlag
 * the seat status, salePrice the price and cinemaPrice the market price.
 */
package com.alvatix.movie.entity;

/**
 * One screening of a movie on one day, filled by MovieSchedule.fromJson.
 */
public final class Session {
    String feature;
    /**
     * Has no getter, so nothing outside this package reads it.
     */
    int duration;
    String time;
    String endTime;
    String hallName;
    float salePrice;
    float cinemaPrice;
    int orderFlag;
    long planId;

    public final String getStartTime() {
        return time;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final String getFeature() {
        return feature;
    }

    public final String getRoom() {
        return hallName;
    }

    public final int getSeatStatus() {
        return orderFlag;
    }

    public final long getPlanId() {
        return planId;
    }

    public final float getPrice() {
        return salePrice;
    }

    public final float getMarketPrice() {
        return cinemaPrice;
    }
}
