/*
 * Plain holder for a location result; the coordinates are strings, so callers check isError before
 * parsing them.
 */
package com.landelio.car.entity;

/**
 * 定位结果（文本），失败时error为true，经纬度为空
 */
public class LocationEntity {

	private boolean error;
	private String latitude;
	private String longitude;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
