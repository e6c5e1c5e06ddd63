/*
 * Checks HttpDownloadUtil against files served by the test server. The one-argument downFile
 * returns the body's lines joined without breaks, and an empty string for an unusable URL or a
 * missing file. The three-argument form writes to a folder and name under external storage,
 * replacing any earlier content, returns whether it succeeded, and calls the listener once per
 * call whether or not it succeeded.
 */
package com.mimezo.office_system.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.mimezo.office_system.OfficeTestBase;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class HttpDownloadUtilTest extends OfficeTestBase {

	private static final String PLAN = "办公系统升级项目计划书\n一、需求调研：3月1日至3月10日\n二、开发测试：3月11日至4月10日\n三、上线部署：4月15日\n";

	@Test
	public void textDownloadJoinsLines() {
		// The expected text decodes the served UTF-8 bytes with the platform default charset and
		// drops the line breaks, so the comparison holds whatever the default charset is.
		String expected = new String(PLAN.getBytes(StandardCharsets.UTF_8), Charset.defaultCharset()).replace("\n", "");
		assertEquals(expected, new HttpDownloadUtil().downFile(server.baseUrl() + "/files/plan.txt"));
		assertEquals("", new HttpDownloadUtil().downFile("not a url"));
		assertEquals("", new HttpDownloadUtil().downFile(server.baseUrl() + "/files/none.txt"));
	}

	@Test
	public void fileDownloadReplacesTheFileAndTellsTheListener() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "dl/plan.txt");
		file.getParentFile().mkdirs();
		// The file starts out holding the plan twice, so a download that did not truncate would
		// leave a second copy behind.
		Files.write(file.toPath(), (PLAN + PLAN).getBytes(StandardCharsets.UTF_8));
		AtomicInteger finished = new AtomicInteger();
		HttpDownloadUtil http = new HttpDownloadUtil();
		http.setListener(finished::incrementAndGet);
		assertTrue(http.downFile(server.baseUrl() + "/files/plan.txt", "dl", "plan.txt"));
		assertEquals(1, finished.get());
		assertEquals(PLAN, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void failedFileDownloadIsFalseAndStillTellsTheListener() {
		AtomicInteger finished = new AtomicInteger();
		HttpDownloadUtil http = new HttpDownloadUtil();
		http.setListener(finished::incrementAndGet);
		assertFalse(http.downFile(server.baseUrl() + "/files/none.txt", "dl", "none.txt"));
		assertFalse(http.downFile("not a url", "dl", "x.txt"));
		assertEquals(2, finished.get());
	}
}
