/*
 * Holds one record as eighteen string fields. It is filled by Gson from JSON or by the all-fields
 * constructor, and passed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the fields in exactly the same order, because a Parcel
 * carries values by position, not by name.
 */
package com.landelio.car.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The field names serve as JSON keys for Gson and, lowercased as written, as the map keys in
 * DealJsonData.getData. Renaming a field therefore changes both the JSON key it matches and the
 * map key it gets.
 */
public class DingDanShuJu implements Parcelable {
	String sl;
	String qdwz;
	String ddfj;
	String remark;
	String gxbh;
	String sjhm;
	String dhhm;
	String ddsj;
	String fbr;
	String hwmc;
	String ddzt;
	String zdwz;
	String lxr;
	String yfje;
	String ddid;
	String sfsj;
	String zl;
	String fbsj;

	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getQdwz() {
		return qdwz;
	}

	public void setQdwz(String qdwz) {
		this.qdwz = qdwz;
	}

	public String getDdfj() {
		return ddfj;
	}

	public void setDdfj(String ddfj) {
		this.ddfj = ddfj;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getGxbh() {
		return gxbh;
	}

	public void setGxbh(String gxbh) {
		this.gxbh = gxbh;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getDhhm() {
		return dhhm;
	}

	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}

	public String getDdsj() {
		return ddsj;
	}

	public void setDdsj(String ddsj) {
		this.ddsj = ddsj;
	}

	public String getFbr() {
		return fbr;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public String getHwmc() {
		return hwmc;
	}

	public void setHwmc(String hwmc) {
		this.hwmc = hwmc;
	}

	public String getDdzt() {
		return ddzt;
	}

	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
	}

	public String getZdwz() {
		return zdwz;
	}

	public void setZdwz(String zdwz) {
		this.zdwz = zdwz;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getYfje() {
		return yfje;
	}

	public void setYfje(String yfje) {
		this.yfje = yfje;
	}

	public String getDdid() {
		return ddid;
	}

	public void setDdid(String ddid) {
		this.ddid = ddid;
	}

	public String getSfsj() {
		return sfsj;
	}

	public void setSfsj(String sfsj) {
		this.sfsj = sfsj;
	}

	public String getZl() {
		return zl;
	}

	public void setZl(String zl) {
		this.zl = zl;
	}

	public String getFbsj() {
		return fbsj;
	}

	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}

	/**
	 * Gson builds instances through this no-argument constructor and then sets the fields by
	 * reflection.
	 */
	public DingDanShuJu() {
	}

	/**
	 * The parameters follow the field order, which is also the parcel order.
	 */
	public DingDanShuJu(String sl, String qdwz, String ddfj, String remark,
			String gxbh, String sjhm, String dhhm, String ddsj, String fbr,
			String hwmc, String ddzt, String zdwz, String lxr, String yfje,
			String ddid, String sfsj, String zl, String fbsj) {
		this.sl = sl;
		this.qdwz = qdwz;
		this.ddfj = ddfj;
		this.remark = remark;
		this.gxbh = gxbh;
		this.sjhm = sjhm;
		this.dhhm = dhhm;
		this.ddsj = ddsj;
		this.fbr = fbr;
		this.hwmc = hwmc;
		this.ddzt = ddzt;
		this.zdwz = zdwz;
		this.lxr = lxr;
		this.yfje = yfje;
		this.ddid = ddid;
		this.sfsj = sfsj;
		this.zl = zl;
		this.fbsj = fbsj;
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout. Any field that is added or moved must change the same
		// way in the Parcel constructor. writeString accepts null, so null fields come back as
		// null.
		dest.writeString(sl);
		dest.writeString(qdwz);
		dest.writeString(ddfj);
		dest.writeString(remark);
		dest.writeString(gxbh);
		dest.writeString(sjhm);
		dest.writeString(dhhm);
		dest.writeString(ddsj);
		dest.writeString(fbr);
		dest.writeString(hwmc);
		dest.writeString(ddzt);
		dest.writeString(zdwz);
		dest.writeString(lxr);
		dest.writeString(yfje);
		dest.writeString(ddid);
		dest.writeString(sfsj);
		dest.writeString(zl);
		dest.writeString(fbsj);
	}

	 /**
	  * The platform looks up this static field by name to rebuild instances from a Parcel.
	  */
	 public static final Parcelable.Creator<DingDanShuJu> CREATOR = new Parcelable.Creator<DingDanShuJu>() {
	        @Override
	        public DingDanShuJu createFromParcel(Parcel in) {
	            return new DingDanShuJu(in);
	        }

	        @Override
	        public DingDanShuJu[] newArray(int size) {
	            // Used when arrays are unparcelled; each slot starts as null.
	            return new DingDanShuJu[size];
	        }
	    };

	 private DingDanShuJu(Parcel in) {
		 // Reads back in the order writeToParcel wrote. A mismatch would shift every later field
		 // into the wrong slot.
		 sl = in.readString();
		 qdwz = in.readString();
		 ddfj = in.readString();
		 remark = in.readString();
		 gxbh = in.readString();
		 sjhm = in.readString();
		 dhhm = in.readString();
		 ddsj = in.readString();
		 fbr = in.readString();
		 hwmc = in.readString();
		 ddzt = in.readString();
		 zdwz = in.readString();
		 lxr = in.readString();
		 yfje = in.readString();
		 ddid = in.readString();
		 sfsj = in.readString();
		 zl = in.readString();
		 fbsj = in.readString();
	    }

}
