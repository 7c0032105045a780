package com.ixbevan.pay.pay;

/**
 * The order a pay result is about and who paid it.
 */
public class IXPayResult {
	/**
	 * All fields are final, so a result does not change once made.
	 */
	public final String orderId;
	public final String channelUserId;
	public final String channelUserName;

	public IXPayResult(String orderId, String channelUserId, String channelUserName) {
		this.orderId = orderId;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
	}
}
