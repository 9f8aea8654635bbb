/*
 * Extends Friend with a desc string that Gson reads from the JSON key "subtitle" and that is
 * stored in column "desc" of table "newfriend".
 */
package com.ralravia.zc.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name="newfriend")
public class NewFriend extends Friend {

	@Column(name="desc")
	@SerializedName("subtitle")
	public String desc="";
	
}
