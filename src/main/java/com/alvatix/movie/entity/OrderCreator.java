/*
 * Recreates Order objects from a Parcel through the Order constructor, and makes Order arrays
 * whose slots start null.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderCreator implements Parcelable.Creator {
    /**
     * 解码
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Order(source);
    }

    /**
     * 创建数组
     */
    @Override
    public final Object[] newArray(int size) {
        return new Order[size];
    }
}
