/*
 * Application object holding process-wide state in static fields and running the incoming-order
 * flow. onCreate installs the crash handler, sets up the image loader and reads the version name.
 * Position results reach ServHandler as UPDAETPOSITION messages, and Grabing then shows the first
 * order in a dialog, reads it aloud and vibrates. A 30-second countdown posted on the same handler
 * closes the dialog if nobody answers. Accepting starts ThreadGrabOrder, and ServHandler ends the
 * dialog, tone and countdown on GRAB_SUCCESS or GRAB_FAIL. Login details and flags are kept in the
 * "userInfo" SharedPreferences file.
 */
package com.mimezo.office_system.context;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mimezo.office_system.R;
import com.mimezo.office_system.activity.LoginActivity;
import com.mimezo.office_system.activity.NetworkGpsError;
import com.mimezo.office_system.activity.YCBTabActivity;
import com.mimezo.office_system.data.Authentication;
import com.mimezo.office_system.data.Base;
import com.mimezo.office_system.data.GetOrderListResult;
import com.mimezo.office_system.data.SetPositionResult;
import com.mimezo.office_system.data.State;
import com.mimezo.office_system.developer.AndroidLogRecord;
import com.mimezo.office_system.developer.AppCrashHandler;
import com.mimezo.office_system.developer.Info;
import com.mimezo.office_system.thread.ThreadGrabOrder;
import com.mimezo.office_system.util.FileUtil;
import com.mimezo.office_system.util.HttpDownloadUtil;
import com.mimezo.office_system.util.ToastUtil;
import com.mimezo.office_system.util.VoiceUtil;
import com.mimezo.office_system.widget.UIDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class App extends FrontiaApplication {

    /**
     * Directory and file name under the SD card path; every recorded-voice download in playTone
     * uses this same location and plays the file from there.
     */
    public static final String RECORD_PATH = "dj";
    public static final String RECORD_FILENAME = "temp.amr";
    public static boolean isLogined = false;
    public static boolean isFirst = false;
    public static int page = -1;
    public static Base base = null;
    public static Authentication authentication = null;
    public static boolean IsGetUid = false;
    public static String GPS = "";
    public static Bitmap bitmap = null;
    /**
     * Empty until getVer runs during onCreate.
     */
    public static String VER = "";
    public static String channelId;
    public static String userID;
    private Vibrator vibrator;
    /**
     * Session data. clossApp sets it to null, getCache recreates it on demand, and the validity
     * checks treat null as no logged-in user.
     */
    private CacheData cache = new CacheData();
    MediaPlayer mp;
    /**
     * Error screen that finishNetworkGpsError replaces; null means there is nothing to close.
     */
    public static NetworkGpsError activity;
    /**
     * Created on the first order and reused for every later one.
     */
    UIDialog orderDialog;
    /**
     * Seconds left on the order countdown; startReciprocal resets it to 30.
     */
    int time = 30;
    /**
     * Last posted countdown runnable, kept so endReciprocal can remove its pending post.
     */
    Runnable tipRunnable;
    /**
     * Built while the Application is created on the main thread, so it runs posted runnables and
     * messages there. Dialog and countdown updates rely on that.
     */
    public ServHandler servHandler = new ServHandler(this);

    public void onCreate() {
        super.onCreate();
        AppCrashHandler crashHandler = AppCrashHandler.getAppCrashHandler();
        crashHandler.init(getApplicationContext());
        AndroidLogRecord ar = new AndroidLogRecord("Di");
        ar.delFile();
        initImageLoader(this);
        getVer();
    }

    /**
     * Reads this package's versionName into the static VER.
     */
    private void getVer() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VER = info.versionName;
    }

    /**
     * If the error screen is open, starts LoginActivity when not logged in and YCBTabActivity
     * otherwise, then finishes the error screen. Exceptions are printed and swallowed.
     */
    public static void finishNetworkGpsError() {
        try {
            if (activity != null) {
                if (!isLogined) {
                    activity.startActivity(new Intent(activity
                            .getApplicationContext(), LoginActivity.class));
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity
                            .getApplicationContext(), YCBTabActivity.class));
                    activity.finish();
                    Info.pf("startActivityFor YCB");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImageLoader(Context context) {
        int memoryCacheSize;
        // getMemoryClass needs API level 5 (ECLAIR); older devices get a fixed 2 MB cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass();
            // One eighth of the per-app heap limit, with integer division first. A 64 MB class
            // gives 8 MB, and a 20 MB class gives 2 × 1024 × 1024 bytes.
            memoryCacheSize = (memClass / 8) * 1024 * 1024;
        } else
            memoryCacheSize = 2 * 1024 * 1024;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(memoryCacheSize)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder()
                                .showStubImage(R.drawable.transparent)
                                .showImageForEmptyUri(R.drawable.transparent)
                                .showImageOnFail(R.drawable.transparent)
                                .cacheInMemory().cacheOnDisc().build())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 设置百度推送用户ID
     */
    public static void setBaiduPushUserID(Context ctx, String userID) {
        App.userID = userID;
    }

    /**
     * 获取百度推送用户ID
     */
    public static String getBaiduPushUserID() {
        return App.userID;
    }

    /**
     * 设置百度推送渠道ID
     */
    public static void setBaiduPushChannelID(Context ctx, String channelID) {
        App.channelId = channelID;
    }

    public static String getBaiduPushChannelID() {
        return App.channelId;
    }

    /**
     * Ends the session: drops the cache, clears isLogined, and closes any open order dialog with
     * its tone and countdown. A later getCache returns a fresh, empty CacheData.
     */
    public void clossApp() {
        cache = null;
        isLogined = false;
        endShowOrder();
    }

    /**
     * Valid only with a non-null, non-empty name. Compare isCacheVaild below, which accepts an
     * empty name.
     */
    public boolean isCacheValid() {
        return !(cache == null || cache.getName() == null || cache.getName()
                .equals(""));

    }

    /**
     * Any earlier vibration is cancelled first. The pattern waits 100 ms, vibrates 400 ms, pauses
     * 2000 ms and vibrates 0 ms. Repeat index 0 loops from the start until stopVibrator cancels
     * it.
     */
    public Vibrator startVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 2000, 0};
        vibrator.vibrate(pattern, 0);
        return vibrator;
    }

    public void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public CacheData getCache() {
        if (cache == null)
            cache = new CacheData();
        return cache;
    }

    /**
     * Only null is rejected, so a name emptied by clearData still passes. Grabing uses this check.
     */
    public boolean isCacheVaild() {
        if (cache == null || cache.getName() == null)
            return false;
        else
            return true;
    }

    /**
     * Stores both usernames and the password under separate keys. getUsername reads "username2",
     * getUsername1 reads "username1", and missing keys come back as "". commit writes
     * synchronously.
     */
    public static void setUser(Context context, String username1, String username2, String pass) {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        userInfoEditor.putString("username1", username1);
        userInfoEditor.putString("username2", username2);
        userInfoEditor.putString("password", pass);
        userInfoEditor.commit();
    }

    public static String getUsername(Context context) {
        String username = "";
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        username = userInfo.getString("username2", "");
        return username;
    }

    public static String getUsername1(Context context) {
        String username = "";
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        username = userInfo.getString("username1", "");
        return username;
    }

    public static String getPassword(Context context) {
        String username = "";
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        username = userInfo.getString("password", "");
        return username;
    }

    public static void setAuth(Context context, Authentication auth) {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        userInfoEditor.commit();
    }

    public static Authentication getAuth(Context context) {
        Authentication auth = new Authentication();
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        return auth;
    }

    /**
     * Kept under the "check" key; getRemeber returns false when it was never set.
     */
    public static void setRemeber(Context context, Boolean value) {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        userInfoEditor.putBoolean("check", value);
        userInfoEditor.commit();
    }

    public static boolean getRemeber(Context context) {
        boolean remeber = false;
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        remeber = userInfo.getBoolean("check", false);
        return remeber;
    }

    /**
     * Kept under the "quit" key; getQuit returns false when it was never set.
     */
    public static void setQuit(Context context, Boolean value) {
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        userInfoEditor.putBoolean("quit", value);
        userInfoEditor.commit();
    }

    public static boolean getQuit(Context context) {
        boolean remeber = false;
        SharedPreferences userInfo = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        remeber = userInfo.getBoolean("quit", false);
        return remeber;
    }

    /**
     * Synchronized so position results arriving together cannot both open the dialog. The state is
     * updated first. An order is shown only when the list is non-empty, no order dialog is up and
     * the cache has a name. Only the first order is used, and orders arriving while a dialog is
     * showing are dropped, not queued.
     */
    public synchronized void Grabing(SetPositionResult setPositionResult) {
        if (setPositionResult != null) {
            // The work state the server keeps for this driver, as a State code.
            if (setPositionResult.getWs() != null)
                getCache().setState(State.getStateByString(setPositionResult.getWs()));
            List<GetOrderListResult> orders = setPositionResult.getOrders();
            Info.pf("setPositionResult" + setPositionResult.toString());
            if (orders != null && orders.size() > 0) {
                if (orderDialog == null || !orderDialog.isDialogShowing()) {
                    if (isCacheVaild()) {
                        showOrder(orders.get(0));
                        GetOrderListResult firstOrder = orders.get(0);
                        String voiceTip = "客户" + firstOrder.getCname() + "预约代驾，代驾时间为"
                                + firstOrder.getAt();
                        // The start point is spoken only when non-empty. "".equals(null) is false,
                        // so the null test on the right also covers null.
                        if (!("".equals(firstOrder.getSa()) || firstOrder.getSa() == null))
                            voiceTip += "从" + firstOrder.getSa() + "出发,";
                        if (!("".equals(firstOrder.getPa()) || firstOrder.getPa() == null))
                            voiceTip += "到" + firstOrder.getPa() + ",";
                        voiceTip += "请问是否接单？";
                        // An empty record path makes playTone read the prompt through
                        // text-to-speech instead of downloading a recording.
                        playTone(voiceTip, "");
                    }
                }

            }
        }
    }

    private void showOrder(final GetOrderListResult order) {
        Info.p("loign>>" + isLogined);
        String voiceTip = "联系人:" + order.getCname() + "\n" + "代驾时间:" + order.getAt() + "\n"
                + "出发地点:" + order.getSa();
        if (!"".equals(order.getPa()) && order.getPa() != null)
            voiceTip += "\n" + "目的地:" + order.getPa();

        // A missing dialog is built with the application context and cannot be dismissed by Back.
        // An existing one gets its buttons and text reset before showing again.
        if (orderDialog == null || !orderDialog.isDialogShowing()) {
            if (orderDialog == null) {
                orderDialog = UIDialog.showGetOrderDialog(getApplicationContext(), voiceTip);
                orderDialog.setContentGravity(Gravity.LEFT);
                orderDialog.setNoBackCancel();
            } else {
                orderDialog.showButton();
                orderDialog.setContent(voiceTip);
                orderDialog.setContentGravity(Gravity.LEFT);
                orderDialog.show();
            }
            // The listeners are set again for every order because they capture this call's order,
            // whose number is sent to ThreadGrabOrder.
            orderDialog.setYesListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // 接单并开始抢单
                    stopTone();
                    // Hiding the buttons and stopping the countdown keeps the dialog up with the
                    // progress text until ServHandler receives GRAB_SUCCESS or GRAB_FAIL.
                    orderDialog.hideButton();
                    // 结束提示
                    endReciprocal();
                    // ThreadGrabOrder gets the stored "username2" value, the password and the
                    // order number.
                    Bundle bundle = new Bundle();
                    bundle.putString("username", App.getUsername(App.this));
                    bundle.putString("pass", App.getPassword(App.this));
                    bundle.putString("orderNum", order.getOn());
                    ThreadGrabOrder thread = new ThreadGrabOrder(App.this,
                            bundle);
                    thread.start();
                    orderDialog.setContent("完成抢单中...请稍等");

                }
            });

            orderDialog.setCancelListener(new View.OnClickListener() {
                public void onClick(View v) {
                    stopTone();

                    // 拒绝下单
                    endShowOrder();

                }
            });

            // Any previous countdown is removed before a new one starts, so two runnables never
            // decrement the same counter.
            endReciprocal();
            startReciprocal();

        }

    }

    /**
     * Each tick shows the remaining seconds on the accept button, decrements, and reposts itself
     * one second later. Starting at 30, the 31st tick shows 0 and leaves time at -1, so the 32nd
     * tick calls endShowOrder about 31 seconds in. It also ends early once the cached name is
     * null, and it stops reposting when the dialog is no longer showing.
     */
    private void startReciprocal() {
        time = 30;
        servHandler.post(new Runnable() {
            @Override
            public void run() {
                if (time < 0 || cache.getName() == null) {
                    endShowOrder();
                } else {
                    Info.pf("cache" + cache);
                    // Count down only while the dialog is visible
                    if (orderDialog != null && orderDialog.isDialogShowing()) {
                        orderDialog.setYesText("确定(" + time + ")");
                        time--;
                        tipRunnable = this;
                        servHandler.postDelayed(this, 1000);
                    }
                }
            }
        });

    }

    /**
     * Removes the pending post of the countdown runnable, so no further ticks run.
     */
    private void endReciprocal() {
        if (tipRunnable != null)
            servHandler.removeCallbacks(tipRunnable);
    }

    /**
     * Closes the order prompt in full: dialog, countdown, vibration and audio. It can be called
     * with no dialog open, because the dialog step checks first.
     */
    private void endShowOrder() {
        if (orderDialog != null && orderDialog.isDialogShowing())
            orderDialog.dismiss();
        endReciprocal();
        stopTone();
    }

    /**
     * Always starts the looping vibration. A null or empty path reads voiceText aloud. Otherwise a
     * background thread downloads the recording to the fixed file and plays it in a loop once the
     * download finishes.
     */
    public void playTone(String voiceText, final String recordPath) {
        startVibrator();
        if (recordPath == null || recordPath.equals("")) {
            VoiceUtil.synthetizeInSilence(this, voiceText);
        } else {
            new Thread() {

                @Override
                public void run() {
                    HttpDownloadUtil http = new HttpDownloadUtil();
                    http.setListener(new HttpDownloadUtil.DownLoadFinishListener() {

                        @Override
                        public void onFinish() {
                            Info.pf("In onFiish");
                            try {
                                // The previous player is released only if it is still playing
                                // before a new one replaces it.
                                if (mp != null && mp.isPlaying()) {
                                    mp.release();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                mp = new MediaPlayer();
                                mp.setDataSource(FileUtil.getSDPath() + File.separator + RECORD_PATH + File.separator + RECORD_FILENAME);
                                Info.pf("Path" + FileUtil.getSDPath() + File.separator + RECORD_PATH + File.separator + RECORD_FILENAME);
                                mp.prepare();
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                // Looping keeps the recording playing until stopTone releases it.
                                mp.setLooping(true);
                                mp.start();

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    http.downFile(recordPath, RECORD_PATH, RECORD_FILENAME);
                }

            }.start();
        }
    }

    /**
     * Stops vibration, releases a playing MediaPlayer and stops speech synthesis. Exceptions are
     * printed and swallowed so callers always continue.
     */
    public void stopTone() {
        stopVibrator();
        try {
            if (mp != null && mp.isPlaying()) {
                mp.release();
            }
            VoiceUtil.stopSynthetize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-session values: bill, name and the work state as a State code. It is an inner class, so
     * each instance belongs to one App.
     */
    public class CacheData {

        private String bill;
        private String name;
        private int state;

        /**
         * Same rule as App.isCacheValid: a null or empty name means no user.
         */
        public boolean isVaildateUser() {
            return !(name == null || name.equals(""));

        }

        /**
         * Resets to empty strings and the off-duty state. The name is empty, not null, so
         * isCacheVaild still returns true afterwards.
         */
        public void clearData() {
            bill = "";
            name = "";
            state = State.STATE_OFFDUTY;
        }

        public String getBill() {
            return bill;
        }

        public void setBill(String bill) {
            this.bill = bill;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "CacheData [bill=" + bill + ", name=" + name + ", state="
                    + state + "]";
        }

    }

    /**
     * Static nested handler that reaches the App through the reference passed in.
     */
    public static class ServHandler extends Handler {
        App app;

        public ServHandler(App app) {
            this.app = app;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj must be a SetPositionResult; a null obj is only logged.
                case MSG.UPDAETPOSITION:
                    Info.pf("is order" + msg.obj);
                    if (msg.obj != null) {

                        app.Grabing((SetPositionResult) msg.obj);
                    }

                    break;
                // On success it closes the prompt and marks the session as on a task. getAuth here
                // is App's static method, and its result is passed straight to setAuth.
                case MSG.GRAB_SUCCESS: {

                    app.endShowOrder();
                    ToastUtil.showLongToast(app, "抢单成功,查看订单信息请刷新！");
                    app.getCache().setState(State.STATE_WHILETASK);
                    Authentication au = getAuth(app);
                    App.setAuth(app, au);
                }
                break;
                // Message codes other than these three fall through without effect.
                case MSG.GRAB_FAIL: {

                    app.endShowOrder();
                    ToastUtil.showLongToast(app, "抢单失败");
                    break;
                }
            }
        }

    }
}
