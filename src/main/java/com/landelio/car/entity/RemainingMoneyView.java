package com.landelio.car.entity;

/**
 * 当前余额view
 */
public interface RemainingMoneyView {

	/** 显示进度条 */
	void showProgress();
	
	/** 加载完成 */
	void dissmissProgress();
	
	/** 显示吐司 */
	void showToast(String str);
	
	/** 展示余额数据 */
	void loadingData(RemainingEntity data);
	
	/**服务器处理结果,true成功,false失败	 */
	void loadingResult(boolean isSuccess);
}
