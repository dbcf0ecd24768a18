/*
 * Rebuilds OrderSeat objects from a Parcel through the OrderSeat constructor, and makes OrderSeat
 * arrays of the given size.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderSeatCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new OrderSeat(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OrderSeat[size];
    }
}
