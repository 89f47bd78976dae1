/*
 * Serializable complaint reason that holds an id and the text shown to the user.
 */
package com.landelio.car.entity;

import java.io.Serializable;

/**
 * 投诉原因
 */
public class ComplainEntity implements Serializable {

	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
