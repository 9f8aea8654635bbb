/*
 * Carries one like on a trend and can travel between Android components either as Serializable or
 * as a Parcelable. A Parcel holds no field names, so writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order with matching types. Swapping two
 * writes of the same type would silently put values in the wrong fields, and a type mismatch would
 * misread everything after it. The public CREATOR is what the platform calls to rebuild instances.
 * Equality and hashing depend only on NickName.
 */
package com.solderel.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TrendLiked implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns 0 because none of the fields holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	// Every field is carried through a Parcel, in the order the Parcel constructor reads them
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(LikedId);
		dest.writeString(CreatedTime);
		dest.writeLong(PassportId);
		dest.writeLong(TrendId);
		dest.writeString(TrendContent);
		dest.writeString(NickName);
		dest.writeString(Avatar);
		dest.writeString(LikedCount);
		dest.writeString(CommentCount);
		dest.writeString(Level);
		dest.writeInt(Gender);
		dest.writeString(ShareTitle);
		dest.writeString(SharePic);
		dest.writeString(CircleName);
		dest.writeString(ShareContent);
		dest.writeString(ShareUrl);
		dest.writeString(Logo);
		// SmallPictures is written as a string list and read back with createStringArrayList,
		// which builds a new ArrayList.
		dest.writeStringList(SmallPictures);
		// The picture list goes through Parcel's generic list writer. Each TrendPicture element is
		// stored as a Serializable object.
		dest.writeList(TrendPicture);
		dest.writeString(CreatedText);
	}

	public static final Parcelable.Creator<TrendLiked> CREATOR = new Parcelable.Creator<TrendLiked>() {
		public TrendLiked createFromParcel(Parcel in) {
			return new TrendLiked(in);
		}

		public TrendLiked[] newArray(int size) {
			return new TrendLiked[size];
		}
	};

	/**
	 * Reads back the fields in the order writeToParcel writes them.
	 */
	private TrendLiked(Parcel in) {
		LikedId = in.readLong();
		CreatedTime = in.readString();
		PassportId = in.readLong();
		TrendId = in.readLong();
		TrendContent = in.readString();
		NickName = in.readString();
		Avatar = in.readString();
		LikedCount = in.readString();
		CommentCount = in.readString();
		Level = in.readString();
		// Gender is the only int field, so it is read with readInt to match writeInt.
		Gender = in.readInt();
		ShareTitle = in.readString();
		SharePic = in.readString();
		CircleName = in.readString();
		ShareContent = in.readString();
		ShareUrl = in.readString();
		Logo = in.readString();
		SmallPictures = in.createStringArrayList();
		// readArrayList needs a class loader to rebuild the list elements, and it returns an
		// untyped ArrayList that is assigned to the typed field.
		TrendPicture = in.readArrayList(TrendLiked.class.getClassLoader());
		CreatedText = in.readString();
	}

	/**
	 * Leaves every field at its default (0 or null) for callers that fill the fields one by one.
	 */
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
			// A receiver with a null NickName is equal only to itself.
			if (NickName == null || !NickName.equals(other.NickName)) {
				isEqual = false;
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Hashes NickName so that instances equal under equals share a hash code. A null name
		// hashes to 0.
		return NickName == null ? 0 : NickName.hashCode();
	}

}
