/*
 * Tests logging to external storage under didaijia/<name>.txt. Entries are appended, each with its
 * own header lines, and the developer line is written only when a developer is given. Unmounted
 * storage is refused and no file is created. Deleting removes the file. The crash handler writes
 * the stack trace under the App class name and then passes the crash to the default handler that
 * was set before it.
 */
package com.mimezo.office_system.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidLogRecordTest {

	private static File log(String name) {
		// Every log goes to didaijia/<name>.txt on external storage.
		return new File(Environment.getExternalStorageDirectory(), "didaijia/" + name + ".txt");
	}

	private static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void entriesAreAppendedWithOptionalDeveloperAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AndroidLogRecord record = new AndroidLogRecord("Di");
		assertTrue(record.recordToExternalStorage("first", "dev"));
		assertTrue(record.recordToExternalStorage("second", ""));
		assertTrue(record.recordToExternalStorage("third", null));
		List<String> lines = lines(log("Di"));
		// The first entry takes 5 lines: application, date, developer, LogDetail and the message.
		// The other two entries have no developer line and take 4 lines each, so 5 + 4 + 4 = 13.
		assertEquals(13, lines.size());
		assertEquals("Application:Di", lines.get(0));
		assertTrue(lines.get(1).startsWith("date:"));
		assertEquals(List.of("developer:dev", "LogDetail:", "first", "Application:Di"), lines.subList(2, 6));
		assertEquals(List.of("LogDetail:", "second", "Application:Di"), lines.subList(7, 10));
		assertEquals(List.of("LogDetail:", "third"), lines.subList(11, 13));
		record.delFile();
		assertFalse(log("Di").exists());
	}

	@Test
	public void unmountedStorageIsRefused() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(new AndroidLogRecord("Di").recordToExternalStorage("x", "dev"));
		// When storage is not mounted, the write returns false and no file is created.
		assertFalse(log("Di").exists());
	}

	@Test
	public void crashLogHasTheStackTraceUnderTheAppName() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String name = "com.mimezo.office_system.context.App";
		// A crash is logged under the App class name, with the fixed developer "DiDaiJia".
		AppCrashHandler.getAppCrashHandler().handlerException(new IllegalStateException("boom"));
		List<String> lines = lines(log(name));
		assertEquals("Application:" + name, lines.get(0));
		assertEquals(List.of("developer:DiDaiJia", "LogDetail:", "java.lang.IllegalStateException: boom"), lines.subList(2, 5));
		// The sixth line is the first stack frame, which is inside this test method.
		assertTrue(lines.get(5).contains("at com.mimezo.office_system.developer.AndroidLogRecordTest.crashLog"));
	}

	/**
	 * Returns the looper that belongs to the thread, or null if the thread has not prepared one
	 * yet.
	 */
	private static Looper looperOf(Thread thread) {
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper.getThread() == thread)
				return looper;
		return null;
	}

	@Test
	public void crashIsLoggedThenHandedToTheHandlerBefore() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<Throwable> handedOn = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A recording handler is installed before init(), so that init() passes crashes on to it.
		// The previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		try {
			AppCrashHandler.getAppCrashHandler().init(RuntimeEnvironment.getApplication());
			Throwable boom = new IllegalStateException("boom");
			// Threads are listed before the crash, so that threads started while handling it can
			// be told apart.
			Set<Thread> running = Thread.getAllStackTraces().keySet();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			assertEquals(boom, handedOn.get(0));
			// The tip dialog's thread loops for ever; it is ended here, inside this test.
			for (Thread tip : Thread.getAllStackTraces().keySet()) {
				// Only new threads whose class is nested in AppCrashHandler are handled.
				if (running.contains(tip) || tip.getClass().getEnclosingClass() != AppCrashHandler.class)
					continue;
				// Waits up to 10 seconds for the thread to prepare its looper. Then it posts a
				// quit to that looper, so the loop ends and join can return.
				long end = System.currentTimeMillis() + 10000;
				while (tip.isAlive() && looperOf(tip) == null && System.currentTimeMillis() < end)
					Thread.sleep(10);
				if (looperOf(tip) != null)
					new Handler(looperOf(tip)).post(() -> Looper.myLooper().quit());
				tip.join(10000);
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// The crash was also written to the App log before it was passed on.
		assertTrue(lines(log("com.mimezo.office_system.context.App")).contains("java.lang.IllegalStateException: boom"));
	}
}
