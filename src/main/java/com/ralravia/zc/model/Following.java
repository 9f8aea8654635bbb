/*
 * Maps one followed user both to the following table, through the ORM column annotations, and from
 * JSON, where uid, uname, utype and img_small fill fid, fname, type and pic.
 */
package com.ralravia.zc.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.google.gson.annotations.SerializedName;

/**
 * 用户关注表
 */
@Table(name = "following")
public class Following {

    @Id
    @Column(name="id")
    public int id;
	
	//关注的用户ID
	@Column(name="fid")
    @SerializedName("uid")
	public long fid;
	
	//关注的用户名称
	@Column(name="fname")
    @SerializedName("uname")
	public String fname;
	
	//关注的用户用户类型
	@Column(name="type")
    @SerializedName("utype")
	public int type;
	
	//关注的用户头像 url
	@Column(name="pic")
    @SerializedName("img_small")
	public String pic;
	
	//关注的用户 个人信息签名
	@Column(name="signature")
    public String signature;
	
	//关注的用户 状态：是否被屏蔽
	@Column(name="state")
    public int state;

	//关注的用户 是否在大屏之中显示未读信息，
	@Column(name="has_news")
    public int has_news;

	// 关注的用户所发最后一个计划的时间
	@Column(name="last_post_time")
    public long last_post_time;

	@Column(name="ctime")
	public long ctime;

	public LastPost last_post;

    public class LastPost{

        public String title;

        public long publish_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Prefers the nested post's publish_time when last_post is present and falls back to the
     * last_post_time column otherwise; for example a null last_post with last_post_time 500
     * returns 500.
     */
    public long getLastPostTime() {
        return last_post != null ? last_post.publish_time : last_post_time;
    }
}
