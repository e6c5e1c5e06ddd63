/*
 * Plain holder for one call record with an int id and string name, number, date and type. Values
 * are stored and returned as given, and no field is checked or converted.
 */
package com.mimezo.office_system.data;

/**
 * 来电记录，对应 DBAPI 表中的一行。
 */
public class PhoneRecord {

	private int id;
	private String name;
	private String number;
	private String date;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
