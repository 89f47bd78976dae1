/*
 * Helpers for AMapLocation results: one copies coordinates into a LocationEntity, one builds a
 * readable multi-line report, and three constants are message codes for location start, finish and
 * stop. Both methods are synchronized on the class, so concurrent calls run one at a time.
 */
package com.landelio.car.utils;

import com.amap.api.location.AMapLocation;
import com.landelio.car.entity.LocationEntity;

public class Utils {

	public static final int MSG_LOCATION_START = 0;
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_STOP = 2;

	/**
	 * 如果定位回来成功，把定位信息返回，如果失败，则把经度纬度置空
	 */
	public synchronized static LocationEntity getLocation(AMapLocation location,LocationEntity locationentity) {
		// A null location returns null and leaves locationentity untouched. Otherwise the same
		// entity that was passed in is filled and returned.
		if (null == location) {
			return null;
		}
		// Error code 0 means success. The coordinates are stored as decimal strings, e.g. 31.2
		// becomes "31.2".
		if (location.getErrorCode() == 0) {
			locationentity.setError(false);
			locationentity.setLatitude(location.getLatitude()+"");
			locationentity.setLongitude(location.getLongitude()+"");
		} else {
			// On failure the entity is flagged and both coordinates become empty strings.
			locationentity.setError(true);
			locationentity.setLatitude("");
			locationentity.setLongitude("");
		}
		return locationentity;
	}	
	
	/**
	 * 根据定位结果返回定位信息的字符串
	 */
	public synchronized static String getLocationStr(AMapLocation location) {
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// errCode等于0代表定位成功，其他的为定位失败
		if (location.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");
			// The provider is compared case-insensitively with "gps". GPS fixes add speed, bearing
			// and satellite count; other fixes add the address fields.
			if (location.getProvider().equalsIgnoreCase("gps")) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : "
						+ location.getSatellites() + "\n");
			} else {
				// 提供者是GPS时是没有以下信息的
				sb.append("国    家    : " + location.getCountry() + "\n");
				sb.append("省            : " + location.getProvince() + "\n");
				sb.append("市            : " + location.getCity() + "\n");
				sb.append("城市编码 : " + location.getCityCode() + "\n");
				sb.append("区            : " + location.getDistrict() + "\n");
				sb.append("区域 码   : " + location.getAdCode() + "\n");
				sb.append("地    址    : " + location.getAddress() + "\n");
				sb.append("兴趣点    : " + location.getPoiName() + "\n");
			}
		} else {
			// 定位失败
			sb.append("定位失败" + "\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		return sb.toString();
	}
}
