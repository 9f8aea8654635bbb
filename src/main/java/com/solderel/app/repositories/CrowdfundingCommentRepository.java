/*
 * Posts and reads comments on crowdfunding projects. Add and Replay build a CrowdfundingComment,
 * post it, and unwrap the returned Comment, giving null when the call yields nothing or reports no
 * success. Remove and GetWithComment return the raw result, so the caller can still see the
 * server's message.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.Comment;
import com.solderel.app.models.CrowdfundingComment;
import com.solderel.app.models.ResultModel;

public class CrowdfundingCommentRepository extends BaseRepository {
	/**
	 * The coordinates arrive as strings and are copied into the entity as given.
	 */
	public static Comment Add(String CrowdfundingId, String Contents,
			String Latitude, String Longitude) {
		String path = "/CrowdfundingComment/Add";
		CrowdfundingComment entity = new CrowdfundingComment();
		entity.CrowdfundingId = CrowdfundingId;
		entity.Contents = Contents;
		entity.Latitude = Latitude;
		entity.Longitude = Longitude;

		ResultModel.CommentAPIResult result = PostByAPIResult2(
				ResultModel.CommentAPIResult.class, path, entity);
		if (result != null && result.success)
			return result.data;

		return null;
	}

	/**
	 * The id itself is posted as the body, not wrapped in an entity or a map.
	 */
	public static ResultModel.BooleanAPIResult Remove(long CommentId) {
		return PostByAPIResult2(ResultModel.BooleanAPIResult.class,
				"/CrowdfundingComment/Remove", CommentId);
	}

	/**
	 * A reply is tied to its parent comment by ParentId alone; no project id is set on the entity.
	 */
	public static Comment Replay(long ParentId, String Contents) {
		String path = "/CrowdfundingComment/Replay";
		CrowdfundingComment entity = new CrowdfundingComment();
		entity.ParentId = ParentId;
		entity.Contents = Contents;
		ResultModel.CommentAPIResult result = PostByAPIResult2(
				ResultModel.CommentAPIResult.class, path, entity);
		if (result != null && result.success)
			return result.data;
		return null;
	}

	/**
	 * lastCommentId acts as the paging cursor and size as the page length.
	 */
	public static ResultModel.ZCConmmentListAPIResult GetWithComment(
			String CrowdfundingId, int size, long lastCommentId) {
		return GetByAPIResult2(ResultModel.ZCConmmentListAPIResult.class,
				"/CrowdfundingComment/GetByCrowdfundingId?CrowdfundingId=%s&size=%s&lastCommentId=%s",
				CrowdfundingId, size, lastCommentId);
	}
}
