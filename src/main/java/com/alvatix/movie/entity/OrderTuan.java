/*
 * Extends the base order with coupon data parsed from JSON and carried through a Parcel. Most keys
 * are required by fromJson and throw JSONException when missing. Each entry in couponPwd becomes a
 * Coupons object, and its value is added to totalValue. When parcelling, the base fields go first,
 * then the local fields, with the coupon list handled by the Coupons creator.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTuan extends Order {
	public static class Coupons implements Parcelable {
		long couponId;
		String couponKey;
		float value;
		long expiredTime;

		/**
		 * Reads id, key, value and expiry in the same order that writeToParcel writes them.
		 */
		public Coupons(final Parcel in) {
			this.couponId = in.readLong();
			this.couponKey = in.readString();
			this.value = in.readFloat();
			this.expiredTime = in.readLong();
		}

		public static Coupons fromJson(final JSONObject coupon) {
			final Coupons c = new Coupons();
			c.couponId = coupon.optLong("couponId");
			c.couponKey = coupon.optString("key");
			// value arrives as a string. An empty or non-numeric value throws
			// NumberFormatException, which propagates out of OrderTuan.fromJson.
			c.value = Float.parseFloat(coupon.optString("value"));
			c.expiredTime = coupon.optLong("expiredtime");
			return c;
		}
		public Coupons() {

		}
		public final String getCouponKey() {
			return this.couponKey;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(final Parcel dest, final int flags) {
			dest.writeLong(this.couponId);
			dest.writeString(this.couponKey);
			dest.writeFloat(this.value);
			dest.writeLong(this.expiredTime);
		}

		public static final Parcelable.Creator<Coupons> CREATOR = new CouponsCreator();
	}

	long expireTime;
	int siteCodeType;
	boolean buyEnable;
	String couponTitle;
	List<Coupons> coupons;
	float totalValue;

	/**
	 * Order's fields come first through super(in); totalValue comes last.
	 */
	public OrderTuan(Parcel in) {
		super(in);
		this.expireTime = in.readLong();
		this.siteCodeType = in.readInt();
		this.buyEnable = (in.readInt() == 1);
		this.couponTitle = in.readString();
		this.coupons = new ArrayList<Coupons>();
		// readTypedList fills the prepared list using Coupons.CREATOR. It must match the
		// writeTypedList call in writeToParcel.
		in.readTypedList(this.coupons, Coupons.CREATOR);
		this.totalValue = in.readFloat();
	}

	public static OrderTuan fromJson(final JSONObject json) throws JSONException {
		OrderTuan o = new OrderTuan();
		// The order id comes from the "dealid" key. source is the only optional key and defaults
		// to 0.
		o.orderId = json.getLong("dealid");
		o.source = json.optInt("source");
		o.expireTime = json.getLong("expiretime");
		o.siteCodeType = json.getInt("sitecodetype");
		o.buyEnable = json.getInt("buyEnable") == 1;
		o.couponTitle = json.getString("coupontitle");
		o.coupons = new ArrayList<Coupons>();
		final JSONArray couponPwds = json.getJSONArray("couponPwd");
		for (int i = 0; i < couponPwds.length(); i++) {
			final JSONObject couponPwd = couponPwds.getJSONObject(i);
			final Coupons c = Coupons.fromJson(couponPwd);
			o.coupons.add(c);
			// totalValue is summed as coupons are parsed. For example, values "10.5" and "20" give
			// 30.5, and an empty coupon array leaves it at 0.
			o.totalValue += c.value;
		}
		return o;
	}
	public OrderTuan() {

	}
	public final long getExpireTime() {
		return this.expireTime;
	}

	public final boolean isBuyEnable() {
		return this.buyEnable;
	}

	public final String getCouponTitle() {
		return this.couponTitle;
	}

	public final List<Coupons> getCoupons() {
		return this.coupons;
	}

	public final float getTotalValue() {
		return this.totalValue;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writing the base fields first matches the constructor, which reads them through
		// super(in) before the local fields.
		super.writeToParcel(dest, flags);
		dest.writeLong(this.expireTime);
		dest.writeInt(this.siteCodeType);
		dest.writeInt(this.buyEnable ? 1 : 0);
		dest.writeString(this.couponTitle);
		dest.writeTypedList(coupons);
		dest.writeFloat(this.totalValue);
	}

	public static final Parcelable.Creator<OrderTuan> CREATOR = new OrderTuanCreator();
}
