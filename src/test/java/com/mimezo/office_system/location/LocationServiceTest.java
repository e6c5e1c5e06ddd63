/*
 * Checks that posFilter joins its two numbers as "first,second" in Java's default double form, so
 * 0 prints as 0.0, except when both are zero, which gives an empty string.
 */
package com.mimezo.office_system.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationServiceTest {

	@Test
	public void posFilterJoinsBothUnlessBothAreZero() {
		assertEquals("116.397428,39.90923", LocationService.posFilter(116.397428, 39.90923));
		assertEquals("0.0,39.9", LocationService.posFilter(0, 39.9));
		assertEquals("-74.0,0.0", LocationService.posFilter(-74.0, 0));
		assertEquals("", LocationService.posFilter(0, 0));
	}
}
