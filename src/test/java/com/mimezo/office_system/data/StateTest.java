/*
 * getStateByString maps each exact label to its state constant. Anything else returns -1,
 * including a label with a trailing space and null.
 */
package com.mimezo.office_system.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StateTest {

	@Test
	public void labelsGiveTheirCodesAndAnythingElseIsUnknown() {
		assertEquals(State.STATE_LEISURE, State.getStateByString("空闲"));
		assertEquals(State.STATE_WHILETASK, State.getStateByString("任务中"));
		assertEquals(State.STATE_OFFDUTY, State.getStateByString("下班"));
		assertEquals(State.STATE_GOHOME, State.getStateByString("回程"));
		assertEquals(-1, State.getStateByString("空闲 "));
		assertEquals(-1, State.getStateByString(null));
	}
}
