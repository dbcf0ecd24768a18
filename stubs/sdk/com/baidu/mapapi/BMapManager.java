// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.BMapManager): nothing to start, any key is taken.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    /**
     * Never calls the listener; the SDK reports key and network state to it.
     */
    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public void destroy() {
    }
}
