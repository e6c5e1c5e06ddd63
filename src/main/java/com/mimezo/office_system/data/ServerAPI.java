/*
 * Wraps the app's calls to one JSON-over-HTTP backend as static methods. Each public action builds
 * a list of form fields and posts it through makeHttpPostRequest to SERVER_URL with the action
 * name appended. It then parses the reply with Gson, treating a top-level "slay" equal to "1" as
 * success and reading the payload from "rs". makeHttpGetRequest and makeHttpPostRequest share the
 * client setup, fixed headers and retry loop, and both yield null for a non-200 status. Each
 * attempt builds a fresh HttpClient, so nothing, cookies included, carries over from one request
 * to the next.
 */
package com.mimezo.office_system.data;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimezo.office_system.context.App;
import com.mimezo.office_system.developer.Info;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Holds only static state and static helpers; every caller shares HOST, SERVER_URL and the fixed
 * request settings below.
 */
public class ServerAPI {

	/**
	 * The private constructor keeps the class from being instantiated, since every member is
	 * static.
	 */
	private ServerAPI() {
	}

	/**
	 * Sent as the Host header on every GET and POST and used once to build SERVER_URL. It is
	 * public and mutable, so any code can change it.
	 */
	public static String HOST = "";

	/**
	 * Evaluated once, at class initialization, from HOST's value at that moment. Assigning HOST
	 * later changes the Host header but not this string, so both must be updated together if the
	 * server changes. Action names are appended right after "action=", as in SERVER_URL + "Login".
	 */
	public static String SERVER_URL = HOST + "/Api/ShaAjax.ashx?action=";
								
	/**
	 * Connect timeout in milliseconds (20000 = 20 s), applied to the connection manager of each
	 * new client built by getHttpClient.
	 */
	private final static int ConnectionTimeOut = 20000;

	/**
	 * Read timeout in milliseconds. It is set on the connection manager and again on each method,
	 * so a stalled response ends after 20 s with SocketTimeoutException, which stops the retry
	 * loop at once.
	 */
	private final static int SocketTimeOut = 20000;

	/**
	 * Passed as the UserAgent argument of getHttpGet and getHttpPost, so every request carries
	 * this User-Agent.
	 */
	private final static String appUserAgent = "YCBMobile";

	/**
	 * Passed through the SesssionId parameter and sent verbatim as the Cookie header; nothing in
	 * this class ever changes it.
	 */
	private final static String appCookie = "";

	/**
	 * Upper bound on attempts in both request loops. With 3, a request is tried at most three
	 * times, with a one-second pause after each of the first two HttpException or IOException
	 * failures.
	 */
	private final static int retryTime = 3;

	/**
	 * Drives the client's content charset, the method "charset" parameter and the decoding of
	 * response bodies, so form fields are encoded and replies are read as UTF-8.
	 */
	private final static String ContentCharset = "utf-8";

	/** 返回HttpClient对象 */
	private static HttpClient getHttpClient() {
		// A new client on every call and every retry. Cookies accepted under the
		// browser-compatible policy live only as long as this object, which is dropped once the
		// attempt ends.
		HttpClient httpClient = new HttpClient();
		// 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
		httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// These timeouts belong to this client's own connection manager, so they affect only
		// requests sent through the client returned here.
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(ConnectionTimeOut);
		// 设置 读数据超时
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(SocketTimeOut);
		// 设置 字符集
		httpClient.getParams().setContentCharset(ServerAPI.ContentCharset);
		return httpClient;
	}

	/** 打开GetMethod */
	private static GetMethod getHttpGet(String url, String SesssionId, String UserAgent) {
		// Builds a GET carrying the shared fixed headers; the caller executes it and must release
		// its connection afterwards.
		GetMethod httpGet = new GetMethod(url);
		// 设置 读数据超时
		httpGet.getParams().setSoTimeout(ServerAPI.SocketTimeOut);
		// The Host header is taken from HOST, not from the host part of url.
		httpGet.setRequestHeader("Host", HOST);
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		// Only this fixed cookie value is sent. Nothing here reads cookies back from responses or
		// stores them between calls.
		httpGet.setRequestHeader("Cookie", SesssionId);
		httpGet.setRequestHeader("User-Agent", UserAgent);
		httpGet.getParams().setParameter("charset", ContentCharset);

		return httpGet;
	}

