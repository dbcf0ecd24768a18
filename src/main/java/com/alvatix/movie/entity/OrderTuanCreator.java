/*
 * Recreates OrderTuan objects from a Parcel through the OrderTuan constructor, and creates
 * OrderTuan arrays whose slots start null.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderTuanCreator implements Parcelable.Creator {
    /**
     * 解码
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OrderTuan(source);
    }

    /**
     * 创建数组
     */
    @Override
    public final Object[] newArray(int size) {
        return new OrderTuan[size];
    }
}
