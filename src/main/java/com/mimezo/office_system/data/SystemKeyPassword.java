package com.mimezo.office_system.data;

/**
 * Fixed key and password values; there are no setters.
 */
public class SystemKeyPassword {
	String SystemKey = "111";
	String SystemPassword = "222";

	public String getSystemKey() {
		return SystemKey;
	}

	public String getSystemPassword() {
		return SystemPassword;
	}

}
