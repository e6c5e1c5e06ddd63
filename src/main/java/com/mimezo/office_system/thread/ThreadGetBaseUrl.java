/*
 * Requests the base URL for the given app number on a background thread and posts the result to
 * the activity's handler. When offline, it sends an empty message to errHandler instead.
 */
package com.mimezo.office_system.thread;

import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：获取baseUrl相关线程
 */
public class ThreadGetBaseUrl extends Thread {
    BaseActivity c;
    String appNum;

    public ThreadGetBaseUrl(BaseActivity c, String appNum) {
        this.c = c;
        this.appNum = appNum;
    }

    @Override
    public void run() {
        super.run();
        // Offline, no request is made and errHandler gets a message with the default what of 0.
        if (!NetUtil.isNetworkConnected(c)) {

            Message msg = c.errHandler.obtainMessage();
            c.errHandler.sendMessage(msg);
        } else {
            Message msg = c.handler.obtainMessage();
            try {
                String result = ServerAPI.getBaseUrl(appNum);
                // GETURL_SUCCESS carries the base URL string. GETURL_FAIL is sent when the request
                // throws.
                msg.what = MSG.GETURL_SUCCESS;
                msg.obj = result;
            } catch (Exception e) {

                msg.what = MSG.GETURL_FAIL;
                e.printStackTrace();
            } finally {
                // In finally, so the handler receives one message on both the success and the
                // exception paths.
                c.handler.sendMessage(msg);
            }
        }

    }

}
