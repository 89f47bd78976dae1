/*
 * Application subclass that starts the JPush library, stores itself in a static field and loads
 * any saved login from the "person" shared preferences. saveUserData writes the user's fields with
 * a true login flag, and clearUserData blanks them with a false flag. Both then call getUserData,
 * so the static isLogin flag matches storage. getME and isLogin read storage again only when their
 * cached value is missing or false. A single HttpUtils, kept in a nested holder class, is set to
 * UTF-8, a timeout and a cache size each time it is handed out.
 */
package com.landelio.car;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.landelio.car.entity.UserEntity;

import debug.DebugManager;

public class MyApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	public static MyApplication mInstance = null;
	public static final String SHAREDPREFERENCES_NAME = "person";
    /**
     * Static, so it is shared across the process; each getUserData call sets it from the stored
     * "isLogin" value.
     */
    private static boolean isLogin = false;
	private UserEntity ME = null;
	private String sfsh;
	
	@Override
	public void onCreate() {
		super.onCreate();
	    JPushInterface.setDebugMode(true);
	    JPushInterface.init(this);
		mInstance = this;
		DebugManager.getInstance(this);
		// Loads a saved login into ME and isLogin at startup, so the getters see it without
		// another read.
		getUserData();

	}

	public static MyApplication getInstance() {
		return mInstance;
	}
	
	/**
     * 方法描述： 保存用户信息 
     */
    public void saveUserData(UserEntity Me){
    	try{
	    	SharedPreferences spc =this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = spc.edit();
	        editor.putString("tokenId", Me.getTokenId());
	        editor.putBoolean("isLogin", true);
	        editor.putString("username", Me.getUsername());
	        editor.putString("userid", Me.getUserid());
	        editor.putString("account", Me.getAccount());
	        editor.putString("sessionID", Me.getSessionID());
	        editor.putString("settlement", Me.getSettlement());
	        editor.commit();
    	}catch(Exception e){
    	    e.printStackTrace();
    	}
        // Reads back what was just written so ME and isLogin reflect storage; this also runs when
        // the write threw.
        getUserData();
    }
    
    /**
     * 方法描述： 获取用户信息 
     */
    private void getUserData(){
    	SharedPreferences spc = this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    	isLogin = spc.getBoolean("isLogin", false);
    	// ME is filled only when the stored flag is true, and missing keys become empty strings;
    	// when the flag is false, ME is left as it was, not cleared.
    	if(isLogin){//已登陆
    	    if(ME == null) ME = new UserEntity();
    	   ME.setUsername(spc.getString("username", ""));
    	   ME.setUserid(spc.getString("userid", ""));
    	   ME.setAccount(spc.getString("account", ""));
    	   ME.setSessionID(spc.getString("sessionID", ""));
    	   ME.setTokenId(spc.getString("tokenId", ""));
    	   ME.setSettlement(spc.getString("settlement", ""));
    	}
    }
    
    /** 
     * 方法描述：清除缓存的用户信息 
     */
    public void clearUserData(){
    	SharedPreferences spc = this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spc.edit();
        editor.putBoolean("isLogin", false);
        editor.putString("username", "");
        editor.putString("userid", "");
        editor.putString("account", "");
        editor.putString("sessionID", "");
        editor.putString("tokenId", "");
        editor.putString("settlement", "");
        editor.commit();
        sfsh = null;
        // After the flag is stored as false, getUserData sets isLogin false but does not touch ME;
        // logout nulls ME before calling here.
        getUserData();
    }
	   public static HttpUtils getHttpUtilsInstance(){
	    	return SingleHelper.getHttpUtils();
	    }
	    /**
	     * The HttpUtils is built once, when this holder class is first used.
	     */
	    private final static class SingleHelper{
	    	private final static HttpUtils httpUtils = new HttpUtils();
	    	public static HttpUtils getHttpUtils(){
	    		// Settings are applied again on every call; 1000 * 20 gives a 20,000 ms timeout.
	    		httpUtils.configResponseTextCharset("UTF-8");
	    		httpUtils.configTimeout(1000 * 20);
	    		httpUtils.configHttpCacheSize(10);//设置http缓存大小
	    		return httpUtils;
	    	}
	    }

    public boolean isLogin(){
    	// A true flag is returned as is; only a false flag makes it read storage again.
    	if(!isLogin){
    		getUserData();
    	}
    	return isLogin;
    }
    public void logout(){
    	// With ME null and the stored flag then false, the reload in clearUserData leaves ME null.
    	ME = null;
    	isLogin = false;
    	clearUserData();
    }
	public UserEntity getME() {
		// Reloads lazily but can still return null when no login is stored.
		if(ME == null){
			getUserData();
		}
		return ME;
	}
	public void setME(UserEntity mE) {
		ME = mE;
	}

	public String getSfsh() {
		return sfsh;
	}

	public void setSfsh(String sfsh) {
		this.sfsh = sfsh;
	}
}
