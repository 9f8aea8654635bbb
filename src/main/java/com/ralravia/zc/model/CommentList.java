package com.ralravia.zc.model;

import com.solderel.app.models.Comment;

import java.util.List;

/**
 * A page of the user's replies to star dreams; data is null when the user has none.
 */
public class CommentList {
	private List<Comment> data;

	public List<Comment> getData() {
		return data;
	}
}
