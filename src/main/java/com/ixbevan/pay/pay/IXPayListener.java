package com.ixbevan.pay.pay;

/**
 * Result of one pay call.
 */
public interface IXPayListener {
	public void onSuccess(IXPayResult result);

	public void onPending(IXPayResult result);

	/**
	 * A failure carries only a text, not an IXPayResult.
	 */
	public void onFail(String result);
}
