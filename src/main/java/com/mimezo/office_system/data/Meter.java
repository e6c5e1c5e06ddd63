package com.mimezo.office_system.data;

/**
 * Fee and mileage pair kept as plain text; nothing here checks their unit or format.
 */
public class Meter {

	private String fee;

	private String mil;

	public Meter() {
		super();
	}

	/**
	 * 获取费用
	 * 
	 * @return
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * 设置费用
	 * 
	 * @param fee
	 */
	public void setFee(String fee) {
		this.fee = fee;
	}

	/**
	 * 获取里程
	 * 
	 * @return
	 */
	public String getMil() {
		return mil;
	}

	/**
	 * 设置里程
	 * 
	 * @param mil
	 */
	public void setMil(String mil) {
		this.mil = mil;
	}
}
