// Stand-in for the Baidu map SDK's MapView: a plain View that holds a BaiduMap; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A map view as inflated from a layout; it keeps its map and whether it is resumed. */
public class MapView extends View {

    /**
     * Nothing is drawn here, unlike the SDK's MapView, which renders map tiles.
     */
    private final BaiduMap map = new BaiduMap();

    /** Set by {@link #onResume()}, cleared by {@link #onPause()}. */
    boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The map shown by this view. */
    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** The view is done with: its map keeps no overlays. */
    public void onDestroy() {
        resumed = false;
        map.clear();
    }
}
