/*
 * Holds one user's fields, all read from a JSON object through ApiHandler in the constructor;
 * online and the unread count are integers, and the unread count comes from the unreaded key.
 */
package bratetix.model;

import bratetix.microy.utils.ApiHandler;

import org.json.JSONObject;

public class UserModel {
    public String mUserId;
    public String mNickName;
    public String mAvatar;
    public String mShop;
    public int mUnRead;
    public int mOnline;

    public UserModel(JSONObject src) {
        this.mUserId = ApiHandler.parseString(src, "userid");
        this.mNickName = ApiHandler.parseString(src, "nickname");
        this.mAvatar = ApiHandler.parseString(src, "avatar");
        this.mShop = ApiHandler.parseString(src, "shop");
        this.mOnline = ApiHandler.parseInt(src, "online");
        this.mUnRead = ApiHandler.parseInt(src, "unreaded");
    }

}
