/*
 * Update information for the app. The name fields can only be set, while versionName, versionNo
 * and downloadUrl can be read back; versionNo is a string, so any numeric comparison needs parsing
 * by the caller.
 */
package com.landelio.car.entity;

/**
 * 可更新的版本
 */
public class VersionEntity {

	private String appName;
	private String apkName;
	private String versionName;
	private String versionNo;
	private String downloadUrl;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
