/*
 * Holds six text fields read from one dom4j node. The static parse methods copy the text of each
 * named child element into the matching setter. Both parse methods read the same six child names,
 * so either one gives the same record for the same node. A null node gives null, not an empty
 * record.
 */
package com.mimezo.office_system.data;

import com.mimezo.office_system.util.Dom4jUtil;

import org.dom4j.Node;

public class Record {
	String dname;
	String ft;
	String tt;
	String fs;
	String rm;
	String ut;
	public String getDname() {
		return dname;
	}
	public void setDname(String dname) {
		this.dname = dname;
	}
	public String getFt() {
		return ft;
	}
	public void setFt(String ft) {
		this.ft = ft;
	}
	public String getTt() {
		return tt;
	}
	public void setTt(String tt) {
		this.tt = tt;
	}
	public String getFs() {
		return fs;
	}
	public void setFs(String fs) {
		this.fs = fs;
	}
	public String getRm() {
		return rm;
	}
	public void setRm(String rm) {
		this.rm = rm;
	}
	public String getUt() {
		return ut;
	}
	public void setUt(String ut) {
		this.ut = ut;
	}
	/**
	 * Maps the child elements Dname, FT, TT, FS, RM and UT one-to-one onto the fields, in that
	 * order. The text lookup is delegated to Dom4jUtil.
	 */
	public static Record parseFromXML(Node node) {
		Record record=null;
		if(node==null)
			record=null;
		else{
			record = new Record();
			record.setDname(Dom4jUtil.getChildNodeText(node, "Dname"));
			record.setFt(Dom4jUtil.getChildNodeText(node, "FT"));
			record.setTt(Dom4jUtil.getChildNodeText(node, "TT"));
			record.setFs(Dom4jUtil.getChildNodeText(node, "FS"));
			record.setRm(Dom4jUtil.getChildNodeText(node, "RM"));
			record.setUt(Dom4jUtil.getChildNodeText(node, "UT"));
		}
		return record;
	}
	/**
	 * Takes a dom4j Node and reads the same six child elements as parseFromXML, so both give equal
	 * field values for one node.
	 */
	public static Record parseFromJSON(Node node) {
		Record record=null;
		if(node==null)
			record=null;
		else{
			record = new Record();
			record.setDname(Dom4jUtil.getChildNodeText(node, "Dname"));
			record.setFt(Dom4jUtil.getChildNodeText(node, "FT"));
			record.setTt(Dom4jUtil.getChildNodeText(node, "TT"));
			record.setFs(Dom4jUtil.getChildNodeText(node, "FS"));
			record.setRm(Dom4jUtil.getChildNodeText(node, "RM"));
			record.setUt(Dom4jUtil.getChildNodeText(node, "UT"));
		}
		return record;
	}
	

}
