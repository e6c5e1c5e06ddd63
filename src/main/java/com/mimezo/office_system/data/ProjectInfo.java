/*
 * Holds one entry of the project list that ServerAPI.getProjectList returns and
 * ThreadGetProjectList hands to the activity as the message object. Every field is a string kept
 * exactly as set. The fields are package-private, and only the ID, title, update time and wordName
 * have getters.
 */
package com.mimezo.office_system.data;

/**
 * 项目列表条目，所有值都是字符串。
 */
public class ProjectInfo {

	String pMID;
	String pMUID;
	String pMTime;
	String pMTitle;
	String linkMan;
	String phone;
	String roles;
	String remark;
	String updateTime;
	String wordNumber;
	String wordName;

	public String getpMID() {
		return pMID;
	}

	public void setpMID(String pMID) {
		this.pMID = pMID;
	}

	public void setpMUID(String pMUID) {
		this.pMUID = pMUID;
	}

	public void setpMTime(String pMTime) {
		this.pMTime = pMTime;
	}

	public String getpMTitle() {
		return pMTitle;
	}

	public void setpMTitle(String pMTitle) {
		this.pMTitle = pMTitle;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setWordNumber(String wordNumber) {
		this.wordNumber = wordNumber;
	}

	public String getWordName() {
		return wordName;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}
}
