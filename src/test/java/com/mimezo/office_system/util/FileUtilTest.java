/*
 * Checks FileUtil against Robolectric's shadow external storage. getSDPath gives the storage root
 * while storage is mounted and "/" otherwise. createSDDir, createSDFile and writeToSDfromInput
 * take paths relative to that root. saveFile makes the missing parent folders, returns true on
 * success and returns false for null data.
 */
package com.mimezo.office_system.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void sdPathOnlyWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().getPath(), FileUtil.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("/", FileUtil.getSDPath());
	}

	@Test
	public void dirsAndFilesAreMadeUnderStorage() throws Exception {
		FileUtil util = new FileUtil();
		assertFalse(util.isFileExist("rec"));
		assertTrue(util.createSDDir("rec").isDirectory());
		assertTrue(util.isFileExist("rec"));
		File empty = util.createSDFile("rec/a.txt");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "rec/a.txt"), empty);
		assertTrue(empty.isFile());
		File written = util.writeToSDfromInput("rec/", "b.txt", new ByteArrayInputStream("第一版内容".getBytes(StandardCharsets.UTF_8)));
		// The second, shorter write must replace the first. The first body is 15 bytes in UTF-8
		// and the second is 3, so a write that appended or overwrote in place would leave extra
		// bytes.
		util.writeToSDfromInput("rec/", "b.txt", new ByteArrayInputStream("新".getBytes(StandardCharsets.UTF_8)));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "rec/b.txt"), written);
		assertEquals("新", read(written));
	}

	@Test
	public void saveFileReplacesAndRefusesNull() throws Exception {
		String dir = new File(Environment.getExternalStorageDirectory(), "save/deep").getPath() + File.separator;
		assertTrue(FileUtil.saveFile(new byte[] {1, 2, 3, 4}, dir, "x.bin"));
		// Writing one byte over four checks truncation, since leftover bytes would read back as
		// {9, 2, 3, 4}.
		assertTrue(FileUtil.saveFile(new byte[] {9}, dir, "x.bin"));
		assertArrayEquals(new byte[] {9}, Files.readAllBytes(new File(dir, "x.bin").toPath()));
		assertFalse(FileUtil.saveFile(null, dir, "y.bin"));
	}
}
