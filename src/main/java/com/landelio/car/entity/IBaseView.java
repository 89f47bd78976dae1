/*
 * Callback contract for a view: show or hide progress, show a toast, and receive a boolean
 * outcome.
 */
package com.landelio.car.entity;

public interface IBaseView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result);

}
