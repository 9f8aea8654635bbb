/*
 * Holds one meeting-square post read from a JSON object: the poster's nickname and user id, place,
 * date, end time, cost type, male and female counts, a favorite flag and an unread count. Getters
 * return the stored strings as they came, except that getCostType maps the cost code to display
 * text and getUrl derives the avatar address from the user id.
 */
package bratetix.model;

import bratetix.microy.utils.ApiHandler;

import org.json.JSONObject;

public class PlazeModel {

    // 昵称
    protected String mNickName;
    // 约会广场Id
    protected String mId;
    // 用户id
    protected String mUserId;
    // 活动地点
    private String mAddress;
    // 约会时间
    private String mDate;
    // 费用类型（"1" 为免费，其余为AA制）
    private String mCostType;
    // 男性人数
    private String mMale;
    // 女性人数
    private String mFemale;
    // 结束时间
    private String mEndTime;
    // 是否被收藏标记
    protected boolean isFav;
    // 未读数
    protected int mUnRead;

    /**
     * Every field is read once here. The counts, date and end time stay as strings, while isfav
     * and unreaded are parsed as boolean and int.
     */
    public PlazeModel(JSONObject response) {
        mNickName = ApiHandler.parseString(response, "nickname");
        mId = ApiHandler.parseString(response, "id");
        mAddress = ApiHandler.parseString(response, "address");
        mMale = ApiHandler.parseString(response, "male");
        mFemale = ApiHandler.parseString(response, "female");
        mEndTime = ApiHandler.parseString(response, "endtime");
        mDate= ApiHandler.parseString(response, "actiondate");
        mCostType = ApiHandler.parseString(response, "cost");
        mUserId = ApiHandler.parseString(response, "userid");

        isFav = ApiHandler.parseBoolean(response, "isfav");
        mUnRead = ApiHandler.parseInt(response, "unreaded");
    }

    public String getNickName() {
        return mNickName;
    }

    public String getUserid() {
        return mUserId;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public String getId() {
        return mId;
    }

    /**
     * The avatar address is not stored; it is computed from mUserId through ApiHandler.getAvatar
     * on each call.
     */
    public String getUrl() {
        return ApiHandler.getAvatar(mUserId);
    }

    public String getAddress() {
        return mAddress;
    }

    public String getTime() {
        return mDate;
    }

    public String getMaleCount() {
        return mMale;
    }

    public String getFemaleCount() {
        return mFemale;
    }

    /**
     * mCostType must be non-null here, since equals is called on it.
     */
    public String getCostType() {
        return mCostType.equals("1") ? "免费" : "AA制";
    }

    public String getEndTime() {
        return mEndTime;
    }
}
