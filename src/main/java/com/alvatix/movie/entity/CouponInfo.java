/*
 * Serializable record of one coupon, compared by value. equals and hashCode use the same nine
 * fields, so equal coupons always hash alike. address takes part in neither, so two coupons that
 * differ only in address are equal.
 */
package com.alvatix.movie.entity;

import java.io.Serializable;

/**
 * 券码信息
 */
public final class CouponInfo implements Serializable {

    public long id;
    public String title;
    public String subtitle;
    public double price;
    public String description;
    public double cost;
    public int count;
    public String phone;
    public String address;
    public int status;

    public CouponInfo() {
        super();
    }

    /**
     * Strings are compared null-safely, so two nulls match. Prices are compared by their
     * doubleToLongBits patterns, so NaN equals NaN while 0.0 and -0.0 differ. The getClass check
     * makes an instance of any other class unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        CouponInfo other = (CouponInfo) obj;
        if (id != other.id) return false;
        if (subtitle == null) {
            if (other.subtitle != null) return false;
        } else if (!subtitle.equals(other.subtitle)) return false;
        if (title == null) {
            if (other.title != null) return false;
        } else if (!title.equals(other.title)) return false;
        if (phone == null) {
            if (other.phone != null) return false;
        } else if (!phone.equals(other.phone)) {
            return false;
        }
        if ((Double.doubleToLongBits(price) != Double.doubleToLongBits(other.price))
            || (Double.doubleToLongBits(cost) != Double.doubleToLongBits(other.cost)) || (count != other.count)
            || (status != other.status)) {
            return false;
        }

        if (description == null) {
            if (other.description != null) return false;
        } else if (!description.equals(other.description)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        final int hashBase = 31;
        int result = 1;
        // Each long is folded into an int by XOR-ing its high and low 32 bits. For example, id =
        // 4294967297 (2^32 + 1) gives 1 ^ 1 = 0, and with result starting at 1 this step yields 31
        // * 1 + 0 = 31.
        result = hashBase * result + (int) (id ^ (id >>> 32));
        result = hashBase * result + (subtitle == null ? 0 : subtitle.hashCode());
        result = hashBase * result + (title == null ? 0 : title.hashCode());
        result = hashBase * result + (phone == null ? 0 : phone.hashCode());
        long price_temp;
        // Doubles are hashed through their bit patterns, the same way equals compares them.
        price_temp = Double.doubleToLongBits(price);
        result = hashBase * result + (int) (price_temp ^ (price_temp >>> 32));
        long cost_temp;
        cost_temp = Double.doubleToLongBits(cost);
        result = hashBase * result + (int) (cost_temp ^ (cost_temp >>> 32));
        result = hashBase * result + count;
        result = hashBase * result + status;
        result = hashBase * result + (description == null ? 0 : description.hashCode());
        return result;
    }

}
