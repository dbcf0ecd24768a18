/*
 * Mutable holder for one order's parameters, written through setters and read back through
 * getters; it does no checking or parsing of its own.
 */
package com.alvatix.movie.entity;

public final class OrderDetail {
    long userId;
    String ticket;
    int buyCount;
    long reservationId;
    /**
     * giftCardId and reservationId stay 0 until they are set, and nothing here tells a zero id
     * from a real one.
     */
    long giftCardId;
    /**
     * startTime is a long, unlike the float and double prices in the other entities.
     */
    long startTime;
    int payMode;
    /**
     * This class has no setter for seatCount, so getSeatCount returns 0 unless the package-private
     * field is assigned directly.
     */
    long seatCount;
    /**
     * paid starts true and no method here clears it, so isPaid returns true unless the field is
     * written directly.
     */
    boolean paid = true;
    String checkCode;

    public final long getUserId() {
        return userId;
    }

    public final void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final String getTicket() {
        return ticket;
    }

    public final void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public final void setReservationId(long reservationId) {
        this.reservationId = reservationId;
    }

    public final void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public final void setGiftCardId(long giftCardId) {
        this.giftCardId = giftCardId;
    }

    public final boolean isPaid() {
        return paid;
    }

    public final long getReservationId() {
        return reservationId;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getGiftCardId() {
        return giftCardId;
    }

    public final int getPayMode() {
        return payMode;
    }

    public final String getCheckCode() {
        return checkCode;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getSeatCount() {
        return seatCount;
    }

    public final int getBuyCount() {
        return buyCount;
    }
}
