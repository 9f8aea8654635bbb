/*
 * Represents a KTV venue, built from a JSON object or restored from a Parcel. writeToParcel and
 * the private Parcel constructor form one pair: they write and read the same twelve fields in the
 * same order, nine strings, then two floats, then one double. This lets the model pass between
 * Android components in an Intent or Bundle through CREATOR.
 */
package bratetix.model;

import android.os.Parcel;
import android.os.Parcelable;

import bratetix.microy.utils.ApiHandler;

import org.json.JSONObject;

public class KTVModel implements Parcelable {

    public String mId;
    public String mCity;
    public String mArea;
    public String mCoupon;
    public String mName;
    public String mAddress;
    public String mTel;
    public String mDescription;
    public String mCoverUrl;

    public double mDistance;
    public float mLat;
    public float mLng;

    /**
     * Strings are read through ApiHandler.parseString. The coupon comes from the "activity" key
     * and the cover URL from "cover".
     */
    public KTVModel(JSONObject content) {
        mId = ApiHandler.parseString(content, "id");
        mCity = ApiHandler.parseString(content, "city");
        mArea = ApiHandler.parseString(content, "area");
        mName = ApiHandler.parseString(content, "name");
        mAddress = ApiHandler.parseString(content, "address");
        mCoverUrl = ApiHandler.parseString(content, "cover");
        mTel = ApiHandler.parseString(content, "tel");
        mCoupon = ApiHandler.parseString(content, "activity");
        mDescription = ApiHandler.parseString(content, "description");
        // Latitude and longitude arrive as strings. Float.valueOf throws NumberFormatException
        // when they are not numeric, so construction fails for such input.
        mLat = Float.valueOf(ApiHandler.parseString(content, "lat"));
        mLng = Float.valueOf(ApiHandler.parseString(content, "lon"));
        mDistance = ApiHandler.parseDouble(content, "distance");
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCity);
        dest.writeString(mArea);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mCoverUrl);
        dest.writeString(mTel);
        dest.writeString(mCoupon);
        dest.writeString(mDescription);
        dest.writeFloat(mLat);
        dest.writeFloat(mLng);
        dest.writeDouble(mDistance);
    }

    /**
     * Parcelable requires this public static CREATOR field, which Android uses to rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<KTVModel> CREATOR = new Parcelable.Creator<KTVModel>() {
        @Override
        public KTVModel createFromParcel(Parcel source) {
            return new KTVModel(source);
        }

        @Override
        public KTVModel[] newArray(int size) {
            return new KTVModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, city, area, name, address,
     * cover, tel, coupon, description, lat, lng, distance.
     */
    private KTVModel(Parcel in){
        mId = in.readString();
        mCity = in.readString();
        mArea = in.readString();
        mName = in.readString();
        mAddress = in.readString();
        mCoverUrl = in.readString();
        mTel = in.readString();
        mCoupon = in.readString();
        mDescription = in.readString();
        mLat = in.readFloat();
        mLng = in.readFloat();
        mDistance = in.readDouble();
    }
}
