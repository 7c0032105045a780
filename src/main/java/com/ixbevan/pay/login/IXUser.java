/*
 * Holds the result of a platform login: pay channel, channel user id and name, and the token, time
 * and sign strings. The constructor sets every value once, and there are no setters, so the
 * getters only read. The dispatcher's procLoginData reads getChannelUserId when it initialises
 * CRM. toString prints every field, including the token and the sign.
 */
package com.ixbevan.pay.login;

/**
 * IXSDK用户对象
 * 
 * @see com.ixbevan.pay.login.IXUserActionListener
 */
public class IXUser {
	/**
	 * 平台用户Token
	 */
	private String ixToken = "";
	
	/**
	 * 平台用户UID
	 */
	private String channelUserId = "";
	
	/**
	 * 平台用户名
	 */
	private String channelUserName = "";
	
	/**
	 * 充值通道
	 */
	private String payChannel = "";
	
	private String ixTime = "";
	
	private String ixSign = "";
	
	/**
	 * Every field is overwritten here, so the "" initialisers never survive and a null argument
	 * stays null.
	 */
	public IXUser(String payChannel, String channelUserId, String channelUserName, String ixToken, String ixTime, String ixSign){
		this.payChannel = payChannel;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
		this.ixToken = ixToken;
		this.ixTime = ixTime;
		this.ixSign = ixSign;
	}
	public String getChannelUserId() {
		return channelUserId;
	}
	
	public String getChannelUserName() {
		return channelUserName;
	}
	
	public String getIXSign() {
		return ixSign;
	}
	
	public String getIXTime() {
		return ixTime;
	}
	
	public String getIXToken() {
		return ixToken;
	}
	
	/**
	 * 获取支付渠道
	 */
	public String getPayChannel(){
		return payChannel;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("payChannel=").append(payChannel)
		  .append(", channelUserId=").append(channelUserId)
		  .append(", channelUserName=").append(channelUserName)
		  .append(", ixToken=").append(ixToken)
		  .append(", ixTime=").append(ixTime)
		  .append(", ixSign=").append(ixSign);
		return sb.toString();
	}
}
