// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.Overlay): the type MapView.getOverlays() holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
