/*
 * Uploads one file as a multipart POST on a background thread and reports through callBack on the
 * UI thread. onPreExecute calls onStart, doInBackground sends files[0] and returns the body only
 * for status 200, and onPostExecute counts the body as success only when its JSON has "slay" equal
 * to "1". The callbacks always run in this order: onStart, then exactly one of onSucess or onFail,
 * then onFinish.
 */
package com.mimezo.office_system.util;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 上传图片：文件以 multipart/form-data 的 "file" 字段提交，其它参数已在 url 中。
 */
public class UpLoadImgTask extends AsyncTask<File, Void, String> {

	/**
	 * In milliseconds, used for both the connection timeout and the socket read timeout.
	 */
	private final static int TimeOut = 20000;

	String url;
	callBack cb;

	public UpLoadImgTask(String url, callBack cb) {
		this.url = url;
		this.cb = cb;
	}

	public interface callBack {
		void onStart();

		void onSucess(String result);

		void onFail();

		void onFinish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		cb.onStart();
	}

	@Override
	protected String doInBackground(File... files) {
		String result = null;
		PostMethod post = null;
		try {
			post = new PostMethod(url);
			// Only the first file given to execute is sent; calling execute with no file throws
			// inside this try, so the task ends in onFail.
			Part[] parts = { new FilePart("file", files[0]) };
			post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(TimeOut);
			client.getHttpConnectionManager().getParams().setSoTimeout(TimeOut);
			int code = client.executeMethod(post);
			// 只有 200 才读返回内容
			if (code == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						post.getResponseBodyAsStream(), "utf-8"));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line gets a trailing newline, which the JSON parser ignores.
					sb.append(line + "\n");
				}
				reader.close();
				result = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (post != null) {
				// Returns the connection even when sending or reading failed.
				post.releaseConnection();
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		boolean success = false;
		if (result != null) {
			try {
				JsonParser parser = new JsonParser();
				// A body that is not a JSON object throws here and counts as failure.
				JsonObject object = parser.parse(result).getAsJsonObject();
				success = object.has("slay") && "1".equals(object.get("slay").getAsString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (success) {
			cb.onSucess(result);
		} else {
			cb.onFail();
		}
		cb.onFinish();
	}
}
