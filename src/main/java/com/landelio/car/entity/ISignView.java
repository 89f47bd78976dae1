/*
 * View callbacks with a boolean result and loadingTiguizhi, which delivers an array of path
 * strings.
 */
package com.landelio.car.entity;

public interface ISignView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result);
	
	void loadingTiguizhi(String[] paths);
	
	
}
