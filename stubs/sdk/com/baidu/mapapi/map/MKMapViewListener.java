// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.MKMapViewListener): the map events MapView reports.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
    void onClickMapPoi(MapPoi poi);

    void onGetCurrentMap(Bitmap bitmap);

    void onMapAnimationFinish();

    void onMapMoveFinish();
}
