/*
 * Rebuilds Deal.Business objects from a Parcel by passing the Parcel to their constructor, and
 * makes Deal.Business arrays whose slots start null.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessCreator implements Parcelable.Creator {
    /**
     * 解码
     */
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Deal.Business(source);
    }

    /**
     * 创建数组
     */
    @Override
    public final Object[] newArray(int size) {
        return new Deal.Business[size];
    }
}
