// Stand-in for the Baidu map SDK's BaiduMap: keeps status, markers and my-location data; nothing is rendered.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what the app gives the map. The public read methods ({@link #getMarkers()},
 * {@link #getMyLocationData()}, {@link #getZoom()}, {@link #getCenter()}) and
 * {@link #performMarkerClick(Marker)} let a host observe the map and tap a marker.
 */
public class BaiduMap {

    /** Receives taps on markers. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private Float zoom;
    private LatLng center;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** Applies the zoom and/or centre the update carries; the rest of the status stays. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.center != null) {
            center = update.center;
        }
    }

    /** Same as {@link #setMapStatus}: there is no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    /** Drops all overlays. */
    public void clear() {
        markers.clear();
    }

    /** Adds a marker made from the given {@link MarkerOptions} and returns it. */
    public Marker addOverlay(OverlayOptions options) {
        // Any option other than MarkerOptions throws ClassCastException in this stub, whereas the
        // Baidu SDK also accepts other overlays such as polylines.
        MarkerOptions markerOptions = (MarkerOptions) options;
        Marker marker = new Marker(markerOptions.position, markerOptions.icon);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** The markers added since the last {@link #clear()}, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The last data given to {@link #setMyLocationData}, or null. */
    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /** The last zoom applied, or null when no update carried one. */
    public Float getZoom() {
        return zoom;
    }

    /** The last centre applied, or null when no update carried one. */
    public LatLng getCenter() {
        return center;
    }

    /** Hands a tap on the marker to the listener; false when there is none. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
