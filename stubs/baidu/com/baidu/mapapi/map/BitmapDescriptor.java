// Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the View a marker icon was made from.
package com.baidu.mapapi.map;

import android.view.View;

/** A marker icon. */
public class BitmapDescriptor {

    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
