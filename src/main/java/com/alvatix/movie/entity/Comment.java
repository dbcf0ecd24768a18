/*
 * Holds one user comment, with its nick, text, time and rating. It is built from JSON by fromJson
 * or from a Parcel, and the Parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Comment implements Parcelable {
	long commentId;
	String nick;
	String content;
	long time;
	int rating;

	public Comment(Parcel in) {
		this.commentId = in.readLong();
		this.nick = in.readString();
		this.content = in.readString();
		this.time = in.readLong();
		this.rating = in.readInt();
	}

	public static Comment fromJson(JSONObject comment) {
		Comment c = new Comment();
		// Every key is optional: a missing number becomes 0 and a missing string becomes empty, so
		// this never throws on absent fields.
		c.commentId = comment.optLong("id");
		c.nick = comment.optString("nick");
		c.rating = comment.optInt("rating");
		c.time = comment.optLong("time");
		c.content = comment.optString("content");
		return c;
	}
	public Comment() {

	}
	public final String getContent() {
		return this.content;
	}

	public final void setRating(final int rating) {
		this.rating = rating;
	}

	public final void setTime(final long time) {
		this.time = time;
	}

	public final void setContent(final String content) {
		this.content = content;
	}

	public final String getNick() {
		return this.nick;
	}

	public final void setNick(final String nick) {
		this.nick = nick;
	}

	public final long getTime() {
		return this.time;
	}

	public final int getRating() {
		return this.rating;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		// The order is id, nick, content, time, then rating. It must match the Parcel constructor
		// exactly.
		dest.writeLong(this.commentId);
		dest.writeString(this.nick);
		dest.writeString(this.content);
		dest.writeLong(this.time);
		dest.writeInt(this.rating);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();
}
