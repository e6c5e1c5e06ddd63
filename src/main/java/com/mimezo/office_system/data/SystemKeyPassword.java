package com.mimezo.office_system.data;

/**
 * Key and password read from the settings office.systemKey and office.systemPassword; there are
 * no setters.
 */
public class SystemKeyPassword {
	String SystemKey = System.getProperty("office.systemKey");
	String SystemPassword = System.getProperty("office.systemPassword");

	public String getSystemKey() {
		return SystemKey;
	}

	public String getSystemPassword() {
		return SystemPassword;
	}

}
