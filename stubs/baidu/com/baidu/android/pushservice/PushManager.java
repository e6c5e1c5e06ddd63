// Stand-in for the Baidu push SDK's PushManager: keeps the api key and the tags it is given.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

/** The push service itself is not rebuilt; this only records what the app hands over. */
public class PushManager {

    /** Api key from the last {@link #startWork} call. */
    static String apiKey;

    /** Tags from the last {@link #setTags} call. */
    static List<String> tags;

    /** Records the api key; the login type is not used. */
    public static void startWork(Context context, int loginType, String apiKey) {
        // The Baidu SDK starts its push service here, but this stub starts nothing.
        PushManager.apiKey = apiKey;
    }

    /** Records the tags. */
    public static void setTags(Context context, List<String> tags) {
        PushManager.tags = tags;
    }
}
