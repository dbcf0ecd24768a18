/*
 * Rebuilds OrderTuan.Coupons objects from a Parcel through their constructor, and creates
 * OrderTuan.Coupons arrays of the given size with all slots null.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponsCreator implements Parcelable.Creator {

    /**
     * 解码
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OrderTuan.Coupons(source);
    }

    /**
     * 创建数组
     */
    @Override
    public final Object[] newArray(int size) {
        return new OrderTuan.Coupons[size];
    }
}
