/*
 * A plain data holder for one cost record: its type and status, the order it belongs to, start and
 * end locations, the amount, a remark, who created it and when, the review or collection date, and
 * the audit time. Every value, including the amount and all dates, is held as a String, so callers
 * do any parsing or formatting. Each field has a getter and setter, and toString prints all twelve
 * fields.
 */
package com.landelio.car.entity;

import java.io.Serializable;

/**
 * It uses standard Java serialization and declares no serialVersionUID, so the default one is
 * computed from the class shape; adding, removing or retyping a field changes it.
 */
public class ReceivedEntity  implements Serializable{
	/**
	 * 成本类型
	 */
	private String costtype;
	/**
	 * 创建时间
	 */
	private String createtime;
	/**
	 * id
	 */
	private String id;
	/**
	 * 终点位置
	 */
	private String zdwz;
	/**
	 * 金额
	 */
	private String amt;
	/**
	 * 起点位置
	 */
	private String qdwz;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 成本状态
	 */
	private String coststatus;
	/**
	 * 创建人
	 */
	private String creater;
	/**
	 * 订单号
	 */
	private String orderid;
	/**
	 * 稽核、领取日期
	 */
	private String bizdate;
	
	
	/**
	 * 审核时间
	 */
	private String audittime;
	
	
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getZdwz() {
		return zdwz;
	}
	public void setZdwz(String zdwz) {
		this.zdwz = zdwz;
	}
	/**
	 * The amount stays text: nothing here checks that it is numeric or how many decimals it has.
	 */
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getQdwz() {
		return qdwz;
	}
	public void setQdwz(String qdwz) {
		this.qdwz = qdwz;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCoststatus() {
		return coststatus;
	}
	public void setCoststatus(String coststatus) {
		this.coststatus = coststatus;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getBizdate() {
		return bizdate;
	}
	public void setBizdate(String bizdate) {
		this.bizdate = bizdate;
	}
	public String getAudittime() {
		return audittime;
	}
	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}
	public String getCosttype() {
		return costtype;
	}
	public void setCosttype(String costtype) {
		this.costtype = costtype;
	}
	@Override
	public String toString() {
		// The fields print in a different order from their declarations, with costtype last.
		return "ReceivedEntity [createtime=" + createtime + ", id=" + id
				+ ", zdwz=" + zdwz + ", amt=" + amt + ", qdwz=" + qdwz
				+ ", remark=" + remark + ", coststatus=" + coststatus
				+ ", creater=" + creater + ", orderid=" + orderid + ", bizdate="
				+ bizdate + ", audittime=" + audittime + ", costtype="
				+ costtype + "]";
	}

	
}
