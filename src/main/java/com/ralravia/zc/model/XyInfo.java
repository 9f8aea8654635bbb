package com.ralravia.zc.model;

/**
 * An entry of the user's wish lists (wishes, comments, likes, replies): the wish or star hope it
 * belongs to (YWId, ZCId), the comment that pages the list (CommentId), its texts, picture and
 * date parts. IsPic is 0 for an entry without a picture.
 */
public class XyInfo {
	private String YWId;
	private String ZCId;
	private String CommentId;
	private String Title;
	private String Description;
	private String Content;
	private String CommentContent;
	private String Image;
	private String BgColor;
	private int IsPic;
	private String PicCount;
	private String Day;
	private String Month;
	private String Time;

	public String getYWId() {
		return YWId;
	}

	public String getZCId() {
		return ZCId;
	}

	public String getCommentId() {
		return CommentId;
	}

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}

	public String getContent() {
		return Content;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public String getImage() {
		return Image;
	}

	public String getBgColor() {
		return BgColor;
	}

	public int getIsPic() {
		return IsPic;
	}

	public String getPicCount() {
		return PicCount;
	}

	public String getDay() {
		return Day;
	}

	public String getMonth() {
		return Month;
	}

	public String getTime() {
		return Time;
	}
}
