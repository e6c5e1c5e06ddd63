/*
 * Appends plain-text log entries to a file on external storage, whose path is the storage root,
 * then a directory path, then a file name. The constructor captures the storage root once, if
 * storage is mounted, and names the file after the app. setlogPath and setLogFileName can change
 * the other two parts before writing, and delFile removes the file at that same path.
 */
package com.mimezo.office_system.developer;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Date;

public class AndroidLogRecord {
	private String logPath=File.separator+"didaijia"+File.separator;
	private String logFileName="";
	private String appName="";
	private String sdcardPath="";
	public AndroidLogRecord(String appName){
		// If storage is not mounted at construction, sdcardPath stays empty, so later paths
		// resolve from the filesystem root plus logPath.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			Info.pf("sdcard :"+sdcardPath);
		
		}
		this.appName =appName;
		this.logFileName =appName+".txt";
	}
	public  void setlogPath(String logPath){
		this.logPath=logPath;
	}
	public  void setLogFileName(String logFileName){
		this.logFileName=logFileName;
	}
	/**
	 * Always returns false and sends nothing.
	 */
	public boolean recordToServer(String detailmessage,String systemOpt){
		return false;
	}
	public void delFile(){
		try{
			File logFile=new File(sdcardPath+logPath+logFileName);
			logFile.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns false only when storage is unmounted at call time. An IO failure inside is printed
	 * and the method still returns true. Each entry holds the app name, the local date, a
	 * developer line when systemOpt is non-empty, then the detail message.
	 */
	public boolean recordToExternalStorage(String detailmessage,String systemOpt){
		boolean canSave=true;
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			try{
				File directoryFile=new File(sdcardPath+logPath);
				directoryFile.mkdirs();
				if(directoryFile.exists()){
					File logFile=new File(sdcardPath+logPath+logFileName);
					logFile.createNewFile();
					if(logFile!=null&&logFile.exists()){
						// Opens in append mode, so each call adds an entry after the earlier ones
						// instead of replacing them.
						FileWriter fw=new FileWriter(logFile,true);
						BufferedWriter bw=new BufferedWriter(fw);
						bw.append("Application:"+appName);
						bw.newLine();
						bw.append("date:"+new Date().toLocaleString());
						bw.newLine();
						if(systemOpt!=null&&!systemOpt.equals("")){
							bw.append("developer:"+systemOpt);
							bw.newLine();
						}
						bw.append("LogDetail:");
						bw.newLine();
						bw.append(detailmessage);
						bw.newLine();
						bw.flush();
						bw.close();
					}
				}else{
					throw new FileNotFoundException(appName+"directory create fail!");
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		
		}else{
			canSave=false;
		}
		return canSave;
	}
}
