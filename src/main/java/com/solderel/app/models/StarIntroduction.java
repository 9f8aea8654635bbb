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

    public StarIntroduction() {
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only StarProfile, CircleLogo, StarCareer, FollowedCount and Ranking. After a parcel
     * round trip every other field arrives as its Java default: null, 0 or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.StarProfile);
        dest.writeString(this.CircleLogo);
        dest.writeString(this.StarCareer);
        dest.writeInt(this.FollowedCount);
        dest.writeInt(this.Ranking);
    }

    /**
     * Reads must follow exactly the order and types written in writeToParcel. A new field has to
     * be added at the same position in both methods.
     */
    private StarIntroduction(Parcel in) {
        this.StarProfile = in.readString();
        this.CircleLogo = in.readString();
        this.StarCareer = in.readString();
        this.FollowedCount = in.readInt();
        this.Ranking = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances.
     */
    public static final Parcelable.Creator<StarIntroduction> CREATOR = new Parcelable.Creator<StarIntroduction>() {
        public StarIntroduction createFromParcel(Parcel source) {
            return new StarIntroduction(source);
        }

        public StarIntroduction[] newArray(int size) {
            return new StarIntroduction[size];
        }
    };
}
