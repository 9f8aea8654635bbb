/*
 * Carries one record of mixed-kind data in a single Serializable object, so it can be passed whole
 * through Java serialization. The common fields give the item's type, id, title, content, time and
 * count. Later groups sit under headings for circle join requests, circle replies, likes and
 * comment lists. Fields a record does not use stay null, or 0 for the long fields. Each getter or
 * setter only reads or assigns one field, so for the public fields that have accessors, a direct
 * write and a setter call have the same effect.
 */
package com.melnodor.zc.db;

import java.io.Serializable;

public class Allleixing implements Serializable{
	/**
	 * Unlike the String ids, this is a primitive long, so an unset record reads 0 rather than
	 * null.
	 */
	public long PassportId;/* 登录id*/
	public String UniqueId;/* 唯一标识*/
	public String DataType;
	public String DataId;
	public String DataTitle;
	public String DataContent;
	public String DataTime;
	public String Num;
	/*-------------加入圈子的--------------*/
	private String RequestId;/* 申请Id*/
	private String ActionUserId;/* 用户ID*/
	private String ActionUserClientId;/* 设备Id*/
	private String ActionUserName;/* 用户名称*/
	private String ActionUserLogo;/* 用户头像*/
	private String Description;/* 加入圈子留言*/
	/*-------------圈子被回复的--------------*/
	private String Title;/*圈子标题*/
	private String Content;/*原始内容*/
	private String Remark;/*回复内容*/
	private String CircleTitle;/*圈子标题*/
	private String CircleId;
	/**
	 * Kept apart from TrendId below: the two names differ only in case, each has its own getter
	 * and setter, and setting one leaves the other unchanged.
	 */
	private String trendid;
	/*-------------赞一个--------------*/
	private String TrendId;
	private String ParentCommentId;
	/**
	 * DataType2 and DataImage are public, so they can be set directly as well as through
	 * setDataType2 and setDataImage.
	 */
	public String DataType2;
	public String DataImage;
	/*--------------列表拉取资料----------------*/
	private String CommentId;
	private String CommentContent;
	private String CommentUserId;
	private String CommentUserName;
	private String CommentUserLogo;
	/**
	 * Has no getter or setter here, so code uses the field directly, and as a long it defaults to
	 * 0.
	 */
	public long VedioId;
	
	public String getActionUserClientId() {
		return ActionUserClientId;
	}
	/**
	 * Assigns through this because the parameter has the same name as the field; without it the
	 * parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setActionUserClientId(String ActionUserClientId) {
		this.ActionUserClientId = ActionUserClientId;
	}
	public String getRequestId() {
		return RequestId;
	}
	public void setRequestId(String requestId) {
		RequestId = requestId;
	}
	public String getActionUserId() {
		return ActionUserId;
	}
	public void setActionUserId(String actionUserId) {
		ActionUserId = actionUserId;
	}
	public String getActionUserName() {
		return ActionUserName;
	}
	public void setActionUserName(String actionUserName) {
		ActionUserName = actionUserName;
	}
	public String getActionUserLogo() {
		return ActionUserLogo;
	}
	public void setActionUserLogo(String actionUserLogo) {
		ActionUserLogo = actionUserLogo;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getCircleId() {
		return CircleId;
	}
	public void setCircleId(String circleId) {
		CircleId = circleId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * Returns the lower-case trendid field, not TrendId; getTrendId reads the other one.
	 */
	public String getTrendid() {
		return trendid;
	}
	public void setTrendid(String trendid) {
		this.trendid = trendid;
	}
	public String getCircleTitle() {
		return CircleTitle;
	}
	public void setCircleTitle(String circleTitle) {
		CircleTitle = circleTitle;
	}
	public long getPassportId() {
		return PassportId;
	}
	/**
	 * Assigns the same public field a direct write would, so both routes stay equivalent.
	 */
	public void setPassportId(long passportId) {
		PassportId = passportId;
	}
	public String getUniqueId() {
		return UniqueId;
	}
	public void setUniqueId(String uniqueId) {
		UniqueId = uniqueId;
	}
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	public String getDataId() {
		return DataId;
	}
	public void setDataId(String dataId) {
		DataId = dataId;
	}
	public String getDataTitle() {
		return DataTitle;
	}
	public void setDataTitle(String dataTitle) {
		DataTitle = dataTitle;
	}
	public String getDataContent() {
		return DataContent;
	}
	public void setDataContent(String dataContent) {
		DataContent = dataContent;
	}
	public String getDataTime() {
		return DataTime;
	}
	public void setDataTime(String dataTime) {
		DataTime = dataTime;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getDataType2() {
		return DataType2;
	}
	public void setDataType2(String dataType2) {
		DataType2 = dataType2;
	}
	public String getDataImage() {
		return DataImage;
	}
	public void setDataImage(String dataImage) {
		DataImage = dataImage;
	}
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getCommentUserId() {
		return CommentUserId;
	}
	public void setCommentUserId(String commentUserId) {
		CommentUserId = commentUserId;
	}
	public String getCommentUserName() {
		return CommentUserName;
	}
	public void setCommentUserName(String commentUserName) {
		CommentUserName = commentUserName;
	}
	public String getCommentUserLogo() {
		return CommentUserLogo;
	}
	public void setCommentUserLogo(String commentUserLogo) {
		CommentUserLogo = commentUserLogo;
	}
	/**
	 * Returns TrendId, which setTrendid never touches.
	 */
	public String getTrendId() {
		return TrendId;
	}
	public void setTrendId(String trendId) {
		TrendId = trendId;
	}
	public String getParentCommentId() {
		return ParentCommentId;
	}
	public void setParentCommentId(String parentCommentId) {
		ParentCommentId = parentCommentId;
	}
	
}
