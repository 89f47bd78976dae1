/*
 * Holds one order record as plain fields with getters and setters, and is Serializable so it can
 * be passed whole. Only getGxbh transforms data: it turns stored codes 1 to 5 into container
 * labels and returns anything else unchanged. setGxbh and toString keep the raw code. Numeric
 * fields default to 0 and string fields to null until set.
 */
package com.landelio.car.entity;

import java.io.Serializable;

/**
 * 提货单信息
 */
public class DaiJieDanEntity implements Serializable {

	private String qdwz;// 起点位置
	private String remark;// 备注
	private String fbsj;// 发布时间
	private String ddsj;// 接单时间
	private String arrivedate;// 期望到场日期
	private String arrivetime;// 期望到场时间
	private String hwmc;// 货物名称
	private String gxbh;// 柜型
	/**
	 * Count and weight are ints, so fractional values cannot be stored. An unset value reads as 0,
	 * the same as an explicit zero.
	 */
	private int sl;// 数量
	private int zl;// 重量
	private String companyname;// 公司名字
	private String orderaddress;// 收货公司地址
	private String lxr;// 联系人
	private String dhhm;// 电话号码
	private String zdwz;// 终点位置
	private String invoicetype;// 发票类型
	private String fbr;// 发布人
	/**
	 * Stored as ints and described as whether-flags in the field comments. Nothing here checks
	 * their range, so any int is accepted, and 0 is also the unset value.
	 */
	private int sfsj;// 是否送集装箱公司
	private int sfst;// 是否送提货点
	private String ddfj;// 订单附近
	private String sjhm;// 发布人手机号
	private int number;// 派单数量
	private int dangerous;// 是否危险
	/**
	 * Status held as free text; this class defines no allowed values.
	 */
	private String ddzt;// 订单状态
	private int sffp;// 是否开发票
	private String email;// 邮箱
	/**
	 * The only double field. Binary floating point stores many decimals only approximately, 0.1
	 * for example, so compare or sum it with care.
	 */
	private double yfje;
	/**
	 * Kept as a String, so ids compare by text; for example 007 and 7 differ.
	 */
	private String ddid;// 订单id

	/**
	 * Also an int, so it holds only whole units.
	 */
	private int volume;// 体积

	private String containerno;// 一箱一票柜号

	private String containerowner;// 柜主代码

	private String ownername;// 货主姓名

	private String billofladingno;// 提单号

	private String sealno;// 铅封号

	private String othercontainerno;// 关联柜号

	private String othersealno;// 关联铅封号

	private String settlement;// 结算单位

	/**
	 * Like ddzt, these are strings rather than enums or booleans, so callers must compare the
	 * exact text.
	 */
	private String paystatus;// 支付状态

	private String isjudge;// 司机是否评价

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getOthercontainerno() {
		return othercontainerno;
	}

	public void setOthercontainerno(String othercontainerno) {
		this.othercontainerno = othercontainerno;
	}

	public String getOthersealno() {
		return othersealno;
	}

	public void setOthersealno(String othersealno) {
		this.othersealno = othersealno;
	}

	public String getSealno() {
		return sealno;
	}

	public void setSealno(String sealno) {
		this.sealno = sealno;
	}

	public String getBillofladingno() {
		return billofladingno;
	}

	public void setBillofladingno(String billofladingno) {
		this.billofladingno = billofladingno;
	}

	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	public int getSfst() {
		return sfst;
	}

	public void setSfst(int sfst) {
		this.sfst = sfst;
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

	public String getFbsj() {
		return fbsj;
	}

	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}

	public String getDdsj() {
		return ddsj;
	}

	public void setDdsj(String ddsj) {
		this.ddsj = ddsj;
	}

	public String getArrivedate() {
		return arrivedate;
	}

	public void setArrivedate(String arrivedate) {
		this.arrivedate = arrivedate;
	}

	public String getArrivetime() {
		return arrivetime;
	}

	public void setArrivetime(String arrivetime) {
		this.arrivetime = arrivetime;
	}

	public String getHwmc() {
		return hwmc;
	}

	public void setHwmc(String hwmc) {
		this.hwmc = hwmc;
	}

