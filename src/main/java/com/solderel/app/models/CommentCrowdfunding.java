/*
 * Groups crowdfunding comments under one date, given as Year, Month and Day strings, with a day
 * count and LastCommentId.
 */
package com.solderel.app.models;

import java.util.List;

public class CommentCrowdfunding {
	 
	 public String Year;
	 public String Month;
	 public String Day;
	 public int DayCount;
	 public long LastCommentId;
	 public List<CommentCrowdfundingComments>Comments;
	 
	 /**
	  * One comment entry with its date key, image, title, texts and crowdfunding id.
	  */
	 public class CommentCrowdfundingComments{
		 public String YearMonthDay;
		 public long CommentId;
	     public String ImageUrl;
		 public String Title;
		 public String Description;
		 public String Time;
		 public String ReplyNickName;
		 public String CrowdfundingId;
		 public String Contents;
		 public String CreatedTime;
	 }
	
}
