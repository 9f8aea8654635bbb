/*
 * Carries a star's video introduction (video, BeSpeak, circle, ranking and share fields) between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * private Parcel constructor reads them back in that same order. CREATOR is the hook Android uses
 * to call that constructor when rebuilding an instance or an array.
 */
package com.solderel.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StarIntroduction implements Parcelable {
    public long VedioId;
    public String Title;
    public String Summary;
    public String LiveTimeText;
    public boolean isEnd;
    public int CommentCount;
    public int BeSpeakCount;
    public boolean IsBeSpeak;
    public String BeSpeakTimeText;
    public long CircleId;
    public String CircleName;
    public String StarProfile;
    public String CircleLogo;
    public String StarCareer;
    public int FollowedCount;
    public int Ranking;
    public boolean Liked;
    public String Banner;
    public String VedioFileUrl;
    public String RoomId;
    public String ShareTitle;
    public String ShareContent;
    public String SharePic;
    public String ShareUrl;

    /**
     * Leaves every field at its Java default (null, 0 or false) for code that fills fields
     * directly.
     */
    public StarIntroduction() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Writes every field, so an instance survives a parcel round trip intact.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, which differs from declaration order, is the wire format. Parcel
        // values carry no names, so the Parcel constructor must read the same types in the same
        // sequence, or later fields come back misaligned.
        dest.writeString(this.StarProfile);
        dest.writeString(this.CircleLogo);
        dest.writeString(this.StarCareer);
        dest.writeInt(this.FollowedCount);
        dest.writeInt(this.Ranking);
        dest.writeLong(this.VedioId);
        dest.writeString(this.Title);
        dest.writeString(this.Summary);
        dest.writeString(this.LiveTimeText);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader maps any nonzero
        // byte back to true.
        dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.CommentCount);
        dest.writeInt(this.BeSpeakCount);
        dest.writeByte(this.IsBeSpeak ? (byte) 1 : (byte) 0);
        dest.writeString(this.BeSpeakTimeText);
        dest.writeLong(this.CircleId);
        dest.writeString(this.CircleName);
        dest.writeByte(this.Liked ? (byte) 1 : (byte) 0);
        dest.writeString(this.Banner);
        dest.writeString(this.VedioFileUrl);
        dest.writeString(this.RoomId);
        dest.writeString(this.ShareTitle);
        dest.writeString(this.ShareContent);
        dest.writeString(this.SharePic);
        dest.writeString(this.ShareUrl);
    }

    /**
     * Mirrors writeToParcel step for step; a new field has to be added at the same position in
     * both methods.
     */
    private StarIntroduction(Parcel in) {
        this.StarProfile = in.readString();
        this.CircleLogo = in.readString();
        this.StarCareer = in.readString();
        this.FollowedCount = in.readInt();
        this.Ranking = in.readInt();
        this.VedioId = in.readLong();
        this.Title = in.readString();
        this.Summary = in.readString();
        this.LiveTimeText = in.readString();
        this.isEnd = in.readByte() != 0;
        this.CommentCount = in.readInt();
        this.BeSpeakCount = in.readInt();
        this.IsBeSpeak = in.readByte() != 0;
        this.BeSpeakTimeText = in.readString();
        this.CircleId = in.readLong();
        this.CircleName = in.readString();
        this.Liked = in.readByte() != 0;
        this.Banner = in.readString();
        this.VedioFileUrl = in.readString();
        this.RoomId = in.readString();
        this.ShareTitle = in.readString();
        this.ShareContent = in.readString();
        this.SharePic = in.readString();
        this.ShareUrl = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling, so it must keep
     * that name.
     */
    public static final Parcelable.Creator<StarIntroduction> CREATOR = new Parcelable.Creator<StarIntroduction>() {
        public StarIntroduction createFromParcel(Parcel source) {
            return new StarIntroduction(source);
        }

        // Returns an array of size nulls for Android to fill.
        public StarIntroduction[] newArray(int size) {
            return new StarIntroduction[size];
        }
    };
}
