/*
 * Rebuilds Comment objects from a Parcel through the Comment constructor, and makes Comment arrays
 * whose slots start null.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * "点评"
 */
final class CommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Comment(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Comment[size];
    }
}
