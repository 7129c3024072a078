// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span is acted on.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/* ms between fixes while the client is started; 0 gives one fix */
	public void setScanSpan(int scanSpan) {
		// Any span above 0 repeats here, while Baidu's SDK gives a single fix for spans under
		// 1000.
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
