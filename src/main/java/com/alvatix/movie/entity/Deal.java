/*
 * Parses a deal JSON object into a Deal, along with the list of businesses attached to it.
 * Business objects can also travel through a Parcel, but Deal itself is only built by fromJson.
 * Scalar fields use lenient opt lookups, so absent keys become 0, false or empty strings. The
 * catas and businesses collections stay null when their arrays are absent.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Deal {
	/**
	 * One venue attached to a deal. Its coordinates are already divided by 10000 when they are
	 * parsed from JSON.
	 */
	public static class Business implements Parcelable {
		long businessId;
		String title;
		String phone;
		String address;
		String bizName;
		List<String> areas;
		double lng;
		double lat;

		public Business(final Parcel in) {
			// Reads in the order writeToParcel writes: id, phone, address, bizName, areas, then
			// lat before lng.
			this.businessId = in.readLong();
			this.phone = in.readString();
			this.address = in.readString();
			this.bizName = in.readString();
			this.areas = new ArrayList<String>();
			// readStringList fills the list passed in, so the list must exist before this call.
			in.readStringList(this.areas);
			this.lat = in.readDouble();
			this.lng = in.readDouble();
		}

		public static Business fromJson(final JSONObject business) {
			final Business b = new Business();
			b.businessId = business.optLong("id");
			b.title = business.optString("title");
			b.phone = business.optString("phone");
			b.address = business.optString("address");
			b.bizName = business.optString("bizname");
			final String loc = business.optString("loc");
			// loc is "lng,lat" with both values scaled by 10000. For example, "1163975,399087"
			// gives lng 116.3975 and lat 39.9087. An empty loc leaves both coordinates at 0.
			if (loc.length() > 0) {
				final String[] latlng = loc.split(",");
				b.lng = Double.parseDouble(latlng[0]) / 10000D;
				b.lat = Double.parseDouble(latlng[1]) / 10000D;
			}
			final JSONArray areas = business.optJSONArray("areas");
			// When the areas key is absent, the areas list stays null rather than empty.
			if (areas != null) {
				b.areas = new ArrayList<String>(areas.length());
				for (int i = 0; i < areas.length(); ++i) {
					b.areas.add(areas.optString(i));
				}
			}
			return b;
		}
		public Business() {

		}
		public final String getTitle() {
			return this.title;
		}

		public final String getPhone() {
			return this.phone;
		}

		public final String getAddress() {
			return this.address;
		}

		public final String getBizName() {
			return this.bizName;
		}

		public int describeContents() {
			return 0;
		}

		public final List<String> getAreas() {
			return this.areas;
		}

		public final double getLng() {
			return this.lng;
		}

		public final double getLat() {
			return this.lat;
		}

		public void writeToParcel(final Parcel dest, final int flags) {
			dest.writeLong(this.businessId);
			dest.writeString(this.phone);
			dest.writeString(this.address);
			dest.writeString(this.bizName);
			dest.writeStringList(this.areas);
			// lat is written before lng, and the Parcel constructor reads them in that same order.
			dest.writeDouble(this.lat);
			dest.writeDouble(this.lng);
		}

		public static final Parcelable.Creator<Business> CREATOR = new BusinessCreator();
	}

	long dealId;
	String img;
	String title;
	String name;
	String consumerTips;
	String setMeal;
	int solds;
	float price;
	float value;
	int personalUpper;
	int personalFloor;
	long now;
	long end;
	long start;
	int category;
	int[] catas;
	int type;
	int otherSiteCode;
	int status;
	ArrayList<Business> businesses;
	boolean daysRefund;
	boolean foreRefund;
	boolean flashPost;
	boolean fakeRefund;
	boolean expiredRefund;
	String url;
	String thumbnail;
	String cinemaName;
	String shareText;

	public static Deal fromJson(final JSONObject deal) {
		final Deal d = new Deal();
		d.dealId = deal.optLong("did");
		try {
			// Price and value share one try block. If price is missing or not numeric, value is
			// never parsed and both stay 0. If only value fails, price keeps its parsed number.
			d.price = Float.parseFloat(deal.optString("price"));
			d.value = Float.parseFloat(deal.optString("value"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		d.category = deal.optInt("cata");
		d.type = deal.optInt("type");
		d.solds = deal.optInt("solds");
		d.otherSiteCode = deal.optInt("othersitecode");
		d.status = deal.optInt("status");
		d.personalFloor = deal.optInt("personalfloor");
		d.personalUpper = deal.optInt("personalupper");
		d.img = deal.optString("img");
		d.thumbnail = deal.optString("thumbnail");
		d.url = deal.optString("url");
		d.end = deal.optLong("end");
		d.start = deal.optLong("start");
		d.now = deal.optLong("now");
		d.title = deal.optString("title");
		d.name = deal.optString("name");
		d.cinemaName = deal.optString("cinemaname");
		d.consumerTips = deal.optString("consumerTips");
		d.shareText = deal.optString("sharetext");
		d.setMeal = deal.optString("setMeal");
		// Each refund or flash flag is true only when the JSON value is exactly 1.
		d.flashPost = (deal.optInt("flashPost") == 1);
		d.expiredRefund = (deal.optInt("expiredRefund") == 1);
		d.fakeRefund = (deal.optInt("fakeRefund") == 1);
		d.foreRefund = (deal.optInt("foreRefund") == 1);
		d.daysRefund = (deal.optInt("daysRefund") == 1);
		final JSONArray catas = deal.optJSONArray("catas");
		// catas stays null when the key is absent; otherwise it has one int per array entry.
		if (catas != null) {
			d.catas = new int[catas.length()];
			for (int i = 0; i < catas.length(); i++) {
				d.catas[i] = catas.optInt(i);
			}
		}
		final JSONArray businesses = deal.optJSONArray("business");
		if (businesses != null) {
			// Each entry is parsed with Business.fromJson and added in array order. businesses
			// stays null when the key is absent.
			d.businesses = new ArrayList<Business>(businesses.length());
			for (int i = 0; i < businesses.length(); i++) {
				final JSONObject business = businesses.optJSONObject(i);
				d.businesses.add(Business.fromJson(business));
			}
		}
		return d;
	}

	public Deal() {

	}
	public final long getDealId() {
		return this.dealId;
	}

	public final String getImg() {
		return this.img;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getName() {
		return this.name;
	}

	public final String getConsumerTips() {
		return this.consumerTips;
	}

	public final String getSetMeal() {
		return this.setMeal;
	}

	public final int getSolds() {
		return this.solds;
	}

	public final float getPrice() {
		return this.price;
	}

	public final float getValue() {
		return this.value;
	}

	public final int getPersonalUpper() {
		return this.personalUpper;
	}

	public final long getEnd() {
		return this.end;
	}

	public final long getNow() {
		return this.now;
	}

	public final boolean isExpiredRefund() {
		return this.expiredRefund;
	}

	public final boolean isDaysRefund() {
		return this.daysRefund;
	}

	public final String getUrl() {
		return this.url;
	}

	public final ArrayList<Business> getBusinesses() {
		return this.businesses;
	}
}
