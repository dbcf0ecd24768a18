// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.MKMapViewListener): the listener MapView.regMapViewListener
// takes; no tiles are drawn, so MapView reports no tap (a test calls onClickMapPoi itself).
package com.baidu.mapapi.map;

/**
 * Only onClickMapPoi; the SDK's interface also declares onMapMoveFinish and others.
 */
public interface MKMapViewListener {
    void onClickMapPoi(MapPoi poi);
}
