/*
 * Static debug helpers built around one log name. They write values to the external log file, log
 * to Logcat, and derive a log directory on external storage. setLogfileName changes the name that
 * later calls use.
 */
package com.mimezo.office_system.developer;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppDebug {
	private static String logfileName = "didaijiaDriver";
	private static AndroidLogRecord ar = new AndroidLogRecord(logfileName);

	/**
	 * Builds a fresh AndroidLogRecord on each call, so a name changed with setLogfileName takes
	 * effect. The value goes through String.valueOf, so null is written as the text null.
	 */
	public static void handleE(Object e) {
		AndroidLogRecord ar = new AndroidLogRecord(logfileName);
		ar.recordToExternalStorage(String.valueOf(e), logfileName);
	}
	public static void printLog(Object msg){
		Log.i(logfileName, msg.toString());
	}
	public static boolean sdCardUsable(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); 
	}
	
	/**
	 * Any error while creating the directory is written to the log file instead of being thrown.
	 */
	public static void makeLogDir(){
		try{
				String logfilePath = getLogfilePath();
				if(logfilePath!=null){
					File dir = new File(logfilePath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				
		}catch(Throwable t){
				AppDebug.handleE(t);
			}
	}
	public static String getLogfileName() {
		return logfileName;
	}

	public static void setLogfileName(String logfileName) {
		AppDebug.logfileName = logfileName;
	}
	/**
	 * Returns null when storage is not mounted, and makeLogDir then creates nothing.
	 */
	public static String getLogfilePath(){
		String logfilePath=null;
		if(sdCardUsable()){
			logfilePath=Environment.getExternalStorageDirectory()+File.separator+getLogfileName();
		}
		return logfilePath;
	}
}
