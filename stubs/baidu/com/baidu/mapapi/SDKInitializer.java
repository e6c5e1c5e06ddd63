// Stand-in for the Baidu map SDK's SDKInitializer: keeps the context it is given.
package com.baidu.mapapi;

import android.content.Context;

/** The map engine is not rebuilt; initializing only records the context. */
public class SDKInitializer {

    /** Context from the last {@link #initialize} call. */
    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }
}
