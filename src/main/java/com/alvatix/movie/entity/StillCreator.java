/*
 * Rebuilds Movie.Still objects from a Parcel, passing a zero byte as the constructor's second
 * argument, and makes null-filled Movie.Still arrays.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电影预览/剧照"工厂"
 */
final class StillCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Movie.Still(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Movie.Still[size];
    }
}
