/*
 * Keeps a local SQLite table of phone records (name, number, date, type) and offers synchronized
 * calls to list all rows, read the first row, check whether a date is stored, insert one record
 * and delete one by id. Every method opens the database into the shared db field and closes it
 * before returning, so no connection stays open between calls. insertPhoneRecord first calls
 * queryPhoneRecordByDate, which opens and closes its own connection, and then opens a new one for
 * the insert. Java monitors are reentrant, so that nested synchronized call does not block.
 */
package com.mimezo.office_system.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mimezo.office_system.developer.Info;

import java.util.ArrayList;
import java.util.List;

public class DBAPI extends SQLiteOpenHelper {

	public static final String DB_NAME = "zsdj.db";
	/**
	 * The trailing space is what separates the table name from the opening parenthesis in
	 * CREATE_TEMP_TABLE, giving "create table temp_table (".
	 */
	public static final String TEMP_TABLE = "temp_table ";
	public static final String _ID = "_id";
	public static final String _NAME = "name";
	public static final String _PHONE = "phone";
	public static final String _DATE = "date";
	public static final String _TYPE = "type";

	/**
	 * date is UNIQUE, so SQLite rejects a second row with the same date string. _id is assigned
	 * automatically, and under AUTOINCREMENT it is not reused.
	 */
	private static final String CREATE_TEMP_TABLE = "create table " + TEMP_TABLE
			+ "(" + _ID + " integer primary key AUTOINCREMENT ," + _NAME
			+ " text," + _PHONE + " text," +  _DATE + " text UNIQUE ,"  + _TYPE
			+ " text)";
	/**
	 * Shared by all methods and overwritten on each call; it points at an open database only while
	 * a method is running.
	 */
	private SQLiteDatabase db = null;

	public DBAPI(Context context) {
		// Schema version 2. onCreate builds the table only for a new database file, and onUpgrade
		// is empty, so a file created at an older version is left as it is.
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TEMP_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * queryPhoneRecrod(查询所有最近来电)
	 * 
	 * @return List<PhoneRecord>
	 */

	public synchronized List<PhoneRecord> queryPhoneRecrod() {
		// An empty list means either that the table has no rows or that an exception was caught
		// and printed.
		List<PhoneRecord> result = new ArrayList<PhoneRecord>();
		Cursor c = null;
		int idIndex = -1, nameIndex = -1, phoneIndex = -1,  dateIndex = -1, typeIndex  = -1; 
		try {
			db = this.getWritableDatabase();
			c = db.query(TEMP_TABLE, null, null, null, null, null,
					null);
			if (c != null) {
				idIndex = c.getColumnIndex(_ID);
				nameIndex = c.getColumnIndex(_NAME);
				phoneIndex = c.getColumnIndex(_PHONE);
				dateIndex = c.getColumnIndex(_DATE);
				typeIndex = c.getColumnIndex(_TYPE);
				Log.i("104", idIndex + "");
				if (c.moveToFirst()) {
					PhoneRecord pr;
					int i = 0;
					// Walks the rows by count after moveToFirst. The moveToNext at the end of each
					// pass positions the next row, so with 3 rows the loop reads rows 0, 1 and 2.
					for (i = 0; i < c.getCount(); i++) {
						pr = new PhoneRecord();
						pr.setId(c.getInt(idIndex));
						pr.setName(c.getString(nameIndex));
						pr.setNumber(c.getString(phoneIndex));
						pr.setDate(c.getString(dateIndex));
						pr.setType(c.getString(typeIndex));
						result.add(pr);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return result;
	}

	/**
	 * queryFirstPhoneRecrod(查询第一条来电)
	 * 
	 * @return PhoneRecord
	 */

	public synchronized PhoneRecord queryFirstPhoneRecrod() {
		// This object is returned even when the table is empty or the query fails, then with
		// PhoneRecord's default field values, so callers check its fields rather than test for
		// null.
		PhoneRecord pr = new PhoneRecord();
		Cursor c = null;
		int idIndex = -1, nameIndex = -1, phoneIndex = -1,  dateIndex = -1, typeIndex  = -1; 
		try {
			db = this.getWritableDatabase();
			c = db.query(TEMP_TABLE, null, null, null, null, null,
					null);
			if (c != null) {
				idIndex = c.getColumnIndex(_ID);
				nameIndex = c.getColumnIndex(_NAME);
				phoneIndex = c.getColumnIndex(_PHONE);
				dateIndex = c.getColumnIndex(_DATE);
				typeIndex = c.getColumnIndex(_TYPE);
				Log.i("105", idIndex + "");
				// Only the first row the cursor lands on is read; the query has no ORDER BY, so
				// that is whichever row SQLite returns first.
				if (c.moveToFirst()) {
					pr.setId(c.getInt(idIndex));
					pr.setName(c.getString(nameIndex));
					pr.setNumber(c.getString(phoneIndex));
					pr.setDate(c.getString(dateIndex));
					pr.setType(c.getString(typeIndex));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return pr;
	}
	
	
	/**
	 * queryPhoneRecordByDate (根据日期查询来电)
	 * 
	 * @param date
	 * @return 是否存在该日期的来电
	 */

	public synchronized boolean  queryPhoneRecordByDate(String date) {
		boolean result = false;
		Cursor c = null;
		try {
			// Exact string match on the date column; result becomes true once at least one row
			// matches.
			db = this.getReadableDatabase();
			String whereClause = _DATE + "= ?";
			String[] whereArgs = { date };
			c = db.query(TEMP_TABLE, null, whereClause, whereArgs, null, null,
					null);
			if (c != null && c.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return result;
	}
	/**
	 * insertPhoneRecord(插入单条来电信息)
	 * 
	 * @param pr
	 * @return boolean
	 */
	public synchronized boolean insertPhoneRecord(PhoneRecord pr) {
		boolean result = true;
		// A stored record with the same date makes this return false without writing. pr must not
		// be null, because pr.getDate() runs before any try block.
		if (queryPhoneRecordByDate(pr.getDate())) {
			result = false;
		} else {
			db = this.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put(_NAME, pr.getName());
				values.put(_PHONE, pr.getNumber());
				values.put(_DATE, pr.getDate());
				values.put(_TYPE, pr.getType());
				// SQLiteDatabase.insert returns -1 when the row is rejected, for example by the
				// UNIQUE date column, and the id < 0 check turns that into false.
				long id =  db.insert(TEMP_TABLE, null, values);
				Log.i("104", id + "");
				if (id < 0) {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Info.pf("插入" + e.getMessage());
				result = false;
			} finally {
				if (db != null)
					db.close();
			}
		}
		return result;
	}

	/**
	 * delSortByID (删除单条来电信息)
	 * 
	 * @param id
	 * @return boolean
	 */

	public synchronized boolean delSortByID(String id) {
		boolean result = false;
		try {
			db = this.getWritableDatabase();
			String whereClause = _ID + "= ?";
			String[] whereArgs = { id };
			// The id is bound as a string argument against the integer _id column. The result is
			// true only when at least one row was deleted, and false for an unknown id or a caught
			// failure.
			int count = db.delete(TEMP_TABLE, whereClause, whereArgs);
			if (count > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}
}
