/*
 * Lets tests read and change orders in the test server's JSON state. Each access holds the state
 * object's monitor, so it does not interleave with other code that locks the same object.
 */
package com.mimezo.office_system;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import officeserver.OfficeServer;

/** What the server replacement keeps of an order, read and changed under its lock. */
public final class Kept {

	private Kept() {
	}

	/** A copy of the order as the server keeps it now. */
	public static JsonObject order(OfficeServer server, String number) {
		synchronized (server.state()) {
			// The deep copy can be read after the lock is released without seeing later changes.
			return live(server, number).deepCopy();
		}
	}

	/** Changes the order on the server, as something outside the app would. */
	public static void change(OfficeServer server, String number, String key, String value) {
		synchronized (server.state()) {
			live(server, number).addProperty(key, value);
		}
	}

	private static JsonObject live(OfficeServer server, String number) {
		for (JsonElement o : server.state().getAsJsonArray("orders")) {
			if (o.getAsJsonObject().get("OrderNum").getAsString().equals(number)) {
				return o.getAsJsonObject();
			}
		}
		// An unknown order number fails the test at once.
		throw new AssertionError("no order " + number);
	}

	public static String text(JsonObject record, String key) {
		return record.get(key).getAsString();
	}
}
