/*
 * View callbacks with two boolean results: one through afterUploadContainerno and the general one
 * through loadingResult.
 */
package com.landelio.car.entity;

public interface IUpdateStateView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void afterUploadContainerno(boolean result);
	
	void loadingResult(boolean result);

}
