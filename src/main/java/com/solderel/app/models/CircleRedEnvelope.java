/*
 * Red envelope result for a club: logo, gold value and name, a message, share fields, and a
 * TuHaoBang list of TuHao rows holding each user's profile and gold value.
 */
package com.solderel.app.models;

import java.util.List;

public class CircleRedEnvelope {
	public String Logo;
	public String GoldValue;
	public String CircleName;
	public String message;
	public String ShareTitle;
	public String ShareUrl;
	public String ShareContent;
	public String SharePic;
	public List<TuHao>TuHaoBang;
	
	
	public class TuHao{
		public String NickName;
		public String Level;
		public long PassportId;
		public String Gender;
		public String GoldValue;
		public String Avatar;
	}
	
	
}
