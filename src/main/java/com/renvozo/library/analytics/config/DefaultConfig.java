/*
 * The config used in normal runs, where every setter takes effect. Empty or null strings passed
 * for key, password, channel and RSA key are ignored, so the earlier value stays. The interval
 * setters raise values below a floor before storing them. Upload strategy and both intervals are
 * kept in SharedPreferences under the app key and survive restarts; everything else lives in
 * fields.
 */
package com.renvozo.library.analytics.config;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.analytics.cache.PersistentJsonCache;
import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.SpUtils;

public class DefaultConfig extends AnalyticsConfig {

    private static final String TAG = DefaultConfig.class.getSimpleName();

    public DefaultConfig(Context context, PersistentJsonCache cache) {
        super(context, cache);
        // Passes the same defaults the base initialisers used through serverUrl again, so the
        // system property is read a second time.
        setUploadUrl(serverUrl("http://upload.stats.example/plain"));
        setDownloadConfigUrl(serverUrl("http://config.stats.example/app/"));
    }

    @Override
    public int getUploadStrategy() {
        // 1 is returned when no strategy has been stored yet for this app key.
        return SpUtils.getInt(context, appKey, "upload_data_strategy", 1);
    }

    @Override
    public void setUploadStrategy(int strategy) {
        SpUtils.putInt(context, appKey, "upload_data_strategy", strategy);
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public void setPassword(String password) {
        // A null or empty password leaves the previous one, so a set value cannot be cleared this
        // way.
        if (!TextUtils.isEmpty(password)) {
            this.password = password;
        }
    }

    @Override
    public void setAndroidLogEnabled(boolean enable) {
        androidLogEnabled = enable;
    }

    @Override
    public void setUploadInterval(long interval) {
        // The floor is 90000 ms, or 90 s. For example, 30000 is logged, written to the local log,
        // shown as a toast and stored as 90000.
        if (interval < 90000) {
            DebugLog.logDebug(this, TAG, "Invalid upload interval time:" + interval + "<90000");
            DebugLog.saveToFile(this, "Invalid upload interval time:" + interval + "<90000");
            DebugLog.showToast(this, "Invalid upload interval time:" + interval + "<90000");
            interval = 90000;
        }
        SpUtils.putLong(context, appKey, "upload_data_interval", interval);
    }

    @Override
    public void setAppKey(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
        }
    }

    @Override
    public void setLocalLogEnabled(boolean enable) {
        localLogEnabled = enable;
    }

    @Override
    public long getSessionInterval() {
        // The default of 10000 equals the floor that setSessionInterval enforces.
        return SpUtils.getLong(context, appKey, "session_interval", 10000L);
    }

    @Override
    public void setSessionInterval(long interval) {
        // For example, 5000 is stored as 10000. Unlike the upload interval, no toast is shown
        // here.
        if (interval < 10000) {
            DebugLog.logDebug(this, TAG, "Invalid session interval time:" + interval + "<10000");
            DebugLog.saveToFile(this, "Invalid session interval time:" + interval + "<10000");
            interval = 10000;
        }
        SpUtils.putLong(context, appKey, "session_interval", interval);
    }

    @Override
    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }

    @Override
    public void setToastLogEnabled(boolean enable) {
        toastLogEnabled = enable;
    }

    @Override
    public boolean isAndroidLogEnabled() {
        return androidLogEnabled;
    }

    @Override
    public boolean isToastLogEnabled() {
        return toastLogEnabled;
    }

    /**
     * 90000 is returned when nothing is stored, which matches the setter's floor.
     */
    @Override
    public long getUploadInterval() {
        return SpUtils.getLong(context, appKey, "upload_data_interval", 90000L);
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public void setRsaKey(String rsaKey) {
        if (!TextUtils.isEmpty(rsaKey)) {
            this.rsaKey = rsaKey;
        }
    }

    @Override
    public String getRsaKey() {
        return rsaKey;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * A null url is ignored, so the current URL stays.
     */
    public void setUploadUrl(String url) {
        if (null != url) {
            uploadUrl = url;
        }
    }

    @Override
    public String getDownloadConfigUrl() {
        return downloadConfigUrl;
    }

    public void setDownloadConfigUrl(String url) {
        if (null != url) {
            downloadConfigUrl = url;
        }
    }

    @Override
    public void setLocationEnabled(boolean enable) {
        locationEnabled = enable;
    }

    @Override
    public boolean isLocationEnabled() {
        return locationEnabled;
    }

}
