/*
 * View callbacks for several separate results: a PortTreeEntity list, a
 * PersonalInformationChangeSave object, an int result, and boolean outcomes for saving driver
 * information and for the batch file upload.
 */
package com.landelio.car.entity;

import com.landelio.car.utils.PersonalInformationChangeSave;

import java.util.List;

public interface IPersonalChangInfoView {
	void showProgress();

	void dissmissProgress();

	void showToast(String tips);

	void loadingPortTree(List<PortTreeEntity> data);

	void loadingInfoResult(PersonalInformationChangeSave data);
	
	void loadingResult(int result);
	
	void saveDriverInfoResult(boolean result);
	
	void doUploadBatchFileResult(boolean result);
}