	/** 使用Get方式获取数据 */
	public static String makeHttpGetRequest(String urlStr) {
		// Replaced only after a 200 body has been read completely. If every attempt throws before
		// a status arrives, code keeps its initial 200 and this empty string is what the method
		// returns.
		String message = "";
		int retry = 0;
		// Starts at 200 so the final check turns the result into null only after a real non-200
		// status has been received.
		int code = 200;
		HttpClient httpClient = null;
		GetMethod httpGet = null;
		InputStream is = null;
		// The loop ends either by break, after any status has been received, or when a catch
		// raises retry to retryTime.
		while (retry < retryTime) {
			try {
				// 创建HttpClient对象
				httpClient = getHttpClient();
				httpGet = getHttpGet(urlStr, appCookie, appUserAgent);
				// Blocks until the status line arrives or a timeout fires. The library's retry
				// handler set in getHttpClient may already retry inside this call before the loop
				// here sees an exception.
				code = httpClient.executeMethod(httpGet);
				if (code == 200) {
					is = httpGet.getResponseBodyAsStream();
					// The body is decoded as UTF-8 whatever charset the response declares.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, ContentCharset));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine strips "\r\n" and "\n" alike, so a body "a\r\nb" comes back as
					// "a\nb\n": line endings are normalized and a trailing newline is always
					// added.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					message = sb.toString();
					break;
				} else {
					// A non-200 reply is not retried: the loop breaks, and the final check also
					// maps it to null.
					message = null;
					break;
				}

			} catch (SocketTimeoutException e) {
				// 发生超时
				retry = retryTime;
				// Timeouts, unknown hosts and refused connections end the loop at once by setting
				// retry to retryTime. These three catches must stay above the IOException catch,
				// because all three are IOException subclasses and Java rejects a subclass catch
				// placed after its superclass.
				Info.pf("SocketTimeoutException");
			} catch (UnknownHostException e) {
				// 连接服务器失败
				retry = retryTime;
				Info.pf("连接服务器失败!");
			} catch (ConnectException e) {
				// 服务器无响应
				retry = retryTime;
				Info.pf("服务器无响应!");
			} catch (HttpException e) {
				// 发生致命异常，可能是协议不对或者返回的内容有问题
				retry++;
				// HttpException also extends IOException, so it too must be caught first. With
				// retryTime 3: the first failure makes retry 1 and sleeps, the second makes it 2
				// and sleeps, and the third makes it 3, prints the trace and lets the loop end.
				// That is three attempts and two seconds of pauses.
				if (retry < retryTime) {
					// 休眠1秒钟
					try {
						// An interrupt during the pause is swallowed, so the next attempt simply
						// starts early.
						Thread.sleep(1000);
					} catch (InterruptedException ee) {

					}
				} else {
					e.printStackTrace();
				}
			} catch (IOException e) {
				// 发生网络异常
				retry++;
				// Same counting as the HttpException branch: two pauses, then the trace on the
				// third failure.
				if (retry < retryTime) {
					// 休眠1秒钟
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ee) {

					}
				} else {
					e.printStackTrace();
				}
			} finally {
				// 释放连接
				if (null != httpGet) {
					// Runs on every path, including the break and every exception, so the
					// connection is released before the next attempt or the return. The null check
					// covers a failure before a method was created.
					httpGet.releaseConnection();
					httpGet = null;
				}
				// 释放输入流
				if (is != null) {
					try {
						// A failure while closing is printed and otherwise ignored. The stream
						// reference is then cleared so the next attempt starts with none.
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					is = null;
				}
				httpClient = null;
			}
		}
		// Maps the three outcomes. A 200 with a body gives that text; a received non-200 status
		// gives null; attempts that all threw give the initial "". For example, three IOExceptions
		// return "" and a 404 returns null.
		return code == 200 ? message : null;
	}

	/** 打开PostMethod */
	private static PostMethod getHttpPost(String url, String SesssionId, String UserAgent) {
		// Same header and timeout setup as getHttpGet, but for a POST whose form fields the caller
		// adds before executing it.
		PostMethod httpPost = new PostMethod(url);
		// 设置 Request Timeout
		httpPost.getParams().setSoTimeout(ServerAPI.SocketTimeOut);
		httpPost.setRequestHeader("Host", HOST);
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", SesssionId);
		httpPost.setRequestHeader("User-Agent", UserAgent);
		httpPost.getParams().setParameter("charset", ContentCharset);
		return httpPost;
	}

