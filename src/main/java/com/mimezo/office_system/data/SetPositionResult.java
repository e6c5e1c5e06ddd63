/*
 * Serializable holder of three strings and a list of GetOrderListResult, filled through setters
 * and read back through getters. toString prints all four, including the list's own toString.
 */
package com.mimezo.office_system.data;

import java.io.Serializable;
import java.util.List;

public class SetPositionResult implements Serializable{
	private static final long serialVersionUID = 5435298664134739805L;
	private String dn;
	private String ws;
	private String rm;
	private List<GetOrderListResult> orders;
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	
	public String getWs() {
		return ws;
	}
	public void setWs(String ws) {
		this.ws = ws;
	}
	public String getRm() {
		return rm;
	}
	public void setRm(String rm) {
		this.rm = rm;
	}
	
	public List<GetOrderListResult> getOrders() {
		return orders;
	}
	public void setOrders(List<GetOrderListResult> orders) {
		this.orders = orders;
	}
	
	/**
	 * Returns true only when ws is null. dn, rm and orders play no part, so a result that has
	 * orders but no ws still counts as null state.
	 */
	public boolean isNullState(){
		boolean result=false;
		if(this.ws==null)
			result=true;
		return result;
	}
	@Override
	public String toString() {
		return "SetPositionResult [dn=" + dn + ", ws=" + ws + ", rm=" + rm
				+ ", orders=" + orders + "]";
	}
	
	
}
