/*
 * Serializable record of one project entry: several ID strings, a time, a file name and URL, a
 * remark and a file flag, all kept as strings with plain getters and setters. Some field comments
 * list two source spellings, such as PMWordUID and pmUID. Whatever fills this object must choose
 * one of them, because nothing in this class maps between them.
 */
package com.mimezo.office_system.data;

import java.io.Serializable;

public class ProjectDetail implements Serializable {
	private static final long serialVersionUID = 201502101700L;

	/**
	 * PMWordID
	 */
	String pMWordID;
	/**
	 * PMID/pmID
	 */
	String pMID;
	/**
	 * PMWordUID/pmUID
	 */
	String pMWordUID;
	/**
	 * PMWordTime/pmTime
	 */
	String pMWordTime;
	/**
	 * FileName
	 */
	String fileName;
	/**
	 * FileURL
	 */
	String fileURL;
	/**
	 * Remark
	 */
	String remark;
	/**
	 * IsHaveFlies
	 */
	String isHaveFlies;

	public String getpMWordID() {
		return pMWordID;
	}

	public void setpMWordID(String pMWordID) {
		this.pMWordID = pMWordID;
	}

	public String getpMID() {
		return pMID;
	}

	public void setpMID(String pMID) {
		this.pMID = pMID;
	}

	public String getpMWordUID() {
		return pMWordUID;
	}

	public void setpMWordUID(String pMWordUID) {
		this.pMWordUID = pMWordUID;
	}

	public String getpMWordTime() {
		return pMWordTime;
	}

	public void setpMWordTime(String pMWordTime) {
		this.pMWordTime = pMWordTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Kept as text, and nothing here checks it against fileName or fileURL, so the flag and the
	 * file fields can disagree.
	 */
	public String getIsHaveFlies() {
		return isHaveFlies;
	}

	public void setIsHaveFlies(String isHaveFlies) {
		this.isHaveFlies = isHaveFlies;
	}
}
