package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (not on Maven Central): receives the
 * result of a LocationClient request, null when none could be had.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
