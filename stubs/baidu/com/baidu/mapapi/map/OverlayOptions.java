// Stand-in for the Baidu map SDK's OverlayOptions: base class of overlay descriptions.
package com.baidu.mapapi.map;

/** Describes an overlay to add to a {@link BaiduMap}. */
public abstract class OverlayOptions {
}
