// Stand-in for Baidu Map SDK v2 (com.baidu.mapapi.map.LocationData): the position MyLocationOverlay shows.
package com.baidu.mapapi.map;

/**
 * Only coordinates; the SDK's class also carries accuracy and direction.
 */
public class LocationData {
    public double latitude;
    public double longitude;
}
