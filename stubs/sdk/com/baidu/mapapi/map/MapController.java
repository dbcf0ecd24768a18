// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.MapController): sets its MapView's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** No tiles, so nothing on the map can be tapped. */
    public void enableClick(boolean enabled) {
    }

    /**
     * Keeps any number as given; the SDK holds zoom within its supported levels.
     */
    public void setZoom(int zoom) {
        mapView.zoom = zoom;
        mapView.refresh();
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.refresh();
    }

    /** No animation: the centre moves at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
