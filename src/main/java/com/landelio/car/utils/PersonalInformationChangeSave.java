/*
 * Carries a driver's identity, vehicle, bank and port details as one Serializable bean, so it can
 * travel in an Intent extra and be stored through the xUtils DbUtils layer. Every field is a
 * String, including the two iscar fields. userId has a setter but no getter, so other code can set
 * the key but cannot read it back through this class.
 */
package com.landelio.car.utils;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 司机的实名及车辆资料，界面间传递并用DbUtils缓存（主键为userId）
 */
public class PersonalInformationChangeSave implements Serializable {

	@Id
	private String userId;
	private String name;
	private String idcard;
	private String carNum;
	private String carZhong;
	private String bank;
	private String cardno;
	private String portname;
	private String portid;
	private String iscarDan;
	private String iscarDouble;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarZhong() {
		return carZhong;
	}

	public void setCarZhong(String carZhong) {
		this.carZhong = carZhong;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getPortname() {
		return portname;
	}

	public void setPortname(String portname) {
		this.portname = portname;
	}

	public String getPortid() {
		return portid;
	}

	public void setPortid(String portid) {
		this.portid = portid;
	}

	public String getIscarDan() {
		return iscarDan;
	}

	public void setIscarDan(String iscarDan) {
		this.iscarDan = iscarDan;
	}

	public String getIscarDouble() {
		return iscarDouble;
	}

	public void setIscarDouble(String iscarDouble) {
		this.iscarDouble = iscarDouble;
	}

}
