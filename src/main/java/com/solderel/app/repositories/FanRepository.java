/*
 * Reads fan data: a profile by passport id from the FanV3 endpoint, a paged income list, and a
 * friend request list served from a FanFriend endpoint. Each method returns the helper's result
 * without a null check.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

public class FanRepository extends BaseRepository {

	public static <T> ResultModel.FanAPIResult GetByPassportId(long PassportId) {
		return GetByAPIResult2(ResultModel.FanAPIResult.class,
				"/FanV3/GetByPassportId?PassportId=%s", PassportId);
	}

	/**
	 * maxid, top and count fill the path's three %s slots in that order.
	 */
	public static <T> ResultModel.GetIncomeWithAllListAPIResult GetIncomeWithAll(
			long maxid, int top, int count) {
		return GetByAPIResult2(
				ResultModel.GetIncomeWithAllListAPIResult.class,
				"/Fan/GetIncomeWithAll?maxid=%s&top=%s&count=%s", maxid, top,
				count);
	}
	
	public static <T> ResultModel.FanFriendRequestListAPIResult GetFanFriendRequest(){
		return GetByAPIResult2(ResultModel.FanFriendRequestListAPIResult.class, "/FanFriend/GetRequestList");
	}

}
