/*
 * Seat-order entity built two ways: fromJson reads a server JSON object, and the Parcel
 * constructor rebuilds an order that writeToParcel wrote after Order's own fields. Both parcel
 * methods must list fields in the same order and types, or every later read shifts into the wrong
 * field; e-ticket entries travel as a typed list of ETicketInfo.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvatix.movie.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A seat order: a row of coupon/list (source other than 0) and the reply of deal/orderdetail.
 */
public class OrderSeat extends Order {
	/**
	 * One e-ticket entry of a type, a name and a value; writeToParcel and the Parcel constructor
	 * must keep those three in the same order.
	 */
	public static class ETicketInfo implements Parcelable {
		int type;
		String name;
		String value;

		public ETicketInfo(final Parcel in) {
			this.type = in.readInt();
			this.name = in.readString();
			this.value = in.readString();
		}

		public ETicketInfo() {

		}

		public final int getType() {
			return this.type;
		}

		public final String getName() {
			return this.name;
		}

		public final String getValue() {
			return this.value;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(final Parcel dest, final int flags) {
			dest.writeInt(this.type);
			dest.writeString(this.name);
			dest.writeString(this.value);
		}

		public static final Parcelable.Creator<ETicketInfo> CREATOR = new ETicketInfoCreator();
	}

	String cinemaName;
	String movieName;
	String showTime;
	int status;
	String cinemaInfo;
	String tip;
	boolean refundable;
	int seatCount;
	float totalPrice;
	long expireTime;
	String ticketCode;
	String seatDetail;
	List<ETicketInfo> eTickets;

	/**
	 * Order's fields come first through super(in). seatDetail is not parceled.
	 */
	public OrderSeat(Parcel in) {
		super(in);
		this.cinemaName = in.readString();
		this.movieName = in.readString();
		this.showTime = in.readString();
		this.status = in.readInt();
		this.cinemaInfo = in.readString();
		this.tip = in.readString();
		// Written as 1 or 0 by writeToParcel, so only 1 reads back as true.
		this.refundable = (in.readInt() == 1);
		this.seatCount = in.readInt();
		this.totalPrice = in.readFloat();
		this.expireTime = in.readLong();
		this.ticketCode = in.readString();
		// The list is created first because readTypedList fills an existing list rather than
		// returning one.
		this.eTickets = new ArrayList<ETicketInfo>();
		in.readTypedList(this.eTickets, ETicketInfo.CREATOR);
	}

	/**
	 * Used by fromJson; all fields keep Java defaults, eTickets null, until set.
	 */
	public OrderSeat() {

	}

	/**
	 * Missing keys give "" or 0, and a missing etickets array an empty list.
	 */
	public static OrderSeat fromJson(final JSONObject json) {
		OrderSeat o = new OrderSeat();
		// orderId and source are inherited from Order and filled here next to this class's own
		// fields.
		o.orderId = json.optLong("orderId");
		o.source = json.optInt("source");
		o.cinemaName = json.optString("cinemaName");
		o.movieName = json.optString("movieName");
		o.showTime = json.optString("showTime");
		o.status = json.optInt("status");
		o.cinemaInfo = json.optString("cinemaInfo");
		o.tip = json.optString("tip");
		// Only exactly 1 means refundable: 1 gives true, while 0, 2 or a missing key gives false.
		o.refundable = json.optInt("refundable") == 1;
		o.seatCount = json.optInt("seatCount");
		// Read as a double with default 0, then narrowed to float, so 71.5 stays 71.5 but values
		// past float precision are rounded.
		o.totalPrice = (float) json.optDouble("totalPrice", 0);
		o.expireTime = json.optLong("expireTime");
		o.ticketCode = json.optString("ticketCode");
		o.eTickets = new ArrayList<ETicketInfo>();
		final JSONArray tickets = json.optJSONArray("etickets");
		// A null array skips the loop; every element must be a JSON object, since optJSONObject
		// returns null otherwise and the reads below would throw.
		for (int i = 0; tickets != null && i < tickets.length(); i++) {
			final JSONObject t = tickets.optJSONObject(i);
			final ETicketInfo info = new ETicketInfo();
			info.type = t.optInt("type");
			info.name = t.optString("name");
			info.value = t.optString("value");
			o.eTickets.add(info);
		}
		return o;
	}

	public final String getCinemaName() {
		return this.cinemaName;
	}

	public final String getMovieName() {
		return this.movieName;
	}

	public final String getShowTime() {
		return this.showTime;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(final int status) {
		this.status = status;
	}

	public final String getCinemaInfo() {
		return this.cinemaInfo;
	}

	public final void setCinemaInfo(final String cinemaInfo) {
		this.cinemaInfo = cinemaInfo;
	}

	public final String getTip() {
		return this.tip;
	}

	public final void setTip(final String tip) {
		this.tip = tip;
	}

	public final boolean isRefundable() {
		return this.refundable;
	}

	public final void setRefundable(final boolean refundable) {
		this.refundable = refundable;
	}

	public final int getSeatCount() {
		return this.seatCount;
	}

	public final float getTotalPrice() {
		return this.totalPrice;
	}

	/** The expiry (the show start) as yyyy年MM月dd日 HH:mm. */
	public final String getExpireTimeText() {
		return PriceFormatter.formatDate(this.expireTime, "yyyy年MM月dd日 HH:mm");
	}

	/** The ticket code, which fills the "[[]]" marker of the seat detail. */
	public final String getPlaceholderText() {
		return this.ticketCode;
	}

	/**
	 * seatDetail has no getter here and is set only through this setter, never by fromJson or the
	 * parcel.
	 */
	public final void setSeatDetail(final String seatDetail) {
		this.seatDetail = seatDetail;
	}

	public final List<ETicketInfo> getETickets() {
		return this.eTickets;
	}

	public final void setETickets(final List<ETicketInfo> eTickets) {
		this.eTickets = eTickets;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Must stay first, matching super(in) at the top of the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(this.cinemaName);
		dest.writeString(this.movieName);
		dest.writeString(this.showTime);
		dest.writeInt(this.status);
		dest.writeString(this.cinemaInfo);
		dest.writeString(this.tip);
		dest.writeInt(this.refundable ? 1 : 0);
		dest.writeInt(this.seatCount);
		dest.writeFloat(this.totalPrice);
		dest.writeLong(this.expireTime);
		dest.writeString(this.ticketCode);
		// Each ETicketInfo writes itself, matched on the read side by readTypedList with
		// ETicketInfo.CREATOR.
		dest.writeTypedList(this.eTickets);
	}

	public static final Parcelable.Creator<OrderSeat> CREATOR = new OrderSeatCreator();
}
