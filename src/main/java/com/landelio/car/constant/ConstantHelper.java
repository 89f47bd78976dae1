/*
 * Central string constants: server endpoint URLs built by prefixing paths with one base address,
 * two status strings, and local storage paths. Every value is computed once, when the class
 * initializes.
 */
package com.landelio.car.constant;

import android.os.Environment;

import java.io.File;

public class ConstantHelper {
	/**
	 * Read from the server.ip system property, falling back to a built-in default. Every URL below
	 * concatenates this at class load, so changing the property later has no effect on them.
	 */
	public static final String IP = System.getProperty("server.ip", "http://203.0.113.10");
	public static final String SUCCESS = "success";
	public static final String FAIL = "error";
	public static final String UPDATE = IP + "/update!";
	/**
	 * Shared prefix for several endpoints; for example DRIVER_URL becomes IP + /base/driver!.
	 */
	private static final String OTHER = IP + "/base/";
	public static final String GET_TELNUM = IP + "/secreq/invite!";
	public static final String LOGIN_URL = IP + "/login!";//登录地址
	public static final String DRIVER_URL = OTHER + "driver!";//修改司机信息地址
	public static final String PORTTREE_URL = OTHER + "port!";//港口树形信息地址
	public static final String UPLOAD_URL = OTHER + "upLoad!";//上传图片地址
	public static final String GET_DINGDAN = IP + "/cusm/order!";	//获取提货单地址
    public static final String EVAKUATION_URL = OTHER + "evaluation!";//司机评价
    public static final String GET_JUDGE = IP + "/cusm/judge!";//是否需要评价
    public static final String GET_COST = IP + "/cusm/cost!";//代收费用列表
    public static final String GET_COMPLAIN = IP + "/complain!";//投诉
    public static final String GET_MESSAGE = IP + "/message!";//消息列表
    public static final String GET_BAG = IP + "/bit/bit!";

	/**
	 * Resolved from external storage when the class loads; PHOTO_PATH nests a photos folder inside
	 * it.
	 */
	public static final String RES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator  + "suyun_car";
	public static final String PHOTO_PATH = RES_DIR + File.separator + "photos";
	
}
