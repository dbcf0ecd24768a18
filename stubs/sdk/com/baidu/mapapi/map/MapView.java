// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.MapView): a plain View that keeps the centre, zoom and overlays
// it is given; no tiles are drawn, so no map event is ever reported.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    GeoPoint center;
    int zoom;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void refresh() {
        invalidate();
    }

    public void destroy() {
        overlays.clear();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Saves nothing, so centre and zoom are lost on recreation; the SDK keeps the map's state in
     * the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
