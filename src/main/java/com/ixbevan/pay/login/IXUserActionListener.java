/*
 * Callbacks the SDK makes to the game on login success with an IXUser, on login failure and on
 * logout.
 */
package com.ixbevan.pay.login;

public interface IXUserActionListener {
	/**
	 * 登录成功并且取到平台用户ID之后会主动回调此方法
	 */
	public void onLoginSuccess(IXUser user);
	/**
	 * 当SDK内部的登录过程失败时，会主动回调此方法
	 */
	public void onLoginFail(String errMsg);
	/**
	 * 当SDK内部注销后，会主动回调此方法
	 */
	public void onLogout();
}
