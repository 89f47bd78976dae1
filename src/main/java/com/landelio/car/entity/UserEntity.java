/*
 * Record of the logged-in driver, holding session values and identity as strings. RankActivity,
 * RedBagActivity, SignActivity and PersonalToShareActivity read userid through
 * MyApplication.getME() and send it with their requests.
 */
package com.landelio.car.entity;

/**
 * 登录的司机
 */
public class UserEntity {

	private String tokenId;
	private String username;
	private String userid;
	private String account;
	private String sessionID;
	private String settlement;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

}
