package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not on Maven Central), on the platform:
 * start() asks LocationManager for one fix (network provider, else GPS), reverse-geocodes it with
 * Geocoder when the option asks for an address, and hands a BDLocation to the registered
 * listeners on the main thread; null when no provider, no permission or no fix within the
 * option's time-out.
 */
public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String provider = null;
        if (manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        try {
            if (provider == null) {
                // With no enabled provider this delivers null, unlike the Baidu SDK, which reports
                // failures through a BDLocation whose location type carries an error code.
                deliver(null);
                return;
            }
            Location last = option.cacheDisabled ? null : manager.getLastKnownLocation(provider);
            if (last != null) {
                onFix(last);
                return;
            }
            manager.requestSingleUpdate(provider, fixListener, Looper.getMainLooper());
            if (option.timeOut > 0) {
                handler.postDelayed(timeout, option.timeOut);
            }
        } catch (SecurityException e) {
            deliver(null);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(timeout);
        if (manager != null) {
            manager.removeUpdates(fixListener);
        }
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started) {
                manager.removeUpdates(fixListener);
                deliver(null);
            }
        }
    };

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Builds the BDLocation; the Geocoder call blocks on the network, so it runs off the main thread. */
    private void onFix(final Location location) {
        final BDLocation result = new BDLocation();
        result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.radius = location.getAccuracy();
        result.speed = location.getSpeed();
        result.direction = location.getBearing();
        Bundle extras = location.getExtras();
        result.satelliteNumber = extras == null ? 0 : extras.getInt("satellites", 0);
        if (!option.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(result.latitude, result.longitude, 1);
                    if (found != null && !found.isEmpty()) {
                        Address address = found.get(0);
                        result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                        result.country = address.getCountryName();
                        result.countryCode = address.getCountryCode();
                        result.province = address.getAdminArea();
                        result.city = address.getLocality();
                        result.district = address.getSubLocality();
                        result.street = address.getThoroughfare();
                        result.streetNumber = address.getSubThoroughfare();
                    }
                } catch (Exception e) {
                    // no address: the fix is still handed over
                }
                deliver(result);
            }
        }, "LocationClient-geocode").start();
    }

    private void deliver(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
