/*
 * Adds request status fields to everything FanFriend holds, including the getName fallback.
 */
package com.solderel.app.models;

/**
 * 好友请求信息
 *
 */
public class FanFriendRequest extends FanFriend {
	public int RequestStatus;
	public String VerifyStatusText;
}
