package com.solderel.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TrendLiked implements Serializable, Parcelable {

	/**
	 * A fixed serialVersionUID keeps the serialized identity stable when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	public int describeContents() {
		return 0;
	}

	// Only the nick name is carried through a Parcel
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(NickName);
	}

	/**
	 * Android rebuilds Parcelables through this public static field, which must be named CREATOR.
	 */
	public static final Parcelable.Creator<TrendLiked> CREATOR = new Parcelable.Creator<TrendLiked>() {
		public TrendLiked createFromParcel(Parcel in) {
			return new TrendLiked(in);
		}

		public TrendLiked[] newArray(int size) {
			return new TrendLiked[size];
		}
	};

	/**
	 * Reads back only NickName, so every other field of an unparcelled copy stays at its default
	 * of 0 or null.
	 */
	private TrendLiked(Parcel in) {
		NickName = in.readString();
	}

	public TrendLiked() {

	}

	public long LikedId;
	public String CreatedTime;
	public long PassportId;

	public long TrendId;
	public String TrendContent;
	public String NickName;
	public String Avatar;
	public String LikedCount;
	public String CommentCount;
	public String Level;
	public int Gender;
	public String ShareTitle;
	public String SharePic;
	public String CircleName;
	public String ShareContent;
	public String ShareUrl;
	public String Logo;

	public List<String> SmallPictures;
	public List<TrendPicture> TrendPicture;

	public String CreatedText;

	// Two distinct instances are equal only if both have the same non-null nick name
	public boolean equals(Object obj) {
		boolean isEqual = true;
		if (this == obj) {
			isEqual = true;
		} else if (obj == null) {
			isEqual = false;
		} else if (!(obj instanceof TrendLiked)) {
			isEqual = false;
		} else {
			TrendLiked other = (TrendLiked) obj;
			if (NickName == null || !NickName.equals(other.NickName)) {
				isEqual = false;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return NickName == null ? 0 : NickName.hashCode();
	}

}
