/*
 * View callbacks that deliver two lists, ReceivedEntity items and MoneyDetailsEntity items, plus a
 * boolean result.
 */
package com.landelio.car.entity;

import java.util.List;

public interface IReceiveView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingResult(boolean result);
	
	void loadingData(List<ReceivedEntity> list);

	void loadingMoneyDetailsData(List<MoneyDetailsEntity> list);
    
}
