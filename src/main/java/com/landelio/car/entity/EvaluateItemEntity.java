/*
 * One evaluation tag with an id, a display title and a selection flag that stays false until a
 * screen sets it.
 */
package com.landelio.car.entity;

/**
 * 评价标签，ischoice为界面上的选中状态
 */
public class EvaluateItemEntity {

	private String id;
	private String title;
	private boolean ischoice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isIschoice() {
		return ischoice;
	}

	public void setIschoice(boolean ischoice) {
		this.ischoice = ischoice;
	}

}
