/*
 * The config used while a readable test config XML sits on external storage. The constructor and
 * refresh parse the file. Parsing writes fields directly and, when receive_server_config is false,
 * also stores intervals and strategy in SharedPreferences. The setters for key, password, channel,
 * version, RSA key, log flags, location and URLs are all no-ops, so the file's values hold. The
 * strategy and interval setters store only while receiveServerConfig is true. The getters for
 * required values warn by toast, local file and log when the value is empty.
 */
package com.renvozo.library.analytics.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.renvozo.library.analytics.cache.PersistentJsonCache;
import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TestConfig extends AnalyticsConfig {

    private static final String TAG = TestConfig.class.getSimpleName();
    /**
     * True until the file says otherwise. It is read while parsing, so it only blocks the
     * session_interval and upload entries that come after receive_server_config in the file. A
     * refresh does not reset it, so if the entry is later removed from the file, the last parsed
     * value stays.
     */
    private boolean receiveServerConfig = true;

    public TestConfig(Context context, PersistentJsonCache cache) {
        super(context, cache);
        // These calls go to the no-op setters below and change nothing. The URLs keep the base
        // initialiser values until the file supplies others.
        setUploadUrl("http://upload.stats.example/plain");
        setDownloadConfigUrl("http://config.stats.example/app/");
        // Runs after the base constructor and the field initialisers, so file values replace the
        // defaults.
        parseTestConfig();
    }

    @Override
    public void refresh() {
        parseTestConfig();
    }

    // Reads the settings from the test config file; the setters below then ignore outside values.
    private void parseTestConfig() {
        FileInputStream in = null;
        try {
            File testConfig = new File(ConfigPaths.TEST_CONFIG_PATH);
            // Without a readable file nothing is changed, and refresh leaves every field as it
            // was.
            if (testConfig.exists() && testConfig.isFile() && testConfig.canRead()) {
                XmlPullParser parser = Xml.newPullParser();
                in = new FileInputStream(testConfig);
                parser.setInput(in, "utf-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String elementName = parser.getName();
                            // Only attr elements at any depth are read, through their name and
                            // value attributes; other elements are skipped without a log.
                            if (elementName.equals("attr")) {
                                String name = parser.getAttributeValue(null, "name");
                                String value = parser.getAttributeValue(null, "value");
                                switch (name) {
                                    case "ana_app_key":
                                        appKey = value;
                                        break;
                                    case "ana_password":
                                        password = value;
                                        break;
                                    case "ana_channel":
                                        channel = value;
                                        break;
                                    case "ana_rsa_key":
                                        rsaKey = value;
                                        break;
                                    case "ana_version":
                                        if (value != null) {
                                            try {
                                                // An unparseable version is logged and the previous
                                                // version is kept.
                                                version = Integer.parseInt(value);
                                            } catch (NumberFormatException e) {
                                                DebugLog.logDebug(this, TAG, "Invalid version: " + value);
                                            }
                                        }
                                        break;
                                    case "is_log_enabled":
                                        // Sets all three outputs at once. A later is_*_log_enabled
                                        // entry can still override one of them, so for
                                        // is_log_enabled true followed by is_toast_log_enabled
                                        // false, the toast ends up off. Only the exact string
                                        // "true" turns a flag on.
                                        androidLogEnabled = value != null && value.equals("true");
                                        localLogEnabled = androidLogEnabled;
                                        toastLogEnabled = androidLogEnabled;
                                        break;
                                    case "is_android_log_enabled":
                                        androidLogEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_local_log_enabled":
                                        localLogEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_toast_log_enabled":
                                        toastLogEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_location_enabled":
                                        locationEnabled = value != null && value.equals("true");
                                        break;
                                    case "session_interval":
                                        if (value != null && !receiveServerConfig) {
                                            // The file gives seconds; they are turned into
                                            // milliseconds with a floor of 10000. So 5 becomes
                                            // 5000, which is raised to 10000, and 30 becomes
                                            // 30000.
                                            SpUtils.putLong(context, appKey, "session_interval", Math.max(Long.parseLong(value) * 1000, 10000L));
                                        }
                                        break;
                                    case "upload_log_strategy":
                                        if (value != null && !receiveServerConfig) {
                                            SpUtils.putInt(context, appKey, "upload_data_strategy", Integer.parseInt(value));
                                        }
                                        break;
                                    case "upload_log_interval":
                                        if (value != null && !receiveServerConfig) {
                                            // Also seconds, with a floor of 90000. So 60 becomes
                                            // 60000, which is raised to 90000, and 120 becomes
                                            // 120000.
                                            SpUtils.putLong(context, appKey, "upload_data_interval", Math.max(Long.parseLong(value) * 1000, 90000L));
                                        }
                                        break;
                                    case "upload_log_url":
                                        if (value != null) {
                                            uploadUrl = parser.getAttributeValue(null, "value");
                                        }
                                        break;
                                    case "download_config_url":
                                        if (value != null) {
                                            downloadConfigUrl = parser.getAttributeValue(null, "value");
                                        }
                                        break;
                                    case "receive_server_config":
                                        // A missing value counts as true; any value other than
                                        // "true" turns it off.
                                        receiveServerConfig = value == null || value.equals("true");
                                        break;
                                    default:
                                        DebugLog.logDebug(this, TAG, "Invalid tag: " + elementName);
                                        break;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            }
        } catch (FileNotFoundException e) {
            DebugLog.logDebug(this, TAG, "Test config file isn't exist.");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public int getUploadStrategy() {
        return SpUtils.getInt(context, appKey, "upload_data_strategy", 1);
    }

    @Override
    public void setUploadStrategy(int strategy) {
        // Dropped while receiveServerConfig is false, so the value stored from the file stays in
        // place.
        if (receiveServerConfig) {
            SpUtils.putInt(context, appKey, "upload_data_strategy", strategy);
        }
    }

    /**
     * The builder's version never reaches this config, so only ana_version from the file sets it.
     */
    @Override
    public void setVersion(int version) {
    }

    @Override
    public void setPassword(String password) {
    }

    @Override
    public void setAndroidLogEnabled(boolean enable) {
    }

    /**
     * Same gate as setUploadStrategy. When it passes, the same 90000 floor as DefaultConfig
     * applies, with log, file and toast on a low value.
     */
    @Override
    public void setUploadInterval(long interval) {
        if (receiveServerConfig) {
            if (interval < 90000) {
                DebugLog.logDebug(this, TAG, "Invalid upload interval time:" + interval + "<90000");
                DebugLog.saveToFile(this, "Invalid upload interval time:" + interval + "<90000");
                DebugLog.showToast(this, "Invalid upload interval time:" + interval + "<90000");
                interval = 90000;
            }
            SpUtils.putLong(context, appKey, "upload_data_interval", interval);
        }
    }

    @Override
    public void setAppKey(String appKey) {
    }

    @Override
    public void setLocalLogEnabled(boolean enable) {
    }

    @Override
    public long getSessionInterval() {
        return SpUtils.getLong(context, appKey, "session_interval", 10000L);
    }

    @Override
    public void setSessionInterval(long interval) {
        // Gated like the other stored settings. For example, 4000 is stored as 10000 only while
        // receiveServerConfig is true.
        if (receiveServerConfig) {
            if (interval < 10000) {
                DebugLog.logDebug(this, TAG, "Invalid session interval time:" + interval + "<10000");
                DebugLog.saveToFile(this, "Invalid session interval time:" + interval + "<10000");
                interval = 10000;
            }
            SpUtils.putLong(context, appKey, "session_interval", interval);
        }
    }

    @Override
    public void setChannel(String channel) {
    }

    @Override
    public void setToastLogEnabled(boolean enable) {
    }

    @Override
    public boolean isAndroidLogEnabled() {
        return androidLogEnabled;
    }

    @Override
    public boolean isToastLogEnabled() {
        return toastLogEnabled;
    }

    @Override
    public long getUploadInterval() {
        return SpUtils.getLong(context, appKey, "upload_data_interval", 90000L);
    }

    @Override
    public String getPassword() {
        // Warns on every call while the value is empty, but still returns it, which may be null or
        // empty.
        if (TextUtils.isEmpty(password)) {
            DebugLog.showToast(this, "You must set Password");
            DebugLog.saveToFile(this, "You must set Password.");
            DebugLog.logError(TAG, "You must set Password.");
        }
        return password;
    }

    @Override
    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            DebugLog.showToast(this, "You must set AppKey");
            DebugLog.saveToFile(this, "You must set AppKey.");
            DebugLog.logError(TAG, "You must set AppKey.");
        }
        return appKey;
    }

    @Override
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            DebugLog.showToast(this, "You must set Channel");
            DebugLog.saveToFile(this, "You must set Channel.");
            DebugLog.logError(TAG, "You must set Channel.");
        }
        return channel;
    }

    @Override
    public void setRsaKey(String rsaKey) {
    }

    @Override
    public String getRsaKey() {
        if (TextUtils.isEmpty(rsaKey)) {
            DebugLog.showToast(this, "You must set RsaKey");
            DebugLog.saveToFile(this, "You must set RsaKey.");
            DebugLog.logError(TAG, "You must set RsaKey.");
        }
        return rsaKey;
    }

    @Override
    public int getVersion() {
        // 0 is the field default, so a file without a parseable ana_version triggers the warning
        // on each call.
        if (version == 0) {
            DebugLog.showToast(this, "You must set Version");
            DebugLog.saveToFile(this, "You must set Version.");
            DebugLog.logError(TAG, "You must set Version.");
        }
        return version;
    }

    @Override
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Ignores the url, so only the file can change uploadUrl; the constructor's call ends here.
     */
    public void setUploadUrl(String url) {
    }

    @Override
    public String getDownloadConfigUrl() {
        return downloadConfigUrl;
    }

    public void setDownloadConfigUrl(String url) {
    }

    @Override
    public void setLocationEnabled(boolean enable) {
    }

    @Override
    public boolean isLocationEnabled() {
        return locationEnabled;
    }

}
