/*
 * View callbacks with a boolean result and one EvaluateEntity delivered through loadingDataResult.
 */
package com.landelio.car.entity;

public interface IEvaluateView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result);
	
	void loadingDataResult(EvaluateEntity entity);

}
