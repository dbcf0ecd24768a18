/*
 * Holds one cinema's details. It is built either from a JSON object by fromJson or from an Android
 * Parcel, and it is written back to a Parcel by writeToParcel. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, with each boolean carried as the
 * int 1 or 0. Equality and hashing depend only on cinemaId, so two instances with the same id are
 * equal whatever their other fields hold.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Cinema implements Parcelable {
	long cinemaId;
	String phone;
	String name;
	String addr;
	double lng;
	double lat;
	String districtName;
	int todaySchedule;
	String leftDesc;
	int todayMovie;
	boolean hasTuan;
	boolean hasSeat;
	boolean hasCollect;
	String priceDesc;

	private Cinema(Parcel in) {
		this.cinemaId = in.readLong();
		this.phone = in.readString();
		this.name = in.readString();
		this.addr = in.readString();
		this.lng = in.readDouble();
		this.lat = in.readDouble();
		this.districtName = in.readString();
		this.todaySchedule = in.readInt();
		this.leftDesc = in.readString();
		this.todayMovie = in.readInt();
		this.hasTuan = (in.readInt() == 1);
		this.hasSeat = (in.readInt() == 1);
		this.hasCollect = (in.readInt() == 1);
		this.priceDesc = in.readString();
	}

	// Called by the Parcelable creator.
	Cinema(Parcel in, byte marker) {
		// The marker byte only separates this signature from the private one-argument constructor,
		// which the creator cannot call because it is a different class.
		this(in);
	}

	public static Cinema fromJson(JSONObject cinema) throws JSONException {
		Cinema c = new Cinema();
		// getLong throws JSONException when id is missing or not numeric, so a cinema without an
		// id is rejected. Each later key falls back instead: a string to empty, an int to 0, a
		// double to NaN.
		c.cinemaId = cinema.getLong("id");
		c.phone = cinema.optString("phone");
		c.name = cinema.optString("name");
		c.addr = cinema.optString("addr");
		c.lng = cinema.optDouble("lng");
		c.lat = cinema.optDouble("lat");
		c.districtName = cinema.optString("districtName");
		c.todaySchedule = cinema.optInt("todaySchedule");
		c.leftDesc = cinema.optString("leftDesc");
		c.todayMovie = cinema.optInt("todayMovie");
		// A flag is true only when its value is exactly 1, so a missing key reads as 0 and gives
		// false.
		c.hasTuan = (cinema.optInt("hasTuan") == 1);
		c.hasSeat = (cinema.optInt("hasSeat") == 1);
		c.hasCollect = (cinema.optInt("hasCollect") == 1);
		c.priceDesc = cinema.optString("priceDesc");
		return c;
	}
	public Cinema() {

	}

	public final long getCinemaId() {
		return this.cinemaId;
	}

	public final void setDistrictName(final String districtName) {
		this.districtName = districtName;
	}

	public final void setHasCollect(final boolean hasCollect) {
		this.hasCollect = hasCollect;
	}

	public final String getPriceDesc() {
		return this.priceDesc;
	}

	public final boolean isHasCollect() {
		return this.hasCollect;
	}

	public final boolean isHasSeat() {
		return this.hasSeat;
	}

	public int describeContents() {
		return 0;
	}

	public final String getPhone() {
		return this.phone;
	}

	public boolean equals(final Object obj) {
		if (obj instanceof Cinema) {
			return ((Cinema) obj).cinemaId == this.cinemaId;
		} else {
			// Object's identity check cannot match here because obj is not a Cinema, so this
			// returns false, including for null.
			return super.equals(obj);
		}
	}

	public int hashCode() {
		// Folds the 64-bit id into an int by XORing its high and low halves, which keeps it
		// consistent with equals. For an id of 5 the result is 5.
		return (int) (this.cinemaId ^ (this.cinemaId >>> 32));
	}

	public final String getName() {
		return this.name;
	}

	public final String getLeftDesc() {
		return this.leftDesc;
	}

	public final String getAddr() {
		return this.addr;
	}

	public final double getLng() {
		// Coordinates are stored scaled by 10000 and divided on read, so a stored lng of 1163975
		// is returned as 116.3975.
		return this.lng / 10000D;
	}

	public final double getLat() {
		return this.lat / 10000D;
	}

	public final String getDistrictName() {
		return this.districtName;
	}

	public final boolean isHasTuan() {
		return this.hasTuan;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order here must stay identical to the Parcel constructor's read order, or
		// every field after the first mismatch is misread.
		dest.writeLong(this.cinemaId);
		dest.writeString(this.phone);
		dest.writeString(this.name);
		dest.writeString(this.addr);
		dest.writeDouble(this.lng);
		dest.writeDouble(this.lat);
		dest.writeString(this.districtName);
		dest.writeInt(this.todaySchedule);
		dest.writeString(this.leftDesc);
		dest.writeInt(this.todayMovie);
		dest.writeInt(this.hasTuan ? 1 : 0);
		dest.writeInt(this.hasSeat ? 1 : 0);
		dest.writeInt(this.hasCollect ? 1 : 0);
		dest.writeString(this.priceDesc);
	}

	public static final Parcelable.Creator<Cinema> CREATOR = new CinemaCreator();
}
