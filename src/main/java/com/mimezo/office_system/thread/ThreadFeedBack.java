/*
 * Submits user feedback on a background thread. It takes name, pass, ver and remark from the
 * bundle, calls ServerAPI.addFeedback and posts the reply to the activity's handler. When offline,
 * it sends an empty message to errHandler instead.
 */
package com.mimezo.office_system.thread;

import android.os.Bundle;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.data.ServerAPI;
import com.mimezo.office_system.data.SystemKeyPassword;
import com.mimezo.office_system.util.NetUtil;

/**
 * 功   能：提交反馈相关线程
 */
public class ThreadFeedBack extends Thread {
    BaseActivity c;
    SystemKeyPassword skp;
    Bundle bundle;

    public ThreadFeedBack(BaseActivity c, Bundle bundle) {
        this.bundle = bundle;
        this.c = c;
    }

    @Override
    public void run() {
        super.run();
        if (!NetUtil.isNetworkConnected(c)) {

            Message msg = c.errHandler.obtainMessage();
            c.errHandler.sendMessage(msg);
        } else {
            Message msg = c.handler.obtainMessage();
            // ADDFEEDBACK_FAIL stays unless the reply is exactly "1", which gives
            // ADDFEEDBACK_SUCCESS. obj holds the raw reply, or null after an exception.
            msg.what = MSG.ADDFEEDBACK_FAIL;
            try {
                // This reads "name" for the user, where the other threads here read "username". A
                // missing key gives null.
                String result = ServerAPI.addFeedback(bundle.getString("name"), bundle.getString("pass"), bundle.getString("ver"), bundle.getString("remark"));
                if (result.equals("1")) {
                    msg.what = MSG.ADDFEEDBACK_SUCCESS;
                }
                msg.obj = result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The send is in finally, so one message is sent whether the call succeeded,
                // returned something else or threw.
                c.handler.sendMessage(msg);
            }
        }

    }

}
