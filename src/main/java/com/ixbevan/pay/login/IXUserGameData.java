/*
 * Holds one game role's profile: id, name, level, balance, VIP level, party, zone and two times,
 * filled through setters such as those called by IXPayDispatcher.convertPlayerData. The String
 * getters never return null. Each replaces a missing value with a default and writes that default
 * back into its field, so later reads and toString see it. Id, level, VIP level and zone id
 * default to "1" when null or empty, balance defaults to "0", and name, party and zone name become
 * "" only when null. toString reads the fields directly, so it shows null for any value that no
 * getter has filled yet.
 */
package com.ixbevan.pay.login;

import android.text.TextUtils;

public class IXUserGameData {
	/**
	 * Any of these may be null until its getter is first called.
	 */
	private String userRoleId, userRoleName, userRoleLevel, userBalance, userVipLevel, userPartyName, userZoneId ,userZoneName;
	/**
	 * Both times default to 0 and have no getter fallback; convertPlayerData reads them as longs
	 * in one key scheme and as ints in the other.
	 */
	private long userRoleCreateTime, userRoleLevelUpTime;
	
	public IXUserGameData(){
		
	}

	public String getUserBalance() {
		// An empty string counts as missing here, the same as null, unlike the name-style getters,
		// which replace only null.
		if(TextUtils.isEmpty(userBalance))
			userBalance = "0";
		return userBalance;
	}

	public String getUserPartyName() {
		if(userPartyName == null)
			userPartyName = "";
		return userPartyName;
	}

	public long getUserRoleCreateTime() {
		return userRoleCreateTime;
	}

	public String getUserRoleId() {
		if(TextUtils.isEmpty(userRoleId))
			userRoleId = "1";
		return userRoleId;
	}

	public String getUserRoleLevel() {
		if(TextUtils.isEmpty(userRoleLevel))
			userRoleLevel = "1";
		return userRoleLevel;
	}

	public long getUserRoleLevelUpTime() {
		return userRoleLevelUpTime;
	}

	public String getUserRoleName() {
		if(userRoleName == null)
			userRoleName = "";
		return userRoleName;
	}

	public String getUserVipLevel() {
		if(TextUtils.isEmpty(userVipLevel))
			userVipLevel = "1";
		return userVipLevel;
	}

	public String getUserZoneId() {
		if(TextUtils.isEmpty(userZoneId))
			userZoneId = "1";
		return userZoneId;
	}

	public String getUserZoneName() {
		if(userZoneName == null)
			userZoneName = "";
		return userZoneName;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public void setUserPartyName(String userPartyName) {
		this.userPartyName = userPartyName;
	}

	public void setUserRoleCreateTime(long userRoleCreateTime) {
		this.userRoleCreateTime = userRoleCreateTime;
	}

	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}

	public void setUserRoleLevel(String userRoleLevel) {
		this.userRoleLevel = userRoleLevel;
	}

	public void setUserRoleLevelUpTime(long userRoleLevelUpTime) {
		this.userRoleLevelUpTime = userRoleLevelUpTime;
	}

	public void setUserRoleName(String userRoleName) {
		this.userRoleName = userRoleName;
	}

	public void setUserVipLevel(String userVipLevel) {
		this.userVipLevel = userVipLevel;
	}

	public void setUserZoneId(String userZoneId) {
		this.userZoneId = userZoneId;
	}

	public void setUserZoneName(String userZoneName) {
		this.userZoneName = userZoneName;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("userRoleId:")
			.append(userRoleId).append(", userRoleName:")
			.append(userRoleName).append(", userRoleLevel:")
			.append(userRoleLevel).append(", userRoleCreateTime:")
			.append(userRoleCreateTime).append(", userRoleLevelUpTime:")
			.append(userRoleLevelUpTime).append(", userBalance:")
			.append(userBalance).append(", userVipLevel:")
			.append(userVipLevel).append(", userZoneId:")
			.append(userZoneId).append(", userZoneName:")
			.append(userZoneName).append(", userPartyName:")
			.append(userPartyName);
		
		return sb.toString();
	}
}
