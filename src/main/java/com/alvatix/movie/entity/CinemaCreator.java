/*
 * Lets the Android Parcelable machinery rebuild Cinema instances from a Parcel and allocate Cinema
 * arrays.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CinemaCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(final Parcel source) {
		return new Cinema(source, (byte) 0);
	}

	@Override
	public Object[] newArray(final int size) {
		return new Cinema[size];
	}

}
