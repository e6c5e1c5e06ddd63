/*
 * Checks under Robolectric that AppDebug's log folder depends on the external storage state: while
 * storage is removed the path is null and makeLogDir creates nothing, and once mounted the path is
 * the folder under the storage root and makeLogDir creates it.
 */
package com.mimezo.office_system.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDebugTest {

	@Test
	public void logDirOnlyWhenMounted() {
		File dir = new File(Environment.getExternalStorageDirectory(), "didaijiaDriver");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(AppDebug.getLogfilePath());
		AppDebug.makeLogDir();
		assertFalse(dir.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(dir.getPath(), AppDebug.getLogfilePath());
		AppDebug.makeLogDir();
		assertTrue(dir.isDirectory());
	}
}
