// Stand-in for the Baidu location SDK's BDLocationListener: the callback that receives fixes.
package com.baidu.location;

/** Receives fixes from a {@link LocationClient}, on the main thread. */
public interface BDLocationListener {

    /** Called with a fix, or with null when the device has none. */
    void onReceiveLocation(BDLocation location);
}
