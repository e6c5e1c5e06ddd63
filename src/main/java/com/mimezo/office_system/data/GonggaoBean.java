/*
 * Plain holder for one notice with a title, content and time, all strings that are stored and
 * returned unchanged, with no parsing or validation.
 */
package com.mimezo.office_system.data;

/**
 * 公告：标题、内容、时间。
 */
public class GonggaoBean {

	private String title;
	private String content;
	private String time;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
