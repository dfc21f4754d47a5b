/*
 * Holds the SDK settings and decides where each one lives. Key, password, channel, version and
 * flags are fields; uid, first-launch flag and download time go to SharedPreferences named by
 * appKey; the last upload time goes to the JSON cache. create picks the subclass from whether the
 * test config file is readable, and each subclass decides which setters take effect and how
 * intervals are bounded. Values stored through SharedPreferences land under whatever appKey holds
 * at that moment.
 */
package com.renvozo.library.analytics.config;

import android.content.Context;

import com.renvozo.library.analytics.cache.PersistentJsonCache;
import com.renvozo.library.analytics.utils.SpUtils;

import java.io.File;

public abstract class AnalyticsConfig {
    private static final String TAG = AnalyticsConfig.class.getSimpleName();
    protected Context context = null;
    protected String appKey = null;
    protected String password = null;
    protected String channel = null;
    protected String rsaKey = null;
    protected int version = 0;
    /**
     * These initialisers run during construction, so the system property is read once per config
     * object.
     */
    protected String uploadUrl = serverUrl("http://upload.stats.example/plain");
    protected String downloadConfigUrl = serverUrl("http://config.stats.example/app/");
    protected boolean androidLogEnabled = false;
    protected boolean localLogEnabled = false;
    protected boolean toastLogEnabled = false;
    protected boolean locationEnabled = false;

    protected PersistentJsonCache cache;


    public AnalyticsConfig(Context context, PersistentJsonCache cache) {
        setContext(context);
        this.cache = cache;
    }

    /**
     * The collection server comes from the setting youyan.analytics.url (a Java system property:
     * scheme, host and port, e.g. "http://127.0.0.1:8091"), which replaces the host of url and
     * keeps its path; without the setting url is used as it is.
     */
    protected static String serverUrl(String url) {
        String server = System.getProperty("youyan.analytics.url");
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    // A readable test config file on external storage selects TestConfig.
    public static AnalyticsConfig create(Context context, PersistentJsonCache cache) {
        return isTestConfigAvailable() ? new TestConfig(context, cache) : new DefaultConfig(context, cache);
    }

    /**
     * This pair is synchronized on the class and uses a fixed preferences file not scoped by app
     * key, so the value is shared by every config.
     */
    public static synchronized void setLastWriteSdCardTime(Context context, long time) {
        SpUtils.putLong(context, "analytics_sdk_common_data", "last_write_sd_card_time", time);
    }

    public static synchronized long getLastWriteSdCardTime(Context context) {
        return SpUtils.getLong(context, "analytics_sdk_common_data", "last_write_sd_card_time", 0L);
    }

    /**
     * Any exception while checking the file, such as a SecurityException from the file API, counts
     * as not available.
     */
    private static boolean isTestConfigAvailable() {
        boolean available = false;
        try {
            File testConfig = new File(ConfigPaths.TEST_CONFIG_PATH);
            if (testConfig.exists() && testConfig.isFile() && testConfig.canRead()) {
                available = true;
            }
        } catch (Exception e) {
        }
        return available;
    }

    public abstract void setUploadStrategy(int strategy);

    public abstract int getUploadStrategy();

    public void setLastDownloadConfigTime(long time) {
        SpUtils.putLong(context, appKey, "last_download_config_time", time);
    }

    /**
     * Stores the application context, not the context passed in. The message names
     * AnalyticsAgent.init even though the check is made here.
     */
    public void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Invoke AnalyticsAgent.init() with null context!");
        }
        this.context = context.getApplicationContext();
    }

    /**
     * A null uid removes the stored entry instead of storing null, so getUid falls back to the
     * default afterwards.
     */
    public void setUid(String uid) {
        if (uid != null) {
            SpUtils.putString(context, appKey, "uid", uid);
        } else {
            SpUtils.remove(context, appKey, "uid");
        }
    }

    public void setFirstUpload(boolean first) {
        SpUtils.putBoolean(context, appKey, "first_launch", first);
    }

    /**
     * Returns true until a false value has been stored under the current app key.
     */
    public boolean isFirstUpload() {
        return SpUtils.getBoolean(context, appKey, "first_launch", true);
    }

    public Context getContext() {
        return context;
    }

    public abstract void setVersion(int version);

    /**
     * Unlike the other stored values, this goes to the JSON cache rather than SharedPreferences.
     */
    public void setLastUploadTime(long time) {
        cache.putCachedLong("last_upload_data_time", time);
    }

    public abstract void setPassword(String password);

    public abstract void setAndroidLogEnabled(boolean enable);

    /**
     * The fallback is ConfigPaths.DEFAULT_UID, which is null, so callers must handle a missing
     * uid.
     */
    public String getUid() {
        return SpUtils.getString(context, appKey, "uid", ConfigPaths.DEFAULT_UID);
    }

    public abstract void setUploadInterval(long interval);

    public abstract void setAppKey(String appKey);

    public abstract void setLocalLogEnabled(boolean enable);

    public long getLastDownloadConfigTime() {
        return SpUtils.getLong(context, appKey, "last_download_config_time", 0L);
    }

    public abstract long getSessionInterval();

    public abstract void setSessionInterval(long interval);

    public abstract void setChannel(String channel);

    public abstract void setToastLogEnabled(boolean enable);

    public abstract boolean isAndroidLogEnabled();

    public abstract boolean isToastLogEnabled();

    public boolean isLocalLogEnabled() {
        return localLogEnabled;
    }

    /**
     * Debug mode: any of the SDK's debug outputs (logcat, local log file, toast) is on.
     */
    public boolean isDebug() {
        return androidLogEnabled || localLogEnabled || toastLogEnabled;
    }

    /**
     * Re-reads the settings kept outside this object before they are used for an upload. The
     * stored values (SharedPreferences) are read on every call already; TestConfig re-reads its file.
     */
    public void refresh() {
    }

    public abstract long getUploadInterval();

    public long getLastUploadTime() {
        return cache.getCachedLong("last_upload_data_time", 0L);
    }

    public abstract String getPassword();

    public abstract String getAppKey();

    public abstract String getChannel();

    public abstract void setRsaKey(String rsaKey);

    public abstract String getRsaKey();

    public abstract int getVersion();

    public abstract String getUploadUrl();

    public abstract String getDownloadConfigUrl();

    public abstract void setLocationEnabled(boolean enable);

    public abstract boolean isLocationEnabled();

}