	/**
	 * Posts params as form fields to urlStr and returns the body text with "\n" after each line,
	 * or null for a non-200 status. Retries, timeouts and the "" fallback follow the same rules as
	 * makeHttpGetRequest. Every action method in this class goes through here.
	 */
	public static String makeHttpPostRequest(String urlStr, List<NameValuePair> params) {
		String message = "";
		int retry = 0;
		int code = 200;
		HttpClient httpClient = null;
		PostMethod httpPost = null;
		InputStream is = null;
		while (retry < retryTime) {
			try {
				// 创建HttpClient对象
				httpClient = getHttpClient();
				httpPost = getHttpPost(urlStr, appCookie, appUserAgent);
				// A null or empty list sends a POST with no form fields, as getBaseUrl does.
				if (params != null && params.size() > 0) {
					for (int i = 0; i < params.size(); i++) {
						// Fields are added in list order, and repeated names are all sent.
						httpPost.addParameter(params.get(i));
					}
				}
				code = httpClient.executeMethod(httpPost);
				Info.pf("message" + code);
				if (code == 200) {
					try {
						is = httpPost.getResponseBodyAsStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is, ContentCharset));
						StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						message = sb.toString();
						Info.pf("Server Response:" + message);
						break;
					} catch (OutOfMemoryError eo) {
						break;
					}

				} else {
					// Returns null at once for a non-200 status. The finally block still runs
					// first and releases the connection, but the lines after the loop are skipped.
					return null;
				}

			} catch (SocketTimeoutException e) {
				// 发生超时
				retry = retryTime;
				Info.pf("SocketTimeoutException");
			} catch (UnknownHostException e) {
				// 连接服务器失败
				retry = retryTime;
				Info.pf(" UnknownHostException 连接服务器失败!");
			} catch (ConnectException e) {
				// 服务器无响应
				retry = retryTime;
				Info.pf("ConnectException-服务器无相应!");
			} catch (HttpException e) {
				Info.pf("HttpException-!");
				// 发生致命异常，可能是协议不对或者返回的内容有问题
				retry++;
				if (retry < retryTime) {
					// 休眠1秒钟
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ee) {

					}
				} else {
					e.printStackTrace();
				}
			} catch (IOException e) {
				// 发生网络异常
				retry++;
				if (retry < retryTime) {
					// 休眠1秒钟
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ee) {

					}
				} else {
					e.printStackTrace();
				}
			} finally {
				// 释放连接
				if (null != httpPost) {
					// Releases the connection on every path, including the early return above and
					// each exception, before the next attempt starts.
					httpPost.releaseConnection();
					httpPost = null;
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					is = null;
				}
				httpClient = null;
			}
		}
		Info.pf("Url:" + urlStr);
		Info.pf("Result:" + message);
		// Returns null only for a received non-200 status. Otherwise it returns the body, or ""
		// when every attempt threw or memory ran out.
		return code == 200 ? message : null;
	}

	public static String getBaseUrl(String appNum) {
		// The host comes from the office.server system property when it is set, and from a
		// built-in default otherwise. It does not use HOST or SERVER_URL. appNum is appended to
		// the query string as given.
		String urlStr = System.getProperty("office.server", "https://ws.vendor.example") + "/Api/AppAjax.ashx?action=GetUrl&AppNum=" + appNum;
		
		// No form fields are sent. The raw reply is returned unparsed, including its trailing
		// newline, or null for a non-200 status.
		String data = makeHttpPostRequest(urlStr, null);
		return data;
	}

	/**
	 *  1. 车主登录
	 * @param accountName 登录名称 -- 由司机提供司机用户名
	 * @param accountPassword 登录密码  -- 由司机提供司机登录密码
	 * @param gps 
	 * @return Authentication
	 * 获取用户登录，成功与否，以及登录人员的相关信息。
	 */
	public static Authentication driverLogin(String accountName, String accountPassword,String gps) {
	
		// Unlike most actions here, this one returns a fresh Authentication even on failure. A
		// caller detects the outcome through what was set on it, mainly the message.
		String methodName="Login";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));// 设置用户名
		params.add(new NameValuePair("loginPwd", accountPassword));// 设置用密码

		//BaiduPush
		if(App.getBaiduPushUserID()!=null){
			   App.IsGetUid=true;
			   params.add(new NameValuePair("BaiDuUserId", App.getBaiduPushUserID()));
		}
		if(App.getBaiduPushChannelID()!=null){
			  App.IsGetUid=true;
			  params.add(new NameValuePair("BaiDuChannelId", App.getBaiduPushChannelID()));
		}
		// CellType is always sent as "0", whatever the device.
		params.add(new NameValuePair("CellType", "0"));
		// The GpsInfo field is omitted entirely when gps is null, not sent empty.
		if(gps!=null){
		  params.add(new NameValuePair("GpsInfo", gps));
		}
		
		String data = "";
		Authentication au = new Authentication();
		try {
			data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			 Log.i("YCB", "driverLogin "+data);
			// The empty-string check also covers makeHttpPostRequest's fallback when every attempt
			// threw.
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				// "slay" must exist. If it is missing, get returns null and getAsString throws,
				// which the catch below swallows, so au comes back with nothing set.
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject rsJsonObject = object.get("rs").getAsJsonObject();
					// The message is set before any field is copied. If a later field is missing
					// or JSON null, its getAsString throws and au is returned partly filled. For
					// example, a missing "department" leaves only the message and userName set.
					au.setMsg("通过验证！");
					au.setUserName(rsJsonObject.get("userName").getAsString());
					au.setDepartment(rsJsonObject.get("department").getAsString());
					au.setRealName(rsJsonObject.get("realName").getAsString());
					au.setCellPhone(rsJsonObject.get("cellPhone").getAsString());
					au.setiDNumber(rsJsonObject.get("iDNumber").getAsString());
					au.setqQ(rsJsonObject.get("qQ").getAsString());
					au.setEmail(rsJsonObject.get("email").getAsString());
					au.setRemark(rsJsonObject.get("remark").getAsString());
					au.setLastLoginTime(rsJsonObject.get("lastLoginTime").getAsString());
					au.setJob(rsJsonObject.get("job").getAsString());
					au.setClient(rsJsonObject.get("client").getAsString());
					au.setCellType(rsJsonObject.get("cellType").getAsString());
					au.setBaiDuUserId(rsJsonObject.get("baiDuUserId").getAsString());
					au.setBaiDuChannelId(rsJsonObject.get("baiDuChannelId").getAsString());
					au.setLastGps(rsJsonObject.get("lastGps").getAsString());
					au.setLastGpsTime(rsJsonObject.get("lastGpsTime").getAsString());
					au.setSex2(rsJsonObject.get("sex2").getAsString());
					au.setAppIdentity(rsJsonObject.get("appIdentity").getAsString());
				} else {
					// Any slay value other than "1" gives this message and copies no fields.
					au.setMsg("处理出错");
				}
			}
		}
		catch (com.google.gson.JsonIOException e) {
			// All three catches handle the error the same way. JsonIOException and
			// ClassCastException must precede Exception, which also receives malformed-JSON errors
			// and missing-field NullPointerExceptions.
			Info.pf("message" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("message" + e.getLocalizedMessage());
			e.printStackTrace();
		}catch (Exception e) {
			Info.pf("message" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return au;

	}

	/**
	 *  2. 更新Gps信息
	 * @param accountName 登录名称
	 * @param accountPassword 登录密码
	 * @param gpsInfo Gps坐标值，格式 纬度,经度
	 * @param gpsFormat Gps格式，未使用，总是传"B"
	 * @return
	 * @throws Exception
	 * 更新司机的地理位置，同时如果司机有订单则会返回订单列表
	 */
	public static SetPositionResult setPosition(String accountName, String accountPassword, String gpsInfo,
			String gpsFormat) throws Exception {
		// Returns the driver's state and any pending orders. spr is returned on every path, but
		// only a reply with slay "1" fills it.
		String methodName="SetPosition";
		SetPositionResult spr = new SetPositionResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("GpsInfo", gpsInfo));// 设置坐标
		// The gpsFormat argument is never read: the field is always "B".
		params.add(new NameValuePair("GpsFormat", "B"));// 设置坐标格式
		// reType is always "1" for this action.
		params.add(new NameValuePair("reType", "1"));		
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject rsJsonObject = object.get("rs").getAsJsonObject();
					spr.setDn(rsJsonObject.get("DriverName").getAsString());
					spr.setWs(rsJsonObject.get("WorkState").getAsString());
					spr.setRm(rsJsonObject.get("RemainMoney").getAsString());
					// If "rows" is absent, getAsJsonArray returns null and size() throws. The
					// catch then returns spr with the three driver fields set and an order list
					// that is still empty.
					JsonArray rs = rsJsonObject.getAsJsonArray("rows");
					// The order list is created only on the success path. After a failed call, the
					// orders field holds whatever SetPositionResult starts with.
					spr.setOrders(new ArrayList<GetOrderListResult>());
					for (int i = 0; i < rs.size(); i++) {
						JsonObject order = rs.get(i).getAsJsonObject();
						// Each row is parsed by GetOrderListResult.parseFromJSON. If that throws,
						// the loop stops and the orders already added stay in spr.
						GetOrderListResult orderResult = GetOrderListResult.parseFromJSON(order);
						spr.getOrders().add(orderResult);
					}
					// This early return gives back the same object as the fall-through below.
					return spr;
				}
			}
			
		} catch (Exception e) {
			// Every failure is printed and swallowed, so nothing propagates to callers despite the
			// throws clause.
			e.printStackTrace();
		}
		return spr;
	}

	/**
	 *  3. 司机改密码
	 * @param name 用户名
	 * @param newPass 新密码
	 * @param oldPass 原密码(同时作为登录密码)
	 * @return 成功为"1"，否则为服务器返回的信息或"-1"
	 * @throws Exception
	 */
	public static String modifyPassword(String name, String newPass, String oldPass) throws Exception {
		String methodName="UpPassWord";
		// Stays "-1" when there is no reply, an empty reply, unparseable text, a missing "slay",
		// or an "rs" that is not a primitive.
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", name));// 设置用户名
		// oldPass is sent twice: once under loginPwd to authenticate the request and once under
		// oldPwd as the password being replaced.
		params.add(new NameValuePair("loginPwd", oldPass));// 设置用密码
		params.add(new NameValuePair("oldPwd", oldPass));// 设置原密码
		params.add(new NameValuePair("newPwd", newPass));// 设置新密码
		
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			Info.pf("data:" + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					// On failure, the server's "rs" text becomes the return value. Callers must
					// compare with "1" rather than only test for "-1": a reply
					// {"slay":"0","rs":"x"} returns "x".
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}catch (Exception e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 *  4. 添加项目（计划书等）
	 * @param name  用户名
	 * @param pass  密码
	 * @param PMID  项目Id
	 * @param Remark  项目备注
	 * @throws Exception 
	 */
	public static String upPMWork(String name, String pass,String PMID,String Remark) throws Exception {
		// Uses the same status-string contract as modifyPassword: "1", the server's rs text, or
		// "-1".
		String methodName="UpPMWork";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", name));// 设置用户名
		params.add(new NameValuePair("loginPwd", pass));// 设置用密码
		
			// Unlike upService's optional fields, PMID and Remark are added unconditionally.
			params.add(new NameValuePair("PMID", PMID));// 设置项目Id
			params.add(new NameValuePair("Remark", Remark));// 设置备注
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			Info.pf("data:" + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}catch (Exception e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return code;
	}
	
	
	
	
	/**
	 *  5. 添加服务
	 * @param name
	 * @param pass
	 * @param ServiceType
	 * @param ClientName
	 * @param Linkman
	 * @param Phone
	 * @param QQ
	 * @param ServiceAsk
	 * @return
	 * @throws Exception
	 */
	public static String upService(String name, String pass,String ServiceType,
			String ClientName,String Linkman,String Phone,String QQ,String ServiceAsk) throws Exception {
		// Uses the same status-string contract as modifyPassword, with optional fields sent only
		// when given.
		String methodName="UpService";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", name));// 设置用户名
		params.add(new NameValuePair("loginPwd", pass));// 设置用密码
		// A null argument omits that field from the form entirely, so the server sees it as absent
		// rather than empty.
		if(ServiceType!=null) params.add(new NameValuePair("ServiceType", ServiceType));// 类型
		if(ClientName!=null) params.add(new NameValuePair("ClientName", ClientName));// 客户名称
		if(Linkman!=null) params.add(new NameValuePair("Linkman", Linkman));// 客户联系人
		if(Phone!=null) params.add(new NameValuePair("Phone", Phone));// 客户电话
		if(QQ!=null)  params.add(new NameValuePair("QQ", QQ));// QQ
		if(ServiceAsk!=null)  params.add(new NameValuePair("ServiceAsk", ServiceAsk));// ServiceAsk
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			Info.pf("data:" + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}catch (Exception e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return code;
	}
	
	
	
	
	/**
	 *   6.  意见反馈
	 * @param loginName
	 * @param loginPwd
	 * @param ver
	 * @param remark
	 * @return
	 * @throws Exception
	 */
	public static String addFeedback(String loginName, String loginPwd,String ver,String remark) throws Exception {
		// Uses the same "1", rs text or "-1" contract as the other update actions.
		String methodName="AddFeedBack";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", loginName));// 设置用户名
		params.add(new NameValuePair("loginPwd", loginPwd));// 设置用密码
		params.add(new NameValuePair("ver", ver));// 版本号
		params.add(new NameValuePair("remark", remark));// 反馈内容
		// plat is fixed to "android" here, while getVersionNum sends plat "0".
		params.add(new NameValuePair("plat", "android"));// 平台
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			Info.pf("data:" + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}catch (Exception e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return code;
	}
	
	
	/**
	 *    7. 获得版本号  
	 * @return
	 * @throws Exception 
	 */
	public static Base getVersionNum() throws Exception{
		String methodName="GetConfig";
		// There are four outcomes. Success returns a filled Base. A slay other than "1" returns
		// null. An exception returns a fresh empty Base. No usable reply returns this unfilled
		// Base.
		Base r = new Base();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// plat is always "0" for this lookup.
		params.add(new NameValuePair("plat","0"));		
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject rs = object.get("rs").getAsJsonObject();
					r.setAppVer(rs.get("AppVer").getAsString());
					r.setAppUrl(rs.get("AppUrl").getAsString());
					r.setAppUpdates(rs.get("AppUpdates").getAsString());
					r.setRootUrl(rs.get("RootUrl").getAsString());
					r.setTel(rs.get("Tel").getAsString());
					
				}else {
					// This is the only branch that returns null, so callers need a null check as
					// well as checks for unset fields.
					r = null;
				}
			}
		}catch (com.google.gson.JsonIOException e) {
			 // Replacing r discards fields copied before the failure, so a half-filled Base never
			 // comes back from this method.
			 r = new Base();
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			 r = new Base();
			e.printStackTrace();
		}catch (Exception e) {
			 r = new Base();
			e.printStackTrace();
		}
		return r;
	}
	
	
	
    /**
     *  8. 获得新闻列表
     * @param accountName
     * @param accountPassword
     * @param pageNo
     * @param pageSize
     * @param list
     * @return
     * @throws Exception
     */
	public static List<News> getNewsList(String accountName,String accountPassword, String pageNo ,String pageSize, List<News> list) throws Exception {
		// Paged fetch that appends parsed rows to list and returns it.
		String methodName = "GetNewsList";
		// Passing the previous list lets pages accumulate in one object. A null list gets a fresh
		// one.
		if (list == null) {
			list = new ArrayList<News>();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));// 登录名
		params.add(new NameValuePair("loginPwd", accountPassword));// 登录密码
		// Page number and size are passed through as strings under pageNum and pageCount, the same
		// keys the other paged lists use.
		params.add(new NameValuePair("pageNum", pageNo));// 页码
		params.add(new NameValuePair("pageCount", pageSize));// 页大小

		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				// A reply whose slay is not "1" returns the list untouched.
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();
					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject jsonObject = rs.get(i).getAsJsonObject();
						News t = new News();
						t.setNoticeID(jsonObject.get("noticeID").getAsString());
						t.setCreTime(jsonObject.get("creTime").getAsString());
						t.setuID(jsonObject.get("uID").getAsString());				
						t.setRemark(jsonObject.get("remark").getAsString());
						// Every field is required. A row lacking one, or holding JSON null there,
						// throws and ends the whole call.
						t.setIsRead(jsonObject.get("isRead").getAsString());
						
						list.add(t);
					}
					return list;
				} 
			}

		} catch (Exception e) {
			// On any exception the method returns null, but rows appended before the failure
			// remain in the list object the caller passed in.
			list = null;
		}
		return list;
	}
	
	
	
	/**
	 *   9. 获得服务列表
	 * @param accountName 登录名称
	 * @param accountPassword 登录密码
	 * @param pageNo 页码
	 * @param pageSize 页大小
	 * @return
	 * @throws Exception
	 */
	public static List<ServiceInfo> getServicesList(String accountName, String accountPassword,String pageNo, String pageSize,
			List<ServiceInfo> list) throws Exception {
		// Same contract as getNewsList. It appends rows to the given or new list, returns that
		// list on success or on a non-success reply, and returns null after any exception.
		String methodName = "GetServiceList";
		if (list == null) {
			list = new ArrayList<ServiceInfo>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));// 登录名
		params.add(new NameValuePair("loginPwd", accountPassword));// 登录密码
		params.add(new NameValuePair("pageNum", pageNo));// 页码
		params.add(new NameValuePair("pageCount", pageSize));// 页大小
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();

					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject jsonObject = rs.get(i).getAsJsonObject();

						ServiceInfo t =new ServiceInfo();
								
						// Thirteen required fields per row. Any one missing or null aborts
						// parsing, and the caller gets null with the earlier rows already
						// appended.
						t.setServiceID(jsonObject.get("serviceID").getAsString());
						t.setServiceTime(jsonObject.get("serviceTime").getAsString());
						t.setServiceType(jsonObject.get("serviceType").getAsString());
						t.setClientName(jsonObject.get("clientName").getAsString());
						t.setLinkman(jsonObject.get("linkman").getAsString());
						t.setPhone(jsonObject.get("phone").getAsString());
						t.setqQ(jsonObject.get("qQ").getAsString());
						t.setServiceAsk(jsonObject.get("serviceAsk").getAsString());
						t.setServiceStatus(jsonObject.get("serviceStatus").getAsString());
						t.setServiceResult(jsonObject.get("serviceResult").getAsString());
						t.setDealName(jsonObject.get("dealName").getAsString());
						t.setCheckName(jsonObject.get("checkName").getAsString());
						t.setImgUrl(jsonObject.get("imgUrl").getAsString());
			
						list.add(t);
					}
					return list;
				} 
			}
            		
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
		
	
	
	/**
	 *  10.  项目列表
	 * @param accountName
	 * @param accountPassword
	 * @param pageNo
	 * @param pageSize
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public static List<ProjectInfo> getProjectList(String accountName, String accountPassword,String pageNo, String pageSize,
			List<ProjectInfo> list) throws Exception {
		// Same append-and-return contract as getNewsList, for project rows.
		String methodName = "GetPMList";
		if (list == null) {
			list = new ArrayList<ProjectInfo>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));// 登录名
		params.add(new NameValuePair("loginPwd", accountPassword));// 登录密码
		params.add(new NameValuePair("pageNum", pageNo));// 页码
		params.add(new NameValuePair("pageCount", pageSize));// 页大小
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();

					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject jsonObject = rs.get(i).getAsJsonObject();
						ProjectInfo t = new ProjectInfo();

						// Field names such as "pMID" are matched exactly against the server's
						// keys, including case.
						t.setpMID(jsonObject.get("pMID").getAsString());
						t.setpMUID(jsonObject.get("pMUID").getAsString());
						t.setpMTime(jsonObject.get("pMTime").getAsString());
						t.setpMTitle(jsonObject.get("pMTitle").getAsString());
						t.setLinkMan(jsonObject.get("linkMan").getAsString());
						t.setPhone(jsonObject.get("phone").getAsString());
						t.setRoles(jsonObject.get("roles").getAsString());
						t.setRemark(jsonObject.get("remark").getAsString());
						t.setUpdateTime(jsonObject.get("updateTime").getAsString());
						t.setWordNumber(jsonObject.get("wordNumber").getAsString());
						t.setWordName(jsonObject.get("wordName").getAsString());
						list.add(t);
					}
					return list;
				} 
			}
            		
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	
	
	
	
	
	
	/**
	 *   11.项目详情
	 * @param accountName
	 * @param accountPassword
	 * @param PMID
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public static List<ProjectDetail> getProjectDetailList(String accountName, String accountPassword,String PMID,
			List<ProjectDetail> list) throws Exception {
		// Not paged: fetches every detail row for one PMID and appends them to list, with the same
		// null-on-exception rule as the other lists.
		String methodName = "GetPMShow";
		if (list == null) {
			list = new ArrayList<ProjectDetail>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));// 登录名
		params.add(new NameValuePair("loginPwd", accountPassword));// 登录密码
		params.add(new NameValuePair("PMID", PMID));// 项目Id
		
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();

					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject jsonObject = rs.get(i).getAsJsonObject();
						ProjectDetail t = new ProjectDetail();

						t.setpMWordID(jsonObject.get("pMWordID").getAsString());
						t.setpMID(jsonObject.get("pMID").getAsString());
						t.setpMWordUID(jsonObject.get("pMWordUID").getAsString());
						t.setpMWordTime(jsonObject.get("pMWordTime").getAsString());
						t.setFileName(jsonObject.get("fileName").getAsString());
						t.setFileURL(jsonObject.get("fileURL").getAsString());
						t.setRemark(jsonObject.get("remark").getAsString());
						// "isHaveFlies" is read under exactly that key, so it must match the
						// server's spelling.
						t.setIsHaveFlies(jsonObject.get("isHaveFlies").getAsString());					
						list.add(t);
					}
					return list;
				} 
			}
          
		} catch (Exception e) {
			list = null;
		}
		
		return list;
	}
		
	

	



	/**
	 *   12.修改驾驶员状态
	 * @param accountName 登录名称
	 * @param accountPassword 登录密码
	 * @param workState 工作状态
	 * @return 1为成功
	 * @throws Exception
	 */
	public static String setDriverState(String accountName, String accountPassword, String workState)
			throws Exception {
		// The action name is lowercase and is appended to SERVER_URL as is. From here on most
		// calls authenticate with AccountName and AccountPassword instead of loginName and
		// loginPwd; each action expects its own pair.
		String methodName = "setdriverstate";
		// The result is "1" on success, the server's rs text on failure, and "-1" otherwise.
		// Errors are printed without any other output.
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("WorkState", workState));// 设置工作状态

		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 *  13. 取消订单
	 * @param accountName 登录名称
	 * @param accountPassword 登录密码
	 * @param orderNum 订单号
	 * @param reason 取消原因
	 * @param remark 说明备注
	 * @return 1为成功
	 * @throws Exception
	 */
	public static String setOrderCancel(String accountName, String accountPassword, String orderNum, String reason,
			String remark) throws Exception {
		// Uses the same "1", rs text or "-1" contract as setDriverState.
		String methodName = "CancelOrder";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("orderNum", orderNum));// 订单号
		params.add(new NameValuePair("reason", reason));// 取消原因
		// The remark argument is sent under the key "explanation", not "remark".
		params.add(new NameValuePair("explanation", remark));// 说明备注
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 14. 添加下单
	 * @param username
	 * @param pass
	 * @param clientNum
	 * @param clientName
	 * @param startTime
	 * @param endTime
	 * @param hold
	 * @param startAddress
	 * @param endAddress
	 * @param distance
	 * @param fee
	 * @param des
	 * @return
	 * @throws Exception
	 * 提交下单
	 */
	public static String setSubmitOrder(String username, String pass, String clientNum, String clientName,
			String startTime, String endTime, String hold, String startAddress, String endAddress, String distance,
			String fee, String des,String carNo, String carModel, String carSituaction,String title,String content,
			String contract,String contractTel,String address,String postNo,String orderNumber) throws Exception {
		// Arguments map to server keys through the per-line field names, not by position.
		// orderNumber is the last Java parameter but is sent third, and hold is sent as waitTime.
		String methodName ="SubmitOrder";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// This action authenticates with driverNum and driverpasswd instead of the AccountName
		// pair.
		params.add(new NameValuePair("driverNum", username));// 司机登录的用户名
		params.add(new NameValuePair("driverpasswd", pass));// 司机的登录密码
		params.add(new NameValuePair("orderNum", orderNumber));// 订单的编号
		params.add(new NameValuePair("clientNum", clientNum));// 客户编号
		params.add(new NameValuePair("clientName", clientName));// 客户的姓名
		params.add(new NameValuePair("startTime", startTime));// 服务的开始时间
		params.add(new NameValuePair("endTime", endTime));// 服务的结束时间
		params.add(new NameValuePair("waitTime", hold));// 等待时间
		params.add(new NameValuePair("startAddr", startAddress));// 上车地点
		params.add(new NameValuePair("endAddr", endAddress));// 下车地点
		params.add(new NameValuePair("mileage", distance));// 行程的距离
		params.add(new NameValuePair("fee", fee));// 金额
		params.add(new NameValuePair("remark", des));// 订单的备注
		
		
		
		params.add(new NameValuePair("mobileNo", carNo));// 车牌号
		params.add(new NameValuePair("mobileType", carModel));// 车型
		params.add(new NameValuePair("mobileStatus", carSituaction));// 车况
		params.add(new NameValuePair("receiptHeader", title));// 发票抬头
		params.add(new NameValuePair("receiptContent", content));// 发票内容
		params.add(new NameValuePair("contactPerson", contract));// 联系人
		params.add(new NameValuePair("contactTel", contractTel));// 联系电话
		params.add(new NameValuePair("addr", address));// 地址
		params.add(new NameValuePair("postNo", postNo));// 邮编
		
		
		
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 *  15. 代叫客户
	 * @param accountName 登录名称
	 * @param accountPassword 登录密码
	 * @param clientTel 客户电话
	 * @param callTime 呼叫时间
	 * @param source 订单来源
	 * @param orderTime 叫车时间
	 * @return 1为成功
	 * @throws Exception
	 */
	public static String setOrderPatch(String accountName, String accountPassword, String clientTel, String callTime,
			String source, String orderTime) throws Exception {
		// Uses the same "1", rs text or "-1" contract.
		String methodName = "PatchOrder";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("clientTel", clientTel));// 客户电话
		params.add(new NameValuePair("callTime", callTime));// 呼叫时间
		params.add(new NameValuePair("source", source));// 订单来源
		params.add(new NameValuePair("orderTime", orderTime));// 叫车时间
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return code;
	}

	/**
	 *  16. 开启计价表
	 * @param accountName 登录名称 
	 * @param accountPassword 登录密码 
	 * @param orderNum 订单号
	 * @param Time 开始时间
	 * @param StartGps 开始坐标值
	 * @param locType  Gps类型
	 * @return 1为成功
	 * @throws Exception
	 */
	public static String startTexiMeter(String accountName, String accountPassword, String orderNum, String Time,
			String StartGps, String locType) throws Exception {
		// Uses the same "1", rs text or "-1" contract. StartGps is sent as GpsInfo and locType as
		// GpsFormat.
		String methodName = "SetTaximeterStart";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("OrderNum", orderNum));// 订单号
		params.add(new NameValuePair("Time", Time));// 时间
		params.add(new NameValuePair("GpsFormat", locType));// 坐标格式
		params.add(new NameValuePair("GpsInfo", StartGps));// 坐标
	
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		return code;
	}

	
	
	/**
	 *  17. 计价表进行中
	 * @param accountName 登录名称 
	 * @param accountPassword 登录密码
	 * @param orderNum 订单号
	 * @param Time 用车时间
	 * @param StartGps 坐标值
	 * @param locType  Gps类型
	 * @return 费用和里程
	 * @throws Exception
	 */
	public static Meter setTexiMeter(String accountName, String accountPassword, String orderNum,String Time,
			String StartGps,String locType) throws Exception {
		String methodName = "SetTaximeterIng";
		// r is returned on every path. Fee and Mileage are set only on success, and a reply
		// missing "Mileage" leaves only Fee set.
		Meter r = new Meter();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword",accountPassword));// 设置用密码
		params.add(new NameValuePair("OrderNum",orderNum));// 订单号
		params.add(new NameValuePair("Time",Time));// 时间
		params.add(new NameValuePair("GpsInfo",StartGps));// 坐标
		params.add(new NameValuePair("GpsFormat",locType));// 坐标格式
		
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					
					JsonObject rsJsonObject = object.get("rs").getAsJsonObject();
					// A Fee or Mileage that is not a primitive makes getAsString throw, and the
					// catch returns r as filled so far.
					r.setFee(rsJsonObject.get("Fee").getAsString());
					r.setMil(rsJsonObject.get("Mileage").getAsString());
				}
			}
		
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}


	/***
	 *18.关闭打表器
	 * @param accountName 登录名称 
	 * @param accountPassword 登录密码			
	 * @param orderNum 订单号
	 * @param Time 用车时间
	 * @param StartGps 坐标值
	 * @param locType Gps类型
	 * @return 费用和里程
	 * @throws Exception 
	 */
	public static Meter  stopTexiMeter(String accountName, String accountPassword, 
			String orderNum,String Time,String StartGps,String  locType) throws Exception {
		String methodName = "SetTaximeterEnd";
		// Same as setTexiMeter, but sent to the ending action. The fee and mileage come back in a
		// Meter that is left unset on failure.
		Meter r = new Meter();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("OrderNum", orderNum));// 订单号
		params.add(new NameValuePair("Time", Time));// 时间
		params.add(new NameValuePair("GpsInfo", StartGps));// 坐标
		params.add(new NameValuePair("GpsFormat", locType));// 坐标格式

		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {	
					JsonObject rsJsonObject = object.get("rs").getAsJsonObject();
					r.setFee(rsJsonObject.get("Fee").getAsString());
					r.setMil(rsJsonObject.get("Mileage").getAsString());
					
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
		
	/**
	 * 
	 *  19获得当前订单信息
	 * @param accountName 登录名称 -- 由司机提供司机用户名
	 * @param accountPassword 登录密码 -- 由司机提供司机登录密码
	 * @return
	 * @throws Exception
	 */
	public static List<GetOrderListResult> getOrderList(String accountName, String accountPassword,String pageNo
			,String pageSize ,List<GetOrderListResult> orders) throws Exception {
		// Appends each row, parsed by GetOrderListResult.parseFromJSON, to orders. Unlike the
		// news, service and project lists, an exception still returns the list instead of null, so
		// a failure looks like a short or empty page.
		String methodName = "GetOrderList";
		
		if (orders == null) {
			orders = new ArrayList<GetOrderListResult>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 设置用户名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 设置用密码
		params.add(new NameValuePair("pageNum", pageNo));// 页码
		params.add(new NameValuePair("pageCount", pageSize));// 页大小
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();

					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject rsJsonObject = rs.get(i).getAsJsonObject();
						
						GetOrderListResult orderResult=GetOrderListResult.parseFromJSON(rsJsonObject);
						orders.add(orderResult);
					}
					// The same list object comes back whether the parse completed or a non-success
					// reply skipped it.
					return orders;
				} 
			}
            		
		} catch (Exception e) {e.printStackTrace();}
		return orders;
	}

	
	
	/**
	 *  20 获得近期完成的订单信息 
	 * @param accountName  登录名称 -- 由司机提供司机用户名
	 * @param accountPassword  登录密码 -- 由司机提供司机登录密码
	 * @return
	 * @throws Exception
	 */
	public static List<GetOrderListResult> getHistoryOrderList(String accountName, String accountPassword,String pageNo, String pageSize,
			List<GetOrderListResult> orders) throws Exception {
		// Same contract as getOrderList, but for the history action. On failure, the list comes
		// back with only the rows parsed before the error.
		String methodName = "GetOrderHistoryList";
		if (orders == null) {
			orders = new ArrayList<GetOrderListResult>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 登录名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 登录密码
		params.add(new NameValuePair("pageNum", pageNo));// 页码
		params.add(new NameValuePair("pageCount", pageSize));// 页大小
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();
					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject rsJsonObject = rs.get(i).getAsJsonObject();
						
						GetOrderListResult orderResult=GetOrderListResult.parseFromJSON(rsJsonObject);
						orders.add(orderResult);
					}
					return orders;
				} 
			}
            		
		} catch (Exception e) {e.printStackTrace();}
		return orders;
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 *  21. 在线司机
	 * @param accountName  登录名 -- 由司机提供司机用户名
	 * @param accountPassword 登录密码 -- 由司机提供司机登录密码
	 * @param GpsInfo        当前位置信息
	 * @param GpsFormat    位置信息格式
	 * @return 司机列表（姓名，电话，GPS坐标值）
	 * @throws Exception
	 */
	public static List<Driver> getDriver(String accountName, String accountPassword, String GpsInfo, String GpsFormat,
			List<Driver> list) throws Exception {
		// Lowercase action name, appended as is. Rows become Driver objects with name, phone and
		// last position, appended to list. Errors are printed, and the list is returned.
		String methodName = "getbackdriverlist";
		if (list == null) {
			list = new ArrayList<Driver>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 登录名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 登录密码
		params.add(new NameValuePair("GpsInfo", GpsInfo));// 当前位置信息
		params.add(new NameValuePair("GpsFormat", GpsFormat));// 位置信息格式
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();
					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject rsJsonObject = rs.get(i).getAsJsonObject();
						Driver t = new Driver();
						t.setDriverName(rsJsonObject.get("DriverName").getAsString());
						t.setCellPhone(rsJsonObject.get("CellPhone").getAsString());
						t.setLastGps(rsJsonObject.get("LastGps").getAsString());
						list.add(t);
					}
					
					return list;
				} 
			}
            		
		} catch (Exception e) {e.printStackTrace();}
		return list;
	}

	/**
	 *  22. 历史调查，直接返回传入的列表
	 * @param accountName  登录名 -- 由司机提供司机用户名
	 * @param accountPassword 登录密码 -- 由司机提供司机登录密码
	 * @return
	 * @throws Exception
	 */
	public static List<Record> getRecordList(String accountName, String accountPassword,String pageNo,String pageSize,
			List<Record> list) throws Exception {
		// Makes no request and builds nothing: the list comes back exactly as passed, so a null
		// argument returns null.
		return list;
	}
	
	
	
	
	
	
	
	/**
	 *   23.接受远程订单
	 * @param accountName  登录名 -- 由司机提供司机用户名
	 * @param accountPassword 登录密码 -- 由司机提供司机登录密码
	 * @param orderNum 待抢单的订单号
	 * @return
	 * @throws Exception
	 */
	public static String setGrabOrder(String accountName, String accountPassword,String orderNum) throws Exception { 
		// Uses the same "1", rs text or "-1" contract, and prints the raw reply and any error.
		String methodName = "SetGrabOrder";
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 登录名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 登录密码
		params.add(new NameValuePair("OrderNum", orderNum));// 订单号
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			Info.pf("data:"+data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					code = "1";
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			Info.pf("e"+e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("e"+e.getLocalizedMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Info.pf("e"+e.getLocalizedMessage());
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 *   24. 获得地图路径
	 * @param accountName  登录名称 -- 由司机提供司机用户名
	 * @param accountPassword 登录密码 -- 由司机提供司机登录密码 
	 * @param orderNum 订单号
	 * @return
	 * @throws Exception
	 */
	public static String getMap(String accountName, String accountPassword, String orderNum) throws Exception {
		String methodName = "GetMapPathUrl";
		// Returns "-1" only when no reply was parsed.
		String code = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 登录名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 登录密码
		params.add(new NameValuePair("OrderNum", orderNum));// 订单号
		
		try {
			String data = makeHttpPostRequest(SERVER_URL+ methodName, params);
			Info.pf("data:"+data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					// Both slay outcomes return the rs text, so the result is whatever the server
					// put in rs whether slay is "1" or not.
					code = object.get("rs").getAsString();
				} else {
					code = object.get("rs").getAsString();
				}
			}
		} catch (com.google.gson.JsonIOException e) {
			Info.pf("e"+e.getLocalizedMessage());
			e.printStackTrace();
		} catch (java.lang.ClassCastException e) {
			Info.pf("e"+e.getLocalizedMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Info.pf("e"+e.getLocalizedMessage());
			e.printStackTrace();
		}
        		
		return code;
	}

   /***
    * 25.获得公告列表
    * @param accountName  登录名 
    * @param accountPassword 登录密码 
    * @return
    */
	public static List<GonggaoBean> getNoticeList(String accountName, String accountPassword) {
		String methodName = "GetAnnouncementList";
		// Always a fresh list and never null; the caller cannot pass one in. Rows parsed before an
		// exception stay in it.
		List<GonggaoBean> list = new ArrayList<GonggaoBean>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("AccountName", accountName));// 登录名
		params.add(new NameValuePair("AccountPassword", accountPassword));// 登录密码
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();
					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject rsJsonObject = rs.get(i).getAsJsonObject();
						GonggaoBean temp = new GonggaoBean();
						// Keys here start with a capital letter ("Title", "Content", "Time"),
						// unlike the lowercase keys of most list replies.
						temp.setTitle(rsJsonObject.get("Title").getAsString());
						temp.setContent(rsJsonObject.get("Content").getAsString());
						temp.setTime(rsJsonObject.get("Time").getAsString());

						list.add(temp);
					}

					

					return list;
				} 
			}
            		
		} catch (Exception e) {e.printStackTrace();}
		
		return list;
	}
	
	/**
	 * 	26、 获得服务类型
	 * @return
	 */
	public static List<String> getServiceType(String loginName,String loginPwd) {
		String methodName = "GetServiceType";
		// Returns the parameterValue string of each row, in reply order. A non-success reply gives
		// an empty list.
		List<String> list = new ArrayList<String>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", loginName));// 登录名
		params.add(new NameValuePair("loginPwd", loginPwd));// 登录密码
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject object = parser.parse(data).getAsJsonObject();
				if ("1".equals(object.get("slay").getAsString())) {
					JsonObject asJsonObject = object.get("rs").getAsJsonObject();
					JsonArray rs = asJsonObject.getAsJsonArray("rows");
					for (int i = 0; i < rs.size(); i++) {
						JsonObject rsJsonObject = rs.get(i).getAsJsonObject();
						String temp = rsJsonObject.get("parameterValue").getAsString();
						list.add(temp);
					}				

					return list;
				} 
			}
            		
		} catch (Exception e) {list = null;}
		return list;
	 }
	
	
	
}
