/*
 * Holds the fields of a login verification result. It is a plain bean with setters for every
 * field, but only msg, realName, client and appIdentity have getters. ThreadLogin checks getMsg()
 * against "通过验证！" and, on a match, passes the whole object to the activity's handler as
 * LOGIN_SUCCESS.
 */
package com.mimezo.office_system.data;

/**
 * 登录验证结果。msg 为 "通过验证！" 时其余字段才有值。
 */
public class Authentication {

	/**
	 * Status text from the server. It is compared by exact string equality, so any other text,
	 * including null, counts as a failed login.
	 */
	private String msg;
	private String userName;
	private String department;
	private String realName;
	private String cellPhone;
	private String cellType;
	private String iDNumber;
	private String qQ;
	private String email;
	private String remark;
	private String lastLoginTime;
	private String job;
	private String client;
	/**
	 * The Baidu identifiers, the last GPS value and its time are kept as raw strings; nothing in
	 * this class parses or checks them.
	 */
	private String baiDuUserId;
	private String baiDuChannelId;
	private String lastGps;
	private String lastGpsTime;
	private String sex2;
	private String appIdentity;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public void setiDNumber(String iDNumber) {
		this.iDNumber = iDNumber;
	}

	public void setqQ(String qQ) {
		this.qQ = qQ;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setBaiDuUserId(String baiDuUserId) {
		this.baiDuUserId = baiDuUserId;
	}

	public void setBaiDuChannelId(String baiDuChannelId) {
		this.baiDuChannelId = baiDuChannelId;
	}

	public void setLastGps(String lastGps) {
		this.lastGps = lastGps;
	}

	public void setLastGpsTime(String lastGpsTime) {
		this.lastGpsTime = lastGpsTime;
	}

	public void setSex2(String sex2) {
		this.sex2 = sex2;
	}

	public String getAppIdentity() {
		return appIdentity;
	}

	public void setAppIdentity(String appIdentity) {
		this.appIdentity = appIdentity;
	}
}
