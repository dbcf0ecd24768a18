/*
 * Rebuilds Movie objects from a Parcel by calling the Movie constructor with a zero byte as its
 * second argument, and makes null-filled Movie arrays.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电影"工厂"
 */
final class MovieCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Movie(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Movie[size];
    }
}
