// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to the map's zoom and/or centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A status change; a null part leaves that part of the map's status as it is. */
public class MapStatusUpdate {

    final Float zoom;
    final LatLng center;

    MapStatusUpdate(Float zoom, LatLng center) {
        this.zoom = zoom;
        this.center = center;
    }
}
