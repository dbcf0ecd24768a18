// Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): one fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** A fresh fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No provider or no location: the fix failed. */
    public static final int TypeCriteriaException = 62;
    /** The last known location of a provider. */
    public static final int TypeCacheLocation = 65;
    /** A fresh fix from any other provider. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Degrees as Android's provider gave them, unconverted; the SDK converts fixes to the
     * coordinate type its client options name, such as gcj02 or bd09ll.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The Geocoder's locality; null when the Geocoder knows no address there. */
    public String getCity() {
        return city;
    }

    /** The Geocoder's first address line (the city when it has none); null like getCity. */
    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation[type=" + locType + ", " + latitude + "," + longitude + ", " + city + ", " + addrStr + "]";
    }
}
