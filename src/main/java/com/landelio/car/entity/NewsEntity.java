/*
 * One message-centre entry; NewsAdapter shows the title on top, then the content with createtime
 * on the next line, and copes with a null createtime.
 */
package com.landelio.car.entity;

/**
 * 消息中心的一条消息
 */
public class NewsEntity {

	private String id;
	private String title;
	private String content;
	private String createtime;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
