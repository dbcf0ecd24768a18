/*
 * Base parcelable order with an id and a source code. It writes them in that order, and subclasses
 * must call super first when reading and writing so that their own fields follow.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {
	protected long orderId;
	protected int source;

	public Order(Parcel in) {
		this.orderId = in.readLong();
		this.source = in.readInt();
	}
	public Order() {

	}
	public final int getSource() {
		return this.source;
	}

	public final long getOrderId() {
		return this.orderId;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeLong(this.orderId);
		dest.writeInt(this.source);
	}

	public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();

}
