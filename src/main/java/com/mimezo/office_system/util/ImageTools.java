/*
 * Converts a bitmap to PNG bytes, wraps bytes in a stream and copies a stream into a file; the
 * three methods are independent and share no state.
 */
package com.mimezo.office_system.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageTools {

	/**
	 * Bitmap 转为 PNG 字节
	 */
	public static byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static InputStream Byte2InputStream(byte[] b) {
		return new ByteArrayInputStream(b);
	}

	/**
	 * 把输入流写入文件，返回该文件
	 */
	public static File inputstreamtofile(InputStream ins, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = ins.read(buffer)) != -1) {
				// Writes only len bytes, because the final read may fill the buffer only partly.
				os.write(buffer, 0, len);
			}
		} finally {
			// Closes the caller's input stream as well, even when the copy fails.
			os.close();
			ins.close();
		}
		return file;
	}
}
