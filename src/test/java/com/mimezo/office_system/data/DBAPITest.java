/*
 * Tests DBAPI's phone record table in the Robolectric application's database: insertion order on
 * query, refusal of a duplicate date, what an empty table returns, and delete by id. record()
 * builds a record of type "1" from a name, number and date.
 */
package com.mimezo.office_system.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAPITest {

	/**
	 * Robolectric gives each test a new application, so every test starts with an empty table. The
	 * empty-table test depends on this.
	 */
	private final DBAPI db = new DBAPI(RuntimeEnvironment.getApplication());

	private static PhoneRecord record(String name, String number, String date) {
		PhoneRecord pr = new PhoneRecord();
		pr.setName(name);
		pr.setNumber(number);
		pr.setDate(date);
		pr.setType("1");
		return pr;
	}

	@Test
	public void insertedRecordsAreQueried() {
		assertTrue(db.insertPhoneRecord(record("陈先生", "13600000001", "2024-04-01 20:00:00")));
		assertTrue(db.insertPhoneRecord(record("周女士", "13600000002", "2024-04-01 21:00:00")));
		// Records come back in insertion order, so the second insert is at index 1.
		List<PhoneRecord> all = db.queryPhoneRecrod();
		assertEquals(2, all.size());
		assertEquals("周女士", all.get(1).getName());
		assertEquals("13600000002", all.get(1).getNumber());
		assertEquals("2024-04-01 21:00:00", all.get(1).getDate());
		assertEquals("1", all.get(1).getType());
		// The first record is the earliest insert and has the same id as the list's first element.
		PhoneRecord first = db.queryFirstPhoneRecrod();
		assertEquals(all.get(0).getId(), first.getId());
		assertEquals("陈先生", first.getName());
		assertEquals("13600000001", first.getNumber());
	}

	@Test
	public void sameDateIsRefused() {
		assertTrue(db.insertPhoneRecord(record("陈先生", "13600000001", "2024-04-01 20:00:00")));
		// A second record with the same date string is refused with false, and the table keeps one
		// row.
		assertFalse(db.insertPhoneRecord(record("周女士", "13600000002", "2024-04-01 20:00:00")));
		assertEquals(1, db.queryPhoneRecrod().size());
		assertEquals("陈先生", db.queryFirstPhoneRecrod().getName());
	}

	@Test
	public void emptyTableGivesEmptyListAndBlankRecord() {
		assertTrue(db.queryPhoneRecrod().isEmpty());
		PhoneRecord first = db.queryFirstPhoneRecrod();
		// On an empty table, queryFirstPhoneRecrod returns a blank record and not null: its id is
		// 0 and its fields are null.
		assertEquals(0, first.getId());
		assertNull(first.getName());
		assertNull(first.getDate());
	}

	@Test
	public void deleteByIdRemovesOnlyThatRow() {
		db.insertPhoneRecord(record("陈先生", "13600000001", "2024-04-01 20:00:00"));
		db.insertPhoneRecord(record("周女士", "13600000002", "2024-04-01 21:00:00"));
		int id = db.queryFirstPhoneRecrod().getId();
		// An id that does not exist gives false, and so does deleting the same id a second time.
		// Only the row with that id is removed.
		assertFalse(db.delSortByID(String.valueOf(id + 100)));
		assertTrue(db.delSortByID(String.valueOf(id)));
		assertFalse(db.delSortByID(String.valueOf(id)));
		List<PhoneRecord> left = db.queryPhoneRecrod();
		assertEquals(1, left.size());
		assertEquals("周女士", left.get(0).getName());
	}
}
