/*
 * Maps one friend entry to the friend table and from JSON, where uid, uname, utype, img_small and
 * status fill fid, fname, type, pic and state; text fields other than signature start empty rather
 * than null.
 */
package com.ralravia.zc.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.google.gson.annotations.SerializedName;

/**
 * 字段我只在关注人列表使用时有效
 * @param phone 手机通讯录中的姓名
 * @param photoId 手机通讯录中的头像
 * @param pinYin 手机通讯录中的姓名拼音
 */
@Table(name = "friend")
public class Friend {

    @Id
    @Column(name="id")
    public int id;

    // 关注的用户ID
    @Column(name="fid")
    @SerializedName("uid")
    public long fid;

    // 关注的用户名称
    @Column(name="fname")
    @SerializedName("uname")
    public String fname = "";

    // 关注的用户用户类型
    @Column(name="type")
    @SerializedName("utype")
    public int type;

    // 关注的用户头像 url
    @Column(name="pic")
    @SerializedName("img_small")
    public String pic = "";

    // 关注的用户 个人信息签名
    @Column(name="signature")
    public String signature;

    // 用户的状态
    @Column(name="state")
    @SerializedName("status")
    public int state = 0;

    // 地理位置
    @Column(name="location")
    public String location = "";

    @Column(name="ctime")
    public String ctime = "";

    /**
     * contactId, phone, photoId and pinYin have no column or JSON-name annotation, unlike the
     * fields above, and start at zero or an empty string.
     */
    public long contactId;

    public String phone = "";

    public long photoId;

    public String pinYin = "";
}
