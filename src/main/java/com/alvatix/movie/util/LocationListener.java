/*
 * Implemented by anything that registers through LocationHelper.addLocationListener to hear each
 * fix.
 */
package com.alvatix.movie.util;

import com.baidu.location.BDLocation;

/**
 * Told of each fix LocationHelper gets while registered; the location is null when locating failed.
 */
public interface LocationListener {
    void onLocationReceived(BDLocation location);
}
