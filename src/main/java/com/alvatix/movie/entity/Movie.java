/*
 * Holds one movie. It is filled either by fromJson, for list entries, or by fromDetailJson, which
 * also adds stills, comments and own comments. The movie can cross process boundaries as a Parcel,
 * but only id, ncnt, duration, flag, tag, status, name, thumb, rating, actor and hasComment are
 * written and read. Every other field arrives at its default after unparcelling. The nested Still
 * type holds an image URL pair and is parcelled separately.
 */
package com.alvatix.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Movie implements Parcelable {
	/**
	 * One still image, with its full image and its thumbnail. Both are carried through a Parcel in
	 * the order img, thumb.
	 */
	public static class Still implements Parcelable {
		String img;
		String thumb;

		private Still(final Parcel in) {
			this.img = in.readString();
			this.thumb = in.readString();
		}

		// Called by the Parcelable creator.
		Still(final Parcel in, final byte marker) {
			// The marker byte only distinguishes this constructor from the private one so that
			// StillCreator can reach it.
			this(in);
		}

		public static Still fromJson(final JSONObject still) {
			final Still s = new Still();
			s.img = still.optString("img");
			s.thumb = still.optString("thumb");
			return s;
		}
		public Still() {

		}
		public final String getImg() {
			return this.img;
		}

		public final String getThumb() {
			return this.thumb;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(final Parcel dest, final int flags) {
			dest.writeString(this.img);
			dest.writeString(this.thumb);
		}

		public static final Parcelable.Creator<Still> CREATOR = new StillCreator();
	}

	long movieId;
	String name;
	String thumb;
	String img;
	String director;
	String actor;
	String origin;
	float rating;
	int duration;
	String type;
	int ncnt;
	int flag = 0;
	int tag = 0;
	int status;
	String tips;
	String showTime;
	String desc;
	int reviewCount;
	boolean hasComment;
	int commentCount;
	int photoCount;
	int cinemaCount;
	int todayScheduleNum;
	List<Movie.Still> stills;
	List<Comment> comments;
	List<Comment> ownComments;

	private Movie(Parcel in) {
		// Reads the subset of fields that writeToParcel writes, in the same order. Fields not
		// listed here keep their defaults.
		this.movieId = in.readLong();
		this.ncnt = in.readInt();
		this.duration = in.readInt();
		this.flag = in.readInt();
		this.tag = in.readInt();
		this.status = in.readInt();
		this.name = in.readString();
		this.thumb = in.readString();
		this.rating = in.readFloat();
		this.actor = in.readString();
		this.hasComment = (in.readInt() == 1);
	}

	// Called by the Parcelable creator.
	Movie(Parcel in, byte marker) {
		this(in);
	}

	public static Movie fromJson(JSONObject movie) {
		Movie m = new Movie();
		m.movieId = movie.optLong("id");
		m.cinemaCount = movie.optInt("cinemaCount");
		m.todayScheduleNum = movie.optInt("todayScheduleNum");
		m.duration = movie.optInt("duration");
		m.flag = movie.optInt("flag");
		m.tag = movie.optInt("tag");
		m.status = movie.optInt("status");
		m.name = movie.optString("name");
		// In list JSON the "img" key fills thumb, while img itself is left null.
		m.thumb = movie.optString("img");
		String ratingStr = movie.optString("rating");
		// A missing or empty rating leaves the rating at 0. A non-numeric string throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(ratingStr))
			m.rating = Float.valueOf(ratingStr);
		m.actor = movie.optString("actor");
		m.showTime = movie.optString("showTime");
		m.desc = movie.optString("desc");
		return m;
	}

	/**
	 * Parses the detail form, which uses different keys from fromJson, such as "thumb", "showtime"
	 * and "rcnt". It also builds the stills and comment lists.
	 */
	public static Movie fromDetailJson(JSONObject movie) {
		Movie m = new Movie();
		m.movieId = movie.optLong("id");
		m.name = movie.optString("name");
		m.thumb = movie.optString("thumb");
		m.img = movie.optString("img");
		m.director = movie.optString("director");
		m.actor = movie.optString("actor");
		m.duration = movie.optInt("duration");
		// Unlike fromJson, this parses rating without checking for an empty string, so a missing
		// rating throws NumberFormatException.
		m.rating = Float.valueOf(movie.optString("rating"));
		m.reviewCount = movie.optInt("rcnt");
		m.flag = movie.optInt("flag");
		m.status = movie.optInt("status");
		m.commentCount = movie.optInt("ccnt");
		m.ncnt = movie.optInt("ncnt");
		m.type = movie.optString("type");
		m.origin = movie.optString("origin");
		m.showTime = movie.optString("showtime");
		m.photoCount = movie.optInt("pcnt");
		m.ncnt = movie.optInt("ccnt");
		m.tips = movie.optString("tips");
		m.hasComment = (movie.optInt("hasComment") == 1);
		m.stills = new ArrayList<Still>();
		JSONArray photos = movie.optJSONArray("photos");
		// Requires the "photos" key, because optJSONArray returns null when the key is absent.
		// Each entry is cast to a JSONObject.
		for (int i=0; i < photos.length(); i++) {
			JSONObject p = (JSONObject) photos.opt(i);
			Still st = new Movie.Still();
			st.img = p.optString("img");
			st.thumb = p.optString("thumb");
			m.stills.add(st);
		}

		m.comments = new ArrayList<Comment>();
		JSONArray cmts = movie.optJSONArray("comments");
		// Comments are built inline with the same keys that Comment.fromJson reads. This loop
		// requires the "comments" array to be present.
		for (int i=0; i<cmts.length(); i++) {
			JSONObject cmt = (JSONObject) cmts.opt(i);
			Comment c = new Comment();
			c.commentId = cmt.optLong("id");
			c.nick = cmt.optString("nick");
			c.content = cmt.optString("content");
			c.rating = cmt.optInt("rating");
			c.time = cmt.optLong("time");
			m.comments.add(c);
		}


		m.ownComments = new ArrayList<Comment>();
		JSONArray ownCmts = movie.optJSONArray("ownComments");
		// Same construction as for comments, but it reads the "ownComments" array, which must also
		// be present.
		for (int i=0; i<ownCmts.length(); i++) {
			JSONObject cmt = (JSONObject) ownCmts.opt(i);
			Comment c = new Comment();
			c.commentId = cmt.optLong("id");
			c.nick = cmt.optString("nick");
			c.content = cmt.optString("content");
			c.rating = cmt.optInt("rating");
			c.time = cmt.optLong("time");
			m.ownComments.add(c);
		}


		return m;
	}

	public final long getMovieId() {
		return this.movieId;
	}

	public final boolean isHasComment() {
		return this.hasComment;
	}

	public final String getDesc() {
		return this.desc;
	}

	/**
	 * Can only set the flag to true; nothing here clears it.
	 */
	public final void setHasComment() {
		this.hasComment = true;
	}

	public int describeContents() {
		return 0;
	}

	public final int getCinemaCount() {
		return this.cinemaCount;
	}

	public final int getTodayScheduleNum() {
		return this.todayScheduleNum;
	}

	public final String getOrigin() {
		return this.origin;
	}

	public final String getDirector() {
		return this.director;
	}

	public final String getType() {
		return this.type;
	}

	public final int getCommentCount() {
		return this.commentCount;
	}

	public final int getPhotoCount() {
		return this.photoCount;
	}

	public final String getTips() {
		return this.tips;
	}

	public final int getDuration() {
		return this.duration;
	}

	public final int getTag() {
		return this.tag;
	}

	public final int getStatus() {
		return this.status;
	}

	public final String getName() {
		return this.name;
	}

	public final float getRating() {
		return this.rating;
	}

	public final String getActor() {
		return this.actor;
	}

	public final String getThumb() {
		return this.thumb;
	}

	public final List<Movie.Still> getStills() {
		return this.stills;
	}

	public final String getImg() {
		return this.img;
	}

	public final String getShowTime() {
		return this.showTime;
	}

	public final int getReviewCount() {
		return this.reviewCount;
	}

	public final List<Comment> getComments() {
		return this.comments;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must mirror the private Parcel constructor field for field, or later
		// values are read into the wrong fields.
		dest.writeLong(this.movieId);
		dest.writeInt(this.ncnt);
		dest.writeInt(this.duration);
		dest.writeInt(this.flag);
		dest.writeInt(this.tag);
		dest.writeInt(this.status);
		dest.writeString(this.name);
		dest.writeString(this.thumb);
		dest.writeFloat(this.rating);
		dest.writeString(this.actor);
		dest.writeInt(this.hasComment ? 1 : 0);
	}

	public static final Parcelable.Creator<Movie> CREATOR = new MovieCreator();

	public Movie() {

	}

	public final List<Comment> getOwnComments() {
		return this.ownComments;
	}
}
