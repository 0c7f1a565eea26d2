/*
 * Stand-in for the Baidu location SDK (not served by any registry): one location fix as a
 * LocationClient builds it from the device's last known position.
 */
package com.baidu.location;

public class BDLocation {

    /** locType of a fix from GPS. */
    public static final int TypeGpsLocation = 61;
    /** locType of a fix from the network (cell or Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    float radius;
    String time;
    int locType;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    /** City name, or null when no address was found. */
    public String getCity() {
        return city;
    }

    /** Address text, or null when no address was found. */
    public String getAddrStr() {
        return addrStr;
    }
}
