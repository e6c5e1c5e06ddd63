package com.mimezo.office_system.data;

/**
 * 公告：t1 标题，t2 内容，t3 时间。
 */
public class GonggaoBean {

	private String t1;
	private String t2;
	private String t3;

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	public String getT3() {
		return t3;
	}

	public void setT3(String t3) {
		this.t3 = t3;
	}
}
