/*
 * One port name with its wharf entries as child nodes; the child list is null until it is set.
 */
package com.landelio.car.entity;

import java.util.List;

/**
 * 港口及其码头
 */
public class PortTreeEntity {

	private String text;
	private List<WharfEntity> childList;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<WharfEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<WharfEntity> childList) {
		this.childList = childList;
	}

}
