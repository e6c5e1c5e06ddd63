/*
 * Serializable holder for one fee reading of an order: state, mileage in meters, pricing status,
 * fee text, waiting-time text and discount, all stored as strings exactly as received. Per the
 * field comments, rf and wt carry labels and units inside the text while pf is a bare number, so
 * display code can show rf and wt directly but must parse pf before any arithmetic.
 */
package com.mimezo.office_system.data;

import java.io.Serializable;

public class GetOrderFeeResult implements Serializable {

	private static final long serialVersionUID = 8990729773153997122L;

	/**
	 * 订单状态 mark（meter），pause（），calculate（试算），waiting（），finsh（完成）
	 */
	private String num;

	/**
	 * 当前里程(米)
	 */
	private String rm;

	/**
	 * 计价状态：brush仅刷新，meter里程，stop暂停，resume恢复暂停，finish结束打表，judging进入试算,waiting进入等待,cancel取消等待
	 */
	private String rt;

	/**
	 * 费用(包括前面的文字，包括单位,可能不包括优惠)
	 */
	private String rf;

	/**
	 * 等待时间(包括前面的文字(如“等待:”)，包括单位)
	 */
	private String wt;

	/**
	 * 已优惠费用1(默认无优惠,0,有优惠，正数，不包括前面的文字，不包括单位)
	 */
	private String pf;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public String getRf() {
		return rf;
	}

	public void setRf(String rf) {
		this.rf = rf;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getWt() {
		return wt;
	}

	public void setWt(String wt) {
		this.wt = wt;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}
}
