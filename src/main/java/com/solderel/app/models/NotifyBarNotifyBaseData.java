/*
 * Holds a single Node string and has no behaviour.
 */
package com.solderel.app.models;

/**
 * 通知基本格式
 *
 */
public class NotifyBarNotifyBaseData {
	public String Node;
}
