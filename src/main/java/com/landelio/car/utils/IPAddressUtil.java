/*
 * Holds the server endpoint URLs for order queries, order status updates, delivery photo upload,
 * login and registration, all on one host.
 */
package com.landelio.car.utils;

public class IPAddressUtil {

	public static final String QUERYORDERDAtASURL = "http://203.0.113.10/hgkc/cusm/order.do?reqCode=queryOrderDatas";
	public static final String UPDATEORDERINFOR = "http://203.0.113.10/hgkc/cusm/order.do?reqCode=updateOrderInfoBySJApp"; // 修改运单状态
	public static final String UPLOADORDERF = "http://203.0.113.10/hgkc/cusm/order.do?reqCode=uploadOrderFJ_gh";  //送货点送货照片上传
	public static final String QUERYORDERBYORDERID = "http://203.0.113.10/hgkc/cusm/order.do?reqCode=queryOrderByOrderID";
	
	/**
	 * Ends with "?" and no reqCode, so request parameters must be appended.
	 */
	public static final String LOGINURL = "http://203.0.113.10/hgkc/login.do?";													// 司机登陆
	/**
	 * Unlike the others, this URL names port 8080.
	 */
	public static final String REGACCOUNTURL = "http://203.0.113.10:8080/hgkc/login.do?reqCode=regAccount";	// 司机注册
}
