/*
 * Holds five configuration strings: app version, app URL, update text, root URL and telephone.
 * Each has a plain getter and setter, and the fields are package-private, so classes in this
 * package can also reach them directly.
 */
package com.mimezo.office_system.data;

/**
 * @description 系统配置信息
 * 
 */

public class Base {
	String AppVer;
	String AppUrl;
	String AppUpdates;
	public String getAppVer() {
		return AppVer;
	}
	public void setAppVer(String appVer) {
		AppVer = appVer;
	}
	
	public String getAppUrl() {
		return AppUrl;
	}
	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}
	public String getAppUpdates() {
		return AppUpdates;
	}
	public void setAppUpdates(String appUpdates) {
		AppUpdates = appUpdates;
	}
	String RootUrl;
	public String getRootUrl() {
		return RootUrl;
	}
	public void setRootUrl(String rootUrl) {
		RootUrl = rootUrl;
	}
	String Tel;
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}	
}
