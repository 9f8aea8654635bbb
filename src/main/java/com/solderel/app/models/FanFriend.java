/*
 * Holds a serializable friend record, and its one method picks a display name.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class FanFriend implements Serializable {
	private static final long serialVersionUID = 1L;
	public long PassportId; // 好友的PassportId，搜索到的好友
	public String NickName;
	public String Avatar;// 用户的图像URL
	public int Gender;// 性别
	public String Level;// 会员等级
	public String Remark;
	public boolean IsFriend;
	public long FriendId;
	public String FriendNick;
	public String ClientId;
	public boolean Online;
	public int VerifyStatus;
	public long FriendPassportId;
	public String Code; // 通行证识别码
	public String CreatdTime;
	public String LastModifiedTime;

	/**
	 * Returns NickName unless it is null or empty, and otherwise FriendNick, which may itself be
	 * null. For example, NickName "" with FriendNick "Bo" gives "Bo", while " " is returned as it
	 * is because its length is 1.
	 */
	public String getName() {
		return (this.NickName == null || this.NickName.length() == 0) ? FriendNick
				: this.NickName;
	}
}
