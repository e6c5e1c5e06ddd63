package com.mimezo.office_system.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.mimezo.office_system.activity.BaseActivity;
import com.mimezo.office_system.context.MSG;
import com.mimezo.office_system.util.NetUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功   能：获取图片相关线程
 */
public class ThreadGetPhoto extends Thread {
    BaseActivity c;
    String url;

    public ThreadGetPhoto(BaseActivity c, String urlPath) {

        this.url = urlPath;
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
            try {
                // GETBASE_SUCCESS is sent on every non-exception path, including the early returns,
                // because finally still runs. In those cases obj is null.
                msg.what = MSG.GETBASE_SUCCESS;
                URL imgUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                if (conn == null) {
                    System.out.println("drivers add driver return 1");
                    msg.obj = null;
                    return;
                }
                // Connect timeout is 4000 ms and read timeout 2000 ms. Exceeding either throws and
                // sends GETBASE_FAIL.
                conn.setConnectTimeout(4000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setReadTimeout(2000);
                InputStream is = conn.getInputStream();

                if (is == null) {
                    System.out.println("drivers add driver return 2");
                    msg.obj = null;
                    return;
                }

                // decodeStream returns null for data it cannot decode, so obj can be null with
                // GETBASE_SUCCESS.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                msg.obj = bitmap;


                is.close();
            } catch (Exception e) {
                msg.what = MSG.GETBASE_FAIL;
                e.printStackTrace();
            } finally {
                c.handler.sendMessage(msg);
            }
        }

    }

}
