/*
 * Toggles a like on a crowdfunding project: Set and Cancel each post a one-entry form map keyed
 * CrowdfundingId to their own endpoint. Set returns a long result while Cancel returns a boolean
 * one, and neither replaces a null result.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class CrowdfundingLikedRepository extends BaseRepository {

	public static ResultModel.LongAPIResult Set(String CrowdfundingId) {
		String path = "/CrowdfundingLiked/Set";
		Map<String, String> data = new HashMap<>();
		data.put("CrowdfundingId", CrowdfundingId);
		return PostByAPIResult2(
				ResultModel.LongAPIResult.class, path, data);
	}

	public static ResultModel.BooleanAPIResult Cancel(String CrowdfundingId) {
		String path = "/CrowdfundingLiked/Cancel";
		Map<String, String> data = new HashMap<>();
		data.put("CrowdfundingId", CrowdfundingId);
		return PostByAPIResult2(
				ResultModel.BooleanAPIResult.class, path, data);
	}

}
