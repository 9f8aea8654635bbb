/*
 * Plain name and number pair for one contact.
 */
package com.melnodor.zc.app.models;

/**
 * 本类的功能描述：存储通信录联系人
 */
public class Tongxunlu {
    public String name;
    public String number;
}
