/*
 * Fetches content over HTTP with HttpURLConnection. One overload returns the body as a single
 * string; another saves it to a file under external storage and then notifies an optional
 * listener; a third hands back the raw stream. Errors are printed and turned into an empty string,
 * false or null rather than thrown.
 */
package com.mimezo.office_system.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloadUtil {

	private static final int DOWNLOAD_BUFFER_SIZE = 1024;

	public DownLoadFinishListener listener;

	public DownLoadFinishListener getListener() {
		return listener;
	}

	public void setListener(DownLoadFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Lines are joined without separators, so a body of "a\nb" returns "ab"; on failure the text
	 * read so far, possibly empty, is returned.
	 */
	public String downFile(String urlstr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public boolean downFile(String urlstr, String path, String filename) {
		boolean result = false;
		int bytesum = 0;
		int byteread = 0;
		FileOutputStream out = null;
		try {
			// The file goes to the storage root plus path plus filename, and mkdirs creates any
			// missing folders of path first.
			String localPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			File filedir = new File(localPath + path);
			filedir.mkdirs();
			File file = new File(localPath + path, filename);
			if (file.exists()) {
				file.delete();
			}
			// When the delete above succeeds the file no longer exists, bytesum is 0 and the
			// stream below starts the file fresh; it appends only if the file is still there.
			if (file.exists()) {
				bytesum = (int) file.length();
			} else {
				bytesum = 0;
			}
			conn.setDoInput(true);
			BufferedInputStream bis = new BufferedInputStream(
					conn.getInputStream());
			if (bytesum == 0) {
				out = new FileOutputStream(file);
			} else {
				out = new FileOutputStream(file, true);
			}
			BufferedOutputStream bos = new BufferedOutputStream(out,
					DOWNLOAD_BUFFER_SIZE);
			byte data[] = new byte[DOWNLOAD_BUFFER_SIZE];
			// read returns -1 at end of stream, which ends the loop; bytesum counts the total
			// bytes written to the file.
			while ((byteread = bis.read(data, 0, DOWNLOAD_BUFFER_SIZE)) >= 0) {
				bytesum += byteread;
				bos.write(data, 0, byteread);
			}
			bos.close();
			out.close();
			bis.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The listener is called once on every call, success or failure, on the thread that ran
		// the download.
		if (listener != null) {
			listener.onFinish();
		}
		return result;
	}

	public InputStream getInputStreamFormUrl(String urlstr) {
		InputStream is = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			is = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the open stream, or null on failure; the caller must close it.
		return is;
	}

	/**
	 * Set through setListener; only the three-argument downFile calls it.
	 */
	public interface DownLoadFinishListener {
		void onFinish();
	}
}
