/*
 * Serializable holder for a driver's name, contact phone and last position string, so the three
 * can be passed between components as one object through plain getters and setters.
 */
package com.mimezo.office_system.data;

import java.io.Serializable;

public class Driver implements Serializable {

	private static final long serialVersionUID = 8990729773153997122L;

	/**
	 * 司机姓名
	 */
	private String DriverName;

	/**
	 * 联系电话
	 */
	private String CellPhone;

	/**
	 * 司机最后定位
	 */
	private String LastGps;

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getLastGps() {
		return LastGps;
	}

	public void setLastGps(String lastGps) {
		LastGps = lastGps;
	}
}
