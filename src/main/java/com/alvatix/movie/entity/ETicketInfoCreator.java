package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ETicketInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Rebuilds an OrderSeat.ETicketInfo from a Parcel through its constructor.
        return new OrderSeat.ETicketInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OrderSeat.ETicketInfo[size];
    }
}
