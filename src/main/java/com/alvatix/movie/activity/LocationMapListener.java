/*
 * Reacts to map events for LocationActivity; only taps on a point of interest do anything, and the
 * other callbacks are empty.
 */
package com.alvatix.movie.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

final class LocationMapListener implements MKMapViewListener {
    final LocationActivity activity;

    LocationMapListener(LocationActivity activity) {
        this.activity = activity;
    }

    public final void onClickMapPoi(MapPoi mapPoi) {
        // A tapped point shows its text in a short toast and the map animates to its geoPt; a null
        // point is ignored.
        if (mapPoi != null) {
            String str = mapPoi.strText;
            Toast.makeText(activity, str,
                    Toast.LENGTH_SHORT).show();
            this.activity.mapController.animateTo(mapPoi.geoPt);
        }
    }

    public final void onGetCurrentMap(Bitmap bitmap) {
    }

    public final void onMapAnimationFinish() {
    }

    public final void onMapMoveFinish() {
    }
}
