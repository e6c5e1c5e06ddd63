// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes zoom and centre updates.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Makes {@link MapStatusUpdate}s. */
public class MapStatusUpdateFactory {

    /** An update that sets only the zoom. */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(zoom, null);
    }

    /** An update that sets only the centre. */
    public static MapStatusUpdate newLatLng(LatLng center) {
        return new MapStatusUpdate(null, center);
    }
}
