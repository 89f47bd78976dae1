/*
 * Pairs a ComplainEntity with a checked flag. Serializing it with a non-null entity requires
 * ComplainEntity to be serializable as well.
 */
package com.landelio.car.entity;

import java.io.Serializable;

public class ComplainChoiceEntity  implements Serializable{
	private ComplainEntity entity;
	private boolean isCheck;
	public ComplainEntity getEntity() {
		return entity;
	}
	public void setEntity(ComplainEntity entity) {
		this.entity = entity;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
}
