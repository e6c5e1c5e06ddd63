// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker icons from views.
package com.baidu.mapapi.map;

import android.view.View;

/** Makes {@link BitmapDescriptor}s. */
public class BitmapDescriptorFactory {

    /** An icon that keeps the given view; it is not rendered to a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
