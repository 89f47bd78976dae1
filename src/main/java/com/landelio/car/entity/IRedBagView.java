/*
 * View callbacks whose single result carries a success flag, a sum amount as text and a message.
 */
package com.landelio.car.entity;

public interface IRedBagView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result,String sumAmount,String msg);
}
