/*
 * View callbacks whose result pairs a success flag with a message string.
 */
package com.landelio.car.entity;

/**
 * 邀请好友
 */
public interface IShareView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result, String msg);
}
