/*
 * Builds a LocationInfo that holds the device country and the last known coordinates, and reads
 * the Android LocationManager only when the config allows location. Providers are tried in the
 * order GPS, network, then passive, and each is used only if it is enabled. GPS and network also
 * need their matching permission, and the first non-null fix wins. An exception during lookup is
 * printed rather than thrown, and the result falls back to zero coordinates.
 */
package com.renvozo.library.analytics.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.model.LocationInfo;
import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.DeviceUtils;
import com.renvozo.library.analytics.utils.PermissionUtils;

public class LocationCollector {
    private static final String TAG = LocationCollector.class.getSimpleName();

    /**
     * 收集位置信息
     *
     * @return 位置信息
     */
    public static LocationInfo collectLocation(AnalyticsConfig appConfig) {
        // A null config returns null rather than an empty LocationInfo, so callers must handle
        // both null and a zero-coordinate result.
        if (appConfig == null) {
            return null;
        }
        Context context = appConfig.getContext();
        // Also returns null when location collection is disabled in the config, even though the
        // context exists.
        if (context == null || !appConfig.isLocationEnabled()) {
            DebugLog.logDebug(appConfig, TAG, "SDK don't allow to get location.");
            return null;
        }

        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 优先使用GPS
            if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                DebugLog.logDebug(appConfig, TAG, "SDK get location by GPS.");
                // getLastKnownLocation returns a cached fix and makes no fresh request, so the
                // result may be null when the provider has none.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // 如果未成功就使用基站信息
            if (location == null) {
                if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    DebugLog.logDebug(appConfig, TAG, "SDK get location by Network.");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                // 如果未成功就使用被动定位信息
                if (location == null) {
                    // Passive is checked only for being enabled, with no permission test here; any
                    // exception it raises is caught below and leaves location null.
                    if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                        DebugLog.logDebug(appConfig, TAG, "SDK get location by Passive.");
                        location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, so the method still returns a LocationInfo with the
            // country set and coordinates of 0.0.
            e.printStackTrace();
        }

        LocationInfo locationInfo = new LocationInfo();
        locationInfo.country = DeviceUtils.getCountry(context, "");
        // 获取时可能为null
        locationInfo.latitude = location != null ? location.getLatitude() : 0.0D;
        locationInfo.longitude = location != null ? location.getLongitude() : 0.0D;
        return locationInfo;
    }

}
