/*
 * View callbacks that deliver a NewsEntity list and an int result rather than a boolean.
 */
package com.landelio.car.entity;

import java.util.List;

public interface INewsView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingListResult(List<NewsEntity> list);

	void loadingResult(int result);
}
