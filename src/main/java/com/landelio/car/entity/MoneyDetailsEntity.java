/*
 * Holds one fee record as plain String fields with getters and setters, and is Serializable so it
 * can be passed whole. Amounts are text too, so callers must parse them before any arithmetic or
 * numeric comparison.
 */
package com.landelio.car.entity;

import java.io.Serializable;

/**
 * 代收费用详情
 * 
 */
public class MoneyDetailsEntity  implements Serializable {
	/**
	 * As strings, 10 and 10.00 are unequal even though they name the same number. Any difference
	 * between amt and actualamt has to be computed after parsing.
	 */
	private String actualamt;
	
	private String amt;
	
	private String costtype;
	
	private String ddid;
	
	private String id;
	
	private String verifystatus;
	
	private String codedesc;

	
	public String getId() {
		return id;
	}


	
	public String getCodedesc() {
		return codedesc;
	}



	public void setCodedesc(String codedesc) {
		this.codedesc = codedesc;
	}



	public void setId(String id) {
		this.id = id;
	}


	public String getAmt() {
		return amt;
	}



	public void setAmt(String amt) {
		this.amt = amt;
	}



	public String getDdid() {
		return ddid;
	}



	public void setDdid(String ddid) {
		this.ddid = ddid;
	}



	public String getActualamt() {
		return actualamt;
	}



	public void setActualamt(String actualamt) {
		this.actualamt = actualamt;
	}



	public String getCosttype() {
		return costtype;
	}



	public void setCosttype(String costtype) {
		this.costtype = costtype;
	}



	public String getVerifystatus() {
		return verifystatus;
	}



	public void setVerifystatus(String verifystatus) {
		this.verifystatus = verifystatus;
	}

	
	
}
