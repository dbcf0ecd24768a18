package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ETicketInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Rebuilds an OrderSeat.ETikectInfo from a Parcel through its constructor.
        return new OrderSeat.ETikectInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OrderSeat.ETikectInfo[size];
    }
}
