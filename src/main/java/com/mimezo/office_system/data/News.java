/*
 * Serializable notice record with five string fields: notice ID, creation time, user ID, remark
 * and read flag. The fields are package-private, so this package can reach them without the
 * getters.
 */
package com.mimezo.office_system.data;

import java.io.Serializable;

public class News implements Serializable {
	private static final long serialVersionUID = 201502101340L;

	/**
	 * NoticeID
	 */
	String noticeID;

	/**
	 * CreTime
	 */
	String creTime;

	/**
	 * uID
	 */
	String uID;

	/**
	 * Remark
	 */
	String remark;
	/**
	 * IsRead
	 */
	String isRead;

	public String getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(String noticeID) {
		this.noticeID = noticeID;
	}

	public String getCreTime() {
		return creTime;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	public String getuID() {
		return uID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * The read flag is kept as text, so callers test it by string comparison rather than as a
	 * boolean.
	 */
	public String getIsRead() {
		return this.isRead;
	}

	public void setIsRead(String is) {
		this.isRead = is;
	}
}
