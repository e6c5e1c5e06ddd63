/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. On a crash it
 * starts a thread that shows a non-cancelable system-alert dialog. It then writes the stack trace
 * to the external log file through AndroidLogRecord and passes the crash to whichever handler was
 * the default before init. init must run with a Context before any crash, since both the dialog
 * and the log file name depend on it.
 */
package com.mimezo.office_system.developer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler{
	private static AppCrashHandler iAppCarshHandler = new AppCrashHandler();
	private Thread.UncaughtExceptionHandler idefaultHandler=null;
	private Context  c=null;
	private AppCrashHandler() {

	}

	public static AppCrashHandler getAppCrashHandler() {
		return iAppCarshHandler;
	}

	/**
	 * Skips saving the current default when it is already this handler, so a second init call does
	 * not make the handler chain to itself and recurse.
	 */
	public void init(Context c) {
		this.c=c;
		// The handler that was there before this one, which a crash is handed on to.
		if (Thread.getDefaultUncaughtExceptionHandler() != iAppCarshHandler)
			idefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(iAppCarshHandler);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Info.pf("uncaughtException");
		tipException();
		handlerException(ex);
		// Chaining keeps the earlier handler's behavior, after the dialog thread has started and
		// the log has been written.
		if (idefaultHandler != null)
			idefaultHandler.uncaughtException(thread, ex);
	}
	public void tipException(){
		  new Thread(){    

	            @Override    

	            public void run() {    

	            // The new thread has no Looper, so one is prepared before the dialog is built.
	            // loop() then keeps the thread alive to process the dialog's events. The dialog
	            // uses the Context given to init.
	            Looper.prepare();  
	                AlertDialog d = new AlertDialog.Builder(c).create();
	    	        d.setTitle("Tip");
	    	        d.setMessage("很抱歉,"+ContextMessage.getApplicationName(c)+"已停止");
	    	        // The system-alert window type lets the dialog appear as a system window
	    	        // rather than inside an activity.
	    	        d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    	        d.getWindow().setFormat(PixelFormat.TRANSPARENT);
	    	        d.setCancelable(false);
	    	        d.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pressing Ok ends the process. It is the only way out of the dialog,
							// since the dialog is non-cancelable.
							System.exit(0);
							
						}
					});
	    	        d.show();
	                
	               Looper.loop();  

	            }    

	        }.start();    

	}
	/**
	 * Captures the full stack trace as text and appends it to the log file named after the
	 * application, with a fixed developer tag.
	 */
	public void handlerException(Throwable ex){
		AndroidLogRecord ar=new AndroidLogRecord(ContextMessage.getApplicationName(c));
		StringWriter sp=new StringWriter();
		ex.printStackTrace(new PrintWriter(sp));
		ar.recordToExternalStorage(sp.toString(), "DiDaiJia");
	}
}
