/*
 * Holds one message record as private strings: sender and receiver ids, names and logo URLs, a
 * title, content and the creation time in two forms. Each getter returns its field exactly as last
 * set, and nothing validates or links one field to another, so a field never set stays null.
 */
package com.ralravia.zc.model;

public class MessageDetail {
	private String Content;
	/**
	 * Created and CreatedText are separate strings with no conversion between them, and setting
	 * one leaves the other as it was.
	 */
	private String Created;
	private String CreatedText;
	/**
	 * MsgId and ObjectId are both plain identifiers kept side by side; no code here ties one to
	 * the other, so either may be null while the other is set.
	 */
	private String MsgId;
	private String ObjectId;
	private String ObjectUserId;
	private String ReceiveUserId;
	private String Receiver;
	private String ReceiverLogoUrl;
	private String SendUserId;
	private String Sender;
	private String SenderLogoUrl;
	private String Title;
	public String getMsgId() {
		return MsgId;
	}
	
	public void setMsgId(String msgId) {
		MsgId = msgId;
	}
	public String getObjectId() {
		return ObjectId;
	}
	public void setObjectId(String objectId) {
		ObjectId = objectId;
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
	public String getCreated() {
		return Created;
	}
	public void setCreated(String created) {
		Created = created;
	}
	public String getCreatedText() {
		return CreatedText;
	}
	public void setCreatedText(String createdText) {
		CreatedText = createdText;
	}
	public String getSendUserId() {
		return SendUserId;
	}
	public void setSendUserId(String sendUserId) {
		SendUserId = sendUserId;
	}
	public String getSender() {
		return Sender;
	}
	public void setSender(String sender) {
		Sender = sender;
	}
	public String getSenderLogoUrl() {
		return SenderLogoUrl;
	}
	public void setSenderLogoUrl(String senderLogoUrl) {
		SenderLogoUrl = senderLogoUrl;
	}
	public String getReceiveUserId() {
		return ReceiveUserId;
	}
	public void setReceiveUserId(String receiveUserId) {
		ReceiveUserId = receiveUserId;
	}
	public String getReceiver() {
		return Receiver;
	}
	public void setReceiver(String receiver) {
		Receiver = receiver;
	}
	public String getReceiverLogoUrl() {
		return ReceiverLogoUrl;
	}
	public void setReceiverLogoUrl(String receiverLogoUrl) {
		ReceiverLogoUrl = receiverLogoUrl;
	}
	public String getObjectUserId() {
		return ObjectUserId;
	}

	public void setObjectUserId(String objectUserId) {
		ObjectUserId = objectUserId;
	}
	
	
}
