/*
 * Balance total with card number and bank, all stored as strings; only the total has a getter.
 */
package com.landelio.car.entity;

/**
 * 余额及银行卡
 */
public class RemainingEntity {

	private String amtsum;
	private String cardno;
	private String bank;

	public String getAmtsum() {
		return amtsum;
	}

	public void setAmtsum(String amtsum) {
		this.amtsum = amtsum;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

}
