/*
 * A ContentObserver that passes its Handler to the superclass and overrides no callback.
 */
package com.mimezo.office_system.util;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通话记录观察者，DiDaJiaService 只把它当作字段类型
 */
public class CallContentObserver extends ContentObserver {

	public CallContentObserver(Handler handler) {
		super(handler);
	}
}
