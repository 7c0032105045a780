/* Stand-in for the Baidu platform SDK's order, which no registry serves. */
package com.baidu.platformsdk;

public class PayOrderInfo {
	String cooperatorOrderSerial;
	String productName;
	long totalPriceCent;
	int ratio;
	String extInfo;

	public void setCooperatorOrderSerial(String serial) {
		cooperatorOrderSerial = serial;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public void setTotalPriceCent(long cents) {
		totalPriceCent = cents;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	@Override
	public String toString() {
		return cooperatorOrderSerial + "," + productName + "," + totalPriceCent + "," + ratio + "," + extInfo;
	}
}
