/*
 * View callbacks for progress, toasts and a boolean result, plus delivery of a list of
 * ComplainEntity items.
 */
package com.landelio.car.entity;

import java.util.List;

public interface IComplainView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result);

	void loadingListResult(List<ComplainEntity> data);

}