	/**
	 * Calls equals on the constant, so a null code returns null instead of throwing. A stored 4
	 * returns 40HC, while a stored 6 or X20 returns itself. Because the label is returned, reading
	 * it and writing it back through setGxbh replaces the code with its label, which then maps to
	 * itself.
	 */
	public String getGxbh() {
		if ("1".equals(gxbh)) {
			return "X20";
		} else if ("2".equals(gxbh)) {
			return "X40";
		} else if ("3".equals(gxbh)) {
			return "TAKN柜";
		} else if ("4".equals(gxbh)) {
			return "40HC";
		} else if ("5".equals(gxbh)) {
			return "X45";
		} else
			return gxbh;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	/**
	 * Stores the value as given; no validation or conversion happens on write.
	 */
	public void setGxbh(String gxbh) {
		this.gxbh = gxbh;
	}

	public int getSl() {
		return sl;
	}

	public void setSl(int sl) {
		this.sl = sl;
	}

	public int getZl() {
		return zl;
	}

	public void setZl(int zl) {
		this.zl = zl;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getOrderaddress() {
		return orderaddress;
	}

	public void setOrderaddress(String orderaddress) {
		this.orderaddress = orderaddress;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getDhhm() {
		return dhhm;
	}

	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}

	public String getZdwz() {
		return zdwz;
	}

	public void setZdwz(String zdwz) {
		this.zdwz = zdwz;
	}

	public String getInvoicetype() {
		return invoicetype;
	}

	public void setInvoicetype(String invoicetype) {
		this.invoicetype = invoicetype;
	}

	public String getFbr() {
		return fbr;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public int getSfsj() {
		return sfsj;
	}

	public void setSfsj(int sfsj) {
		this.sfsj = sfsj;
	}

	public String getDdfj() {
		return ddfj;
	}

	public void setDdfj(String ddfj) {
		this.ddfj = ddfj;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getDangerous() {
		return dangerous;
	}

	public void setDangerous(int dangerous) {
		this.dangerous = dangerous;
	}

	public String getDdzt() {
		return ddzt;
	}

	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
	}

	public int getSffp() {
		return sffp;
	}

	public void setSffp(int sffp) {
		this.sffp = sffp;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public double getYfje() {
		return yfje;
	}

	public void setYfje(double yfje) {
		this.yfje = yfje;
	}

	public String getDdid() {
		return ddid;
	}

	public void setDdid(String ddid) {
		this.ddid = ddid;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public String getContainerno() {
		return containerno;
	}

	public void setContainerno(String containerno) {
		this.containerno = containerno;
	}

	public String getContainerowner() {
		return containerowner;
	}

	public void setContainerowner(String containerowner) {
		this.containerowner = containerowner;
	}

	public String getIsjudge() {
		return isjudge;
	}

	public void setIsjudge(String isjudge) {
		this.isjudge = isjudge;
	}

	/**
	 * Prints the raw gxbh field rather than the getGxbh label, so a stored 1 shows as gxbh=1. The
	 * result also includes phone numbers, email and names.
	 */
	@Override
	public String toString() {
		return "DaiJieDanEntity [sfst=" + sfst + ", qdwz=" + qdwz + ", remark=" + remark + ", fbsj=" + fbsj + ", ddsj=" + ddsj + ", arrivedate=" + arrivedate
				+ ", arrivetime=" + arrivetime + ", hwmc=" + hwmc + ", gxbh=" + gxbh + ", sl=" + sl + ", zl=" + zl + ", companyname=" + companyname + ", orderaddress="
				+ orderaddress + ", lxr=" + lxr + ", dhhm=" + dhhm + ", zdwz=" + zdwz + ", invoicetype=" + invoicetype + ", fbr=" + fbr + ", sfsj=" + sfsj + ", ddfj="
				+ ddfj + ", sjhm=" + sjhm + ", number=" + number + ", dangerous=" + dangerous + ", ddzt=" + ddzt + ", sffp=" + sffp + ", email=" + email + ", yfje="
				+ yfje + ", ddid=" + ddid + ", volume=" + volume + ", containerno=" + containerno + ", containerowner=" + containerowner + ", ownername=" + ownername
				+ ", billofladingno=" + billofladingno + ", sealno=" + sealno + ", othercontainerno=" + othercontainerno + ", othersealno=" + othersealno + ", settlement="
				+ settlement + ", paystatus=" + paystatus + ", isjudge=" + isjudge + "]";
	}

}
