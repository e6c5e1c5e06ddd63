/*
 * Keeps the CPU awake with a partial wake lock and, every 20 seconds through a Timer, asks the
 * shared LocationService for a fresh fix for as long as the App cache stays valid. onCreate takes
 * the lock, gets or creates the LocationService and starts the timer. When the cache check fails,
 * the timer task stops the service and cancels itself. onDestroy clears the shared
 * LocationService, cancels the timer and releases the lock.
 */
package com.mimezo.office_system.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.mimezo.office_system.context.App;
import com.mimezo.office_system.developer.Info;
import com.mimezo.office_system.location.LocationService;
import com.mimezo.office_system.thread.ThreadSetPhoneRecord;
import com.mimezo.office_system.util.CallContentObserver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功   能：滴答价driver的service
 */
public class DiDaJiaService extends Service {

	public ThreadSetPhoneRecord setPhoneRecord = null;
	PowerManager.WakeLock mWakeLock;// 电源锁
	LocationService ls;
	private CallContentObserver co;
	/**
	 * Set to false once the cache is invalid, so that any remaining timer run does nothing.
	 */
	boolean isRun = true;
	
	Timer positionTimer;
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	
	@Override
	public void onCreate() {
				
		super.onCreate();
		acquireWakeLock();
		TimerTask task = new TimerTaskRequest(DiDaJiaService.this);
		positionTimer = new Timer();
		// This must run before the schedule call below, because the task starts with zero delay
		// and calls ls.startLocation.
		ls = LocationService.getLocationService((App) getApplication());
		positionTimer.schedule(task, 0, 20000);
				
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		// Asks the system to restart the service after it is killed, without promising a new
		// onStartCommand call.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onStart(Intent intent, int startId)// 服务启动时调用
	{
		
		super.onStart(intent, startId);
		Info.pf("flag" + startId);
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	
		LocationService.clearApplicationGlobal();
		positionTimer.cancel();
		releaseWakeLock();
	}
	
	/**
	 * The lock is created and acquired only once. PARTIAL_WAKE_LOCK keeps the CPU running with the
	 * screen off.
	 */
	private void acquireWakeLock() {
		if (mWakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = powerManager.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "");
			if (null != mWakeLock) {
				mWakeLock.acquire();
			}
		}
	}

	/**
	 * Nulling the lock after release lets acquireWakeLock take a new one later.
	 */
	private void releaseWakeLock() {
		if (null != mWakeLock) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	
	
	/**
	 * Runs on the Timer's background thread and relies on ls, which onCreate has already set.
	 */
	class TimerTaskRequest extends TimerTask {
    	Service s;
        
    	public TimerTaskRequest(Service s) {
        	
        	this.s = s;
        }
    	public void run() { 
        	Info.pf("执行" + isRun + "  " + ((App)s.getApplication()).isCacheValid());
    		
        	if (isRun){
        		if(((App)s.getApplication()).isCacheValid()) {
        			Info.pf("执行");
       				ls.startLocation();
       			} else {
       				// stopSelf leads to onDestroy, which cancels the same timer again and clears
       				// LocationService.
       				s.stopSelf();
       				isRun = false;
       				positionTimer.cancel();
       			}
        	}
        }
    };
   

}
