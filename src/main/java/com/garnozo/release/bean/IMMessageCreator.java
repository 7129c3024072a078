/*
 * Rebuilds IMMessage objects from a Parcel for the Parcelable framework. Both interface methods
 * delegate to typed helpers.
 */
package com.garnozo.release.bean;

import android.os.Parcel;
import android.os.Parcelable;

class IMMessageCreator implements Parcelable.Creator {
	/**
	 * Reads the strings in the order IMMessage.writeToParcel writes them. Reading type before
	 * sendTime would swap those two values.
	 */
	public IMMessage createMessage(Parcel parcel) {
		IMMessage message = new IMMessage();
		message.setSender(parcel.readString());
		message.setReceiver(parcel.readString());
		message.setContent(parcel.readString());
		message.setSendTime(parcel.readString());
		message.setType(parcel.readString());
		return message;
	}

	public IMMessage[] createArray(int size) {
		return new IMMessage[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createMessage(parcel);
	}
}
