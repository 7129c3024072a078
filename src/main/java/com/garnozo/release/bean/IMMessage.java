/*
 * A message whose sender, receiver, content, type and send time are all strings, made Parcelable
 * so Android components can pass it to each other. writeToParcel and IMMessageCreator must agree
 * on the order of the fields.
 */
package com.garnozo.release.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IMMessage implements Parcelable {
	
	// 发送者
	private String sender;
	// 接收者
	private String receiver;
	// 消息内容
	private String content;
	// 消息体类型
	private String type;
	
	private String sendTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(sender);
		parcel.writeString(receiver);
		parcel.writeString(content);
		parcel.writeString(sendTime);
		parcel.writeString(type);
	}
	
	/**
	 * Android finds a public static final field named CREATOR when it rebuilds instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new IMMessageCreator();
}
