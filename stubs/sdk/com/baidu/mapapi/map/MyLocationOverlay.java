// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.MyLocationOverlay): an overlay that draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(MapView mapView) {
    }

    public void setMarker(Drawable marker) {
    }

    /**
     * Ignores the data; the SDK moves its marker there.
     */
    public void setData(LocationData data) {
    }

    public boolean enableCompass() {
        return true;
    }
}
