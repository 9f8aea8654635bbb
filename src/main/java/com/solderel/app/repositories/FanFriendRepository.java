/*
 * Friend relations between passports: checks, lists, requests, removal and verification, each made
 * as a single call to an inherited GET or POST helper. The methods differ in how they treat
 * failure: CheckIsFriend folds any failure into false, the three methods returning a List fall
 * back to an empty ArrayList, the write methods swap a null result for one carrying a fixed
 * unknown-error message, and GetFriendByPassportId and GetCheckOnLine return the raw result, which
 * may be null.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.FanFriend;
import com.solderel.app.models.ResultModel;
import com.solderel.libs.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanFriendRepository extends BaseRepository {

	/**
	 * Returns true only when the call succeeds and the server's data is true; a null result or a
	 * false success gives false, so a failed call looks the same as not being friends.
	 */
	public static boolean CheckIsFriend(long FriendPassportId) {
		ResultModel.BooleanAPIResult result = PostByAPIResult2(
				ResultModel.BooleanAPIResult.class,
				"/FanFriend/CheckIsFriend", FriendPassportId);
		if (result != null && result.success)
			return result.data;

		return false;
	}

	public static <T> ResultModel.FanFriendListAPIResult GetFriendByPassportId() {
		return GetByAPIResult2(ResultModel.FanFriendListAPIResult.class,
				"/FanFriend/GetFriendByPassportId");
	}

	/**
	 * The key is URL-encoded; minid and top page through the matches.
	 */
	public static <T> List<FanFriend> GetFriendWithKey(String key, long minid,
			int top) {
		ResultModel.FanFriendListAPIResult result = GetByAPIResult2(
				ResultModel.FanFriendListAPIResult.class,
				"/FanFriend/GetFriendWithKey?key=%s&minid=%s&top=%s",
				TextUtil.urlEncode(key), minid, top);
		// Starting from an empty list means callers get an empty list, not null, when the call
		// yields nothing, reports no success or carries no data.
		List<FanFriend> o = new ArrayList<>();
		if (result != null && result.success && result.data != null) {
			o = result.data;
		}
		return o;
	}

	public static <T> List<FanFriend> GetRefuseByPassportId() {
		ResultModel.FanFriendListAPIResult result = GetByAPIResult2(
				ResultModel.FanFriendListAPIResult.class,
				"/FanFriend/GetRefuseByPassportId");
		List<FanFriend> o = new ArrayList<>();
		if (result != null && result.success && result.data != null) {
			o = result.data;
		}
		return o;
	}

	public static <T> List<FanFriend> GetRequestByPassportId() {
		ResultModel.FanFriendListAPIResult result = GetByAPIResult2(
				ResultModel.FanFriendListAPIResult.class,
				"/FanFriend/GetRequestByPassportId");
		List<FanFriend> o = new ArrayList<>();
		if (result != null && result.success && result.data != null) {
			o = result.data;
		}
		return o;
	}

	/**
	 * Remark travels with the id in the posted entity.
	 */
	public static ResultModel.BooleanAPIResult Join(long FriendPassportId,
			String Remark) {
		String path = "/FanFriend/Join";
		FanFriend entity = new FanFriend();
		entity.FriendPassportId = FriendPassportId;
		entity.Remark = Remark;

		ResultModel.BooleanAPIResult result = PostByAPIResult2(
				ResultModel.BooleanAPIResult.class, path, entity);

		// Substituting a result keeps callers from ever receiving null; only message is set on the
		// replacement.
		if (result == null) {
			result = new ResultModel.BooleanAPIResult();
			result.message = "未知错误";
		}

		return result;
	}

	/**
	 * Posts the id as a string in a form map, whereas Join and Verify post a FanFriend entity.
	 */
	public static ResultModel.BooleanAPIResult RemoveFriend(
			long FriendPassportId) {
		String path = "/FanFriend/RemoveFriend";
		Map<String, String> data = new HashMap<>();
		data.put("FriendPassportId", "" + FriendPassportId);

		ResultModel.BooleanAPIResult result = PostByAPIResult2(
				ResultModel.BooleanAPIResult.class, path, data);

		if (result == null) {
			result = new ResultModel.BooleanAPIResult();
			result.message = "未知错误";
		}

		return result;
	}

	public static ResultModel.BooleanAPIResult RemoveFriendRequest(
			long FriendPassportId) {
		String path = "/FanFriend/RemoveFriendRequest";
		Map<String, String> data = new HashMap<>();
		data.put("FriendPassportId", "" + FriendPassportId);

		ResultModel.BooleanAPIResult result = PostByAPIResult2(
				ResultModel.BooleanAPIResult.class, path, data);

		if (result == null) {
			result = new ResultModel.BooleanAPIResult();
			result.message = "未知错误";
		}

		return result;
	}

	/**
	 * VerifyStatus is passed through as given; no range check happens here.
	 */
	public static ResultModel.BooleanAPIResult Verify(long FriendPassportId,
			int VerifyStatus) {
		String path = "/FanFriend/Verify";
		FanFriend entity = new FanFriend();
		entity.FriendPassportId = FriendPassportId;
		entity.VerifyStatus = VerifyStatus;

		ResultModel.BooleanAPIResult result = PostByAPIResult2(
				ResultModel.BooleanAPIResult.class, path, entity);

		if (result == null) {
			result = new ResultModel.BooleanAPIResult();
			result.message = "未知错误";
		}

		return result;
	}

	public static <T> ResultModel.FanFriendListAPIResult GetCheckOnLine() {
		return GetByAPIResult2(ResultModel.FanFriendListAPIResult.class,
				"/FanFriend/CheckOnLine");
	}

}
