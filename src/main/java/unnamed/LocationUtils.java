/*
 * Wraps LocateClient to get the device location with its address, either once through a callback
 * or into a static cache read by simple getters. Each getter returns lastLocation when it is set.
 * Before that, it returns null or a zero array and, if fine location permission is granted, starts
 * an asynchronous request whose result fills the cache later. A caller therefore needs a later
 * call, after the update arrives, to see a value.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.location.GeoBean;
import com.renvozo.library.util.location.ILocateObserver;
import com.renvozo.library.util.location.LocateClient;

/**
 * 定位工具类
 *
 */
public class LocationUtils {
    /**
     * Only startLocationUpdate sets this. Results from requestLocation are not stored here.
     */
    private static GeoBean lastLocation;

    /**
     * Receives the outcome of requestLocation: a location, a missing permission, or a null result
     * from the locator.
     */
    public interface LocationCallback {
        void onLocated(GeoBean location);

        void onPermissionDenied();

        void onLocateFailed();
    }

    /**
     * 是否有Location的权限并开始定位
     */
    public static boolean hasLocationPermissionAndLocate() {
        // Only checks the fine location permission; it never asks the user for it.
        if (ContextCompat.checkSelfPermission(BaseApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            startLocationUpdate();
        }
        return true;
    }

    public static void requestLocation(@NonNull final LocationCallback callback) {
        if (ContextCompat.checkSelfPermission(BaseApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Reported at once on the calling thread, with no location request started.
            callback.onPermissionDenied();
        } else {
            new LocateClient
                    .Builder()
                    .needAddress()
                    .create()
                    .requestLocation(new ILocateObserver() {
                        @Override
                        public void update(GeoBean bean) {
                            // A null update from the locator is reported as a failure rather than
                            // ignored.
                            if (bean != null) {
                                callback.onLocated(bean);
                            } else {
                                callback.onLocateFailed();
                            }
                        }
                    });
        }
    }

    private static void startLocationUpdate() {
        new LocateClient
                .Builder()
                .needAddress()
                .create()
                .requestLocation(new ILocateObserver() {
                    @Override
                    public void update(GeoBean bean) {
                        // Null updates are dropped, so a failed request keeps any location cached
                        // earlier.
                        if (bean != null) {
                            lastLocation = bean;
                        }
                    }
                });
    }

    /**
     * 获取经纬度
     */
    public static double[] getLocationArray() {
        if (lastLocation == null) {
            hasLocationPermissionAndLocate();
            // Returns {0.0, 0.0} until a location arrives; once filled, the array holds longitude
            // first, then latitude.
            return new double[2];
        }
        return new double[]{lastLocation.getLongitude(), lastLocation.getLatitude()};
    }

    /**
     * 获取位置信息
     */
    public static GeoBean getLocation() {
        if (lastLocation == null) {
            // Each call made while the cache is empty starts another request, if permission is
            // granted.
            hasLocationPermissionAndLocate();
            return null;
        }
        return lastLocation;
    }

    /**
     * 获取所在城市
     */
    public static String getCity() {
        if (lastLocation == null) {
            hasLocationPermissionAndLocate();
            return null;
        }
        return lastLocation.getAddress().city;
    }

    /**
     * 获取所在国家
     */
    public static String getCountry() {
        if (lastLocation == null) {
            hasLocationPermissionAndLocate();
            return null;
        }
        return lastLocation.getAddress().country;
    }

    /**
     * 获取所在省份
     */
    public static String getProvince() {
        if (lastLocation == null) {
            hasLocationPermissionAndLocate();
            return null;
        }
        return lastLocation.getAddress().province;
    }
}
