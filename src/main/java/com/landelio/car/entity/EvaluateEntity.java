/*
 * Profile and rating data for a user, with two separate tag lists. The order count and the score
 * are stored as strings, so callers parse them; RankActivity, for example, falls back to 0 when
 * ordercount or score is empty.
 */
package com.landelio.car.entity;

import java.util.List;

/**
 * 对方资料（姓名、电话、单数、评分）及评价标签
 */
public class EvaluateEntity {

	private String username;
	private String ordercount;
	private String companyname;
	private String comaddress;
	private String userid;
	private String tel;
	/**
	 * Kept as text, e.g. "4.5", and parsed by whoever reads it.
	 */
	private String score;
	/**
	 * Either list can be null when it was never set; RankActivity passes list_driver straight to
	 * its tag layout.
	 */
	private List<EvaluateItemEntity> list_cust;
	private List<EvaluateItemEntity> list_driver;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setComaddress(String comaddress) {
		this.comaddress = comaddress;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<EvaluateItemEntity> getList_cust() {
		return list_cust;
	}

	public void setList_cust(List<EvaluateItemEntity> list_cust) {
		this.list_cust = list_cust;
	}

	public List<EvaluateItemEntity> getList_driver() {
		return list_driver;
	}

	public void setList_driver(List<EvaluateItemEntity> list_driver) {
		this.list_driver = list_driver;
	}

}
