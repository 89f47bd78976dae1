/*
 * View callbacks; locationCommit and locationCommitOne implement it to log upload results and show
 * toasts.
 */
package com.landelio.car.entity;

public interface ILoginView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingUpdateResult(VersionEntity data);

	void loadingResult(boolean result);
}
