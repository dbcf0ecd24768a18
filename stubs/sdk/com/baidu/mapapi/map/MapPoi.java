// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.MapPoi): a tapped point of interest (none exist without tiles).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
    public String strText;
    public GeoPoint geoPt;
}
