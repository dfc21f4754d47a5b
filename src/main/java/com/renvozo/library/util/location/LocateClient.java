/*
 * Gets a single position fix by running the Baidu location SDK and Android's network location
 * provider side by side, then handing the first acceptable result to waiting observers.
 * requestLocation queues an observer, starts both sources and arms a timeout timer. Each source's
 * listener stops its own source and, depending on the other source's failure flag, either reports
 * or waits. notifyObservers ends the session: it cancels the timer, gives every queued observer
 * the result once, then empties the queue. getDefault provides a shared instance with both
 * sources, and Builder creates instances limited to one source.
 */
package com.renvozo.library.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateClient {
	private LocationClient mBaiduLocationClient = null;
	/**
	 * Single Baidu listener instance, registered on each request; its callback stops the Baidu
	 * client after the first result.
	 */
	private BDLocationListener BDListener = new MPLocationListener();
	public static String TAG = "locate";

	/**
	 * Chooses which sources a new LocateClient starts with; both are on by default. needAddress
	 * and onlyUserGoogle exclude each other, so calling both, in either order, throws
	 * IllegalArgumentException.
	 */
	public static class Builder {
		private boolean withGoogle = true;
		private boolean withBaidu = true;
		private boolean needAddress = false;

		/**
		 * Keeps only Baidu, the source whose results carry address fields through change2GeoBean.
		 */
		public Builder needAddress() {
			if (!withBaidu) {
				throw new IllegalArgumentException("needAddress must with baidu server");
			}
			withGoogle = false;
			needAddress = true;
			return this;
		}

		public Builder onlyUserGoogle() {
			if (needAddress) {
				throw new IllegalArgumentException("needAddress must with baidu server");
			}
			withBaidu = false;
			return this;
		}

		public LocateClient create() {
			return new LocateClient(withGoogle, withBaidu);
		}
	}

	private boolean withGoogle = false;
	private boolean withBaidu = false;

	/**
	 * Shared instance for getDefault; volatile so the double-checked locking below publishes a
	 * fully built client.
	 */
	private static volatile LocateClient mLocateClient = null;
	private Timer mTimer;

	/**
	 * Most recent Baidu callback value, null included; the timeout task falls back to its
	 * coordinates.
	 */
	private BDLocation mDBLocation;

	private LocationManager mGoogleLocManager;

	/**
	 * Used only by getDefault; sets up both sources.
	 */
	private LocateClient() {
		initialBaidu();
		initialGoogleAPI();
	}

	/**
	 * Throws if both sources are off; otherwise sets up only the requested ones, leaving the
	 * other's field null so its request and stop methods do nothing.
	 */
	private LocateClient(boolean withGoogle, boolean withBaidu) {
		if (!withBaidu && !withGoogle) {
			throw new IllegalArgumentException("Without locate server work, must with google or baidu.");
		}
		if (withGoogle) {
			initialGoogleAPI();
		}
		if (withBaidu) {
			initialBaidu();
		}
	}

	public static LocateClient getDefault() {
		if (mLocateClient == null) {
			synchronized (LocateClient.class) {
				if (mLocateClient == null) {
					mLocateClient = new LocateClient();
				}
			}
		}
		return mLocateClient;
	}

	/**
	 * Rejects the pair (1, 1) and any coordinate equal to Double.MIN_VALUE, the smallest positive
	 * double. For example, (1, 1) and (Double.MIN_VALUE, 30) give false, while (31.2, 121.5) and
	 * (0, 0) give true.
	 */
	private static boolean isLocationValid(double latitude, double longitude) {
		if ((latitude == 1 && longitude == 1) || (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE)) {
			return false;
		}
		return true;
	}
	private static final int TIMEOUT = 10 * 1000; // 10秒钟超时

	/**
	 * Queues the observer (duplicates are only logged), then, unless mRequestLocating is set,
	 * starts both sources and a timer that stops them after timeout milliseconds and reports the
	 * last Baidu coordinates or null. It returns false only in the mRequestLocating case, and the
	 * observer stays queued.
	 */
	public synchronized boolean requestLocation(final ILocateObserver observer, int timeout) {
		boolean result = true;
		Debug.d(TAG, "requestLocation");
		synchronized (mObserversList) {
			if (!mObserversList.contains(observer)) {
				mObserversList.add(observer);
			} else {
				Debug.w(TAG, "already register ILocateObserver=" + observer);
			}
		}
		if (!mRequestLocating) {
			mRequestLocating = true;
			requestBaiduLocation();
			requestGoogleLocation();

			// Cancels any earlier timer before arming a new one, so only the newest request's
			// timeout stays armed.
			stopTimer();
			mTimer = new Timer();
			// Runs on the Timer's thread, so observers are called there; this fallback carries
			// only coordinates, without address fields.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					stopBDLocationService();
					stopGoogleLocationService();
					GeoBean geo = null;
					if (mDBLocation != null) {
						geo = new GeoBean(mDBLocation.getLatitude(), mDBLocation.getLongitude());
					}
					notifyObservers(geo);
				}
			}, timeout);
		} else {
			Debug.w(TAG, "requestLocation while locating = true");
			result = false;
		}
		return result;
	}

	/**
	 * Same request with the 10-second default timeout.
	 */
	public boolean requestLocation(ILocateObserver observer) {
		return requestLocation(observer, TIMEOUT);
	}

	/**
	 * Checked by requestLocation; cleared by stopTimer and by either listener when it reports.
	 */
	private boolean mRequestLocating;

	/**
	 * Asks for network-provider updates with zero minimum time and distance; the listener removes
	 * itself on the first fix. mGoogleLocateFailed is cleared only when the provider is enabled.
	 */
	private void requestGoogleLocation() {
		if (mGoogleLocManager != null) {
			try {
				if (mGoogleLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					Debug.d(TAG, "----- begin GoogleLocation ------");
					mGoogleLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mGoogleLocateListener);
					mGoogleLocateFailed = false;
				} else {
					Debug.w(TAG, "isProviderEnabled NETWORK_PROVIDER false");
					// requestLocation calls requestBaiduLocation just before this, and that clears
					// mBaiduLocateFailed whenever a Baidu client exists. This immediate null
					// report therefore applies to clients without Baidu.
					if (mBaiduLocateFailed) {
						notifyObservers(null);//没有网络的情况下直接返回为null
					}
				}
			} catch (Exception e) {
				// Exceptions from the manager, such as a SecurityException when location
				// permission is missing, are logged, and the request goes on without this source.
				Debug.w(e);
			}
		}
	}

	/**
	 * Clears the failure flag before starting so the Google listener treats Baidu as pending;
	 * start is skipped if the client is already running.
	 */
	private void requestBaiduLocation() {
		if (mBaiduLocationClient != null) {
			mBaiduLocateFailed = false;
			mBaiduLocationClient.registerLocationListener(BDListener); //注册监听函数
			if (!mBaiduLocationClient.isStarted()) {
				mBaiduLocationClient.start();
				Debug.d(TAG, "----- begin BaiduLocation ------");
			}
		}
	}

	private void stopBDLocationService() {
		if (mBaiduLocationClient != null) {
			mBaiduLocationClient.stop();
		}
	}

	/**
	 * Cancels the timeout, if one is armed, and always resets mRequestLocating.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		mRequestLocating = false;
	}


	private void stopGoogleLocationService() {
		if (mGoogleLocManager != null) {
			try {
				mGoogleLocManager.removeUpdates(mGoogleLocateListener);
			} catch (Exception e) {
				Debug.w(e);
			}
		}
	}

	/**
	 * Both start true, so a source that was never started counts as failed. Each listener checks
	 * the other source's flag to decide whether to report now or wait.
	 */
	private boolean mBaiduLocateFailed = true;
	private boolean mGoogleLocateFailed = true;

	/**
	 * The 30-second scan span repeats, but the listener stops the client on its first callback, so
	 * each request yields one Baidu result. The SDK timeout of 10 seconds equals the default
	 * TIMEOUT.
	 */
	private void initialBaidu() {
		//LocationClientOption 来进行设置
		mBaiduLocationClient = new LocationClient(BaseApplication.getApplication().getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
		option.setCoorType("gcj02");//返回的定位结果坐标系为gcj02
		option.setScanSpan(1000 * 30);//设置发起定位请求的间隔时间为30000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.disableCache(true);//禁止启用缓存定位
		option.setTimeOut(10 * 1000);
		mBaiduLocationClient.setLocOption(option);
	}

	private void initialGoogleAPI() {
		// Only fetches the system service; no listener is registered until requestGoogleLocation.
		mGoogleLocManager = (LocationManager) BaseApplication.getApplication().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private LocationListener mGoogleLocateListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Removes itself first so that only one fix per request is handled.
			stopGoogleLocationService();
			GeoBean geoBean = null;
			// Baidu has already failed, so whatever Google gave, null included, is reported now.
			if (mBaiduLocateFailed) {
				mRequestLocating = false;
				if (location != null) {
					mGoogleLocateFailed = false;
					geoBean = new GeoBean(location.getLatitude(), location.getLongitude());
				} else {
					mGoogleLocateFailed = true;
				}
				notifyObservers(geoBean);
			} else {
				// Baidu is not marked failed: a non-null Google fix wins and stops Baidu, while a
				// null one is ignored.
				if (location != null) {
					mGoogleLocateFailed = false;
					stopBDLocationService();
					geoBean = new GeoBean(location.getLatitude(), location.getLongitude());
					notifyObservers(geoBean);
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Debug.w(TAG, "google onProviderDisabled provider=" + provider);
			// Reports null at once only if Baidu has also failed; otherwise the Baidu result is
			// awaited.
			mGoogleLocateFailed = true;
			if (mBaiduLocateFailed) {
				notifyObservers(null);//没有网络的情况下直接返回为null
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			Debug.w(TAG, "google onProviderEnabledr provider->" + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Debug.w(TAG, "google onStatusChanged->provider=" + provider + " status=" + status);
		}

	};

	/**
	 * For each Baidu callback, stops the client, records the value, then reports it or defers to
	 * Google depending on mGoogleLocateFailed.
	 */
	class MPLocationListener implements BDLocationListener {
		private MPLocationListener() {
		}

		@Override
		public void onReceiveLocation(final BDLocation location) {
			stopBDLocationService();
			Debug.d(TAG, "---- BDLocationListener  onReceiveLocation-----");
			mDBLocation = location;
			// Google has failed or was never started, so Baidu's result is reported directly, null
			// included.
			if (mGoogleLocateFailed) {
				mRequestLocating = false;
				if (location == null) {
					mBaiduLocateFailed = true;
					notifyObservers(null);
				} else {
					mBaiduLocateFailed = false;
					GeoBean bean = change2GeoBean(location);
					notifyObservers(bean);//百度
				}
			} else {
				// Google is still pending. A null or invalid Baidu fix only marks failure, so the
				// next Google fix gets reported. A valid one stops Google and is reported with its
				// address.
				if (location == null) {
					mBaiduLocateFailed = true;
					//下次谷歌定位信息上来后直接返回
				} else {
					if (isLocationValid(location.getLatitude(), location.getLongitude())) {
						stopGoogleLocationService();
						mBaiduLocateFailed = false;
						GeoBean bean = change2GeoBean(location);
						notifyObservers(bean);//返回给用户
					} else {
						mBaiduLocateFailed = true;
					}
				}
			}
		}
	}

	/**
	 * Observers waiting for the current result; emptied after each notification, so each
	 * registration receives at most one update.
	 */
	private final ArrayList<ILocateObserver> mObserversList = new ArrayList<ILocateObserver> ();

	/**
	 * Queues the observer without starting a request; it receives the next notification, whoever
	 * triggers it.
	 */
	public void registerObserver(ILocateObserver observer) {
		synchronized (mObserversList) {
			if (!mObserversList.contains(observer)) {
				mObserversList.add(observer);
			}
		}
	}

	/**
	 * Null is ignored. Removing the last waiting observer stops both sources and the timer.
	 */
	public void removeObserver(ILocateObserver observer) {
		if (observer != null) {
			synchronized (mObserversList) {
				mObserversList.remove(observer);
				if (mObserversList.isEmpty()) {
					stopBDLocationService();
					stopGoogleLocationService();
					stopTimer();
				}
			}
		}
	}

	/**
	 * Cancels the timer first so a pending timeout does not fire for this session. Each non-null
	 * observer then gets the bean, or null if the bean is null or fails isLocationValid, and
	 * finally the queue is emptied.
	 */
	public void notifyObservers(GeoBean mDBLocation) {
		stopTimer();
		synchronized (mObserversList) {
			for (ILocateObserver observer : mObserversList) {
				if (observer != null) {
					if (mDBLocation == null || !isLocationValid(mDBLocation.getLatitude(), mDBLocation.getLongitude())) {
						observer.update(null);
					} else {
						observer.update(mDBLocation);
					}
				}
			}
			mObserversList.clear();
		}
	}

	/**
	 * Builds debug text for a Baidu fix, adding GPS-only or network-only fields according to the
	 * location type.
	 */
	private String getLocationString(BDLocation location) {
		int locType = location.getLocType();
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(locType);
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (locType == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append(location.getDirection());
		} else if (locType == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append(" " + location.getCountry());
			sb.append(" " + location.getCountryCode());
			sb.append(" " + location.getCity());
			sb.append(" " + location.getCityCode());
			sb.append(" " + location.getDistrict());
			sb.append(" " + location.getStreet());
			//运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());

		}
		return sb.toString();
	}

	/**
	 * Shorter debug text that adds the address only for network fixes.
	 */
	private String getPoiLocationString(BDLocation location) {
		int locType = location.getLocType();
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(locType);
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (locType == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
		return sb.toString();
	}

	/**
	 * Returns null for null input; otherwise text such as "lat : 31.2 lon: 121.5 location : ...",
	 * followed by the address fields when an address is set.
	 */
	public static String getGeoBeanString(GeoBean location) {
		if (location == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("lat : ");
		sb.append(location.getLatitude());
		sb.append(" lon: ");
		sb.append(location.getLongitude());
		sb.append(" location : ");
		sb.append(location.getLocation());

		if (location.getAddress() != null) {
			sb.append(" " + location.getAddress().countryCode);
			sb.append(" " + location.getAddress().country);
			sb.append(" " + location.getAddress().cityCode);
			sb.append(" " + location.getAddress().city);
			sb.append(" " + location.getAddress().district);
			sb.append(" " + location.getAddress().street);
		}
		return sb.toString();
	}

	/**
	 * Copies the coordinates, the address string and each address component from the Baidu result;
	 * null input gives null.
	 */
	private GeoBean change2GeoBean(BDLocation location) {
		GeoBean mDBLocation = null;
		if (location == null) {
			mDBLocation = null;
		} else {
			mDBLocation = new GeoBean(location.getLatitude(), location.getLongitude());
			mDBLocation.setLocation(location.getAddrStr());
			Address.Builder builder = new Address.Builder();
			mDBLocation.setAddress(builder.city(location.getCity())
					.cityCode(location.getCityCode())
					.country(location.getCountry())
					.countryCode(location.getCountryCode())
					.province(location.getProvince())
					.district(location.getDistrict())
					.street(location.getStreet())
					.streetNumber(location.getStreetNumber())
					.build());
		}
		return mDBLocation;
	}

	/**
	 * Builds a Google reverse-geocoding URL with the coordinates inserted as decimal text.
	 */
	public static String getGoogleAPIURL(double lat, double lon, String language) {
		language = "en";
		String url = "https://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=true&language=" + language;
		return url;
	}

	/**
	 * Turns a reverse-geocoding JSON reply into {country short name, city}. Returns null unless
	 * the text starts with "{", status is OK and there are at least three results.
	 */
	private static String[] parseGoogleApiLocationInfo(String responseString) throws JSONException {
		if (responseString.startsWith("{")) {
			JSONObject jobj = NBSJSONObjectInstrumentation.init(responseString);
			String status = jobj.optString("status");
			if (TextUtils.isEmpty(status) || !status.equals("OK")) {
				return null;
			}
			JSONArray resultsArray = jobj.getJSONArray("results");
			if (resultsArray == null) return null;
			int resultsLength = resultsArray.length();
			if (resultsLength <= 0) return null;

			// With five results, for example, the country comes from index 4 and the city from
			// index 2.
			if (resultsLength >= 3) {
				JSONObject targetCountryInfo = resultsArray.getJSONObject(resultsLength - 1);
				JSONObject targetCityInfo = resultsArray.getJSONObject(resultsLength - 3);

				String[] resLocationInfo = new String[2];

				// The country is the short_name of the first address component of the last result;
				// the literal string "null" counts as absent.
				String countryStr = targetCountryInfo.optString("address_components", null);
				if (!TextUtils.isEmpty(countryStr) && !countryStr.equalsIgnoreCase("null")) {
					JSONArray tempArray = NBSJSONArrayInstrumentation.init(countryStr);
					if (tempArray.length() > 0) {
						JSONObject countryShortName = tempArray.getJSONObject(0);
						resLocationInfo[0] = countryShortName.optString("short_name", null);
					} else {
						resLocationInfo[0] = null;
					}
				} else {
					resLocationInfo[0] = null;
				}

				// The city is the part of formatted_address before the first comma, uppercased:
				// "Lyon, France" gives "LYON". Without a comma the slot stays null.
				String cityStr = targetCityInfo.optString("formatted_address", null);
				if (!TextUtils.isEmpty(cityStr) && !cityStr.equalsIgnoreCase("null")) {
					if (cityStr.indexOf(",") > -1) {
						String[] tempArray = cityStr.split(",");
						if (tempArray.length > 0) {
							resLocationInfo[1] = tempArray[0].toUpperCase();
						}
					}
				} else {
					resLocationInfo[1] = null;
				}

				return resLocationInfo;
			}
		}
		return null;
	}
}
