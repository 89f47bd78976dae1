/*
 * View callbacks for progress and toasts, plus delivery of a DaiJieDanEntity list and a boolean
 * result.
 */
package com.landelio.car.entity;

import java.util.List;

public interface IDaiJieDanView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingData(List<DaiJieDanEntity> data);

	void loadingResult(boolean result);
}
