/*
 * A serializable pair of a name string and an avatar string, with no behaviour.
 */
package com.solderel.app.models;

import java.io.Serializable;

/**
 * 粉粉排行
 *
 */
public class Fanorder implements Serializable {
	public  String NickName;
	public  String Avatar;
}
