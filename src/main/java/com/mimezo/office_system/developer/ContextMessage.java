/*
 * Resolves a display name for the application from its ApplicationInfo.
 */
package com.mimezo.office_system.developer;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ContextMessage {
	/**
	 * Prefers ApplicationInfo.name, then falls back to the package manager's label. Returns an
	 * empty string when ApplicationInfo is null or no label is found.
	 */
	public static String getApplicationName(Context c){
		String applicationName="";
		ApplicationInfo appInfo=c.getApplicationInfo();
		if (appInfo!=null) {
			String name=appInfo.name;
			if (name!=null) 
				applicationName=name;
			else if(applicationName.equals("")){
				 CharSequence seq =c.getApplicationContext().getPackageManager().getApplicationLabel(appInfo);
				if(seq!=null)
					applicationName=seq.toString();
				}
			}
		
		return applicationName;
		}

}
