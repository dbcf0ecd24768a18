package com.alvatix.movie.entity;

public final class OrderDetail {
    long id;
    String name;
    int status;
    long createdAt;
    long payTime;
    /**
     * amount is a long, unlike the float and double prices in the other entities.
     */
    long amount;
    int count;
    long seatCount;
    /**
     * paid starts as true and has no setter here. seatCount also has no setter, so only code in
     * this package can change either value.
     */
    boolean paid = true;
    String code;

    public final long getId() {
        return id;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public final boolean isPaid() {
        return paid;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final void setAmount(long amount) {
        this.amount = amount;
    }

    public final long getPayTime() {
        return payTime;
    }

    public final int getCount() {
        return count;
    }

    public final String getCode() {
        return code;
    }

    public final long getAmount() {
        return amount;
    }

    public final long getSeatCount() {
        return seatCount;
    }

    public final int getStatus() {
        return status;
    }
}
