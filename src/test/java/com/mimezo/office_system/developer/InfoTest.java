/*
 * Compares the text that Info.pf leaves on standard output with expected strings for an int array,
 * an empty int array, a String array and a plain string.
 */
package com.mimezo.office_system.developer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class InfoTest {

	private static String printed(Object o) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Info.pf(o);
		} finally {
			// System.out is restored in finally, so later output reaches the console even if the
			// call throws.
			System.setOut(out);
		}
		// Line separators are turned into \n, so the expected strings hold on any platform.
		return buf.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void pfPrintsIntArraysOneLinePerElement() {
		assertEquals("[0] :7\n[1] :9\n", printed(new int[] {7, 9}));
		assertEquals("", printed(new int[0]));
		assertEquals("", printed(new String[] {"a"}));
		assertEquals("DiDaiJia:  a\n", printed("a"));
	}
}
