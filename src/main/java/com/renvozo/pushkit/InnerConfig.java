/*
 * Holds the push kit's settings. Apart from getBaseUrl, each accessor reads or writes MStore
 * directly, and the single instance keeps no fields of its own. Setters return this so calls can
 * chain. The change-tracking setters store a value only when it differs from the stored one, and
 * then raise the rebind flag, which marks the token for binding again.
 */
package com.renvozo.pushkit;

import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;

import unnamed.LogFacade;
import unnamed.MStore;

/**
 * 【这里保存sdk运行需要的各种信息】
 *
 */
public class InnerConfig {

    /**
     * Each key is a fixed prefix followed by this class's fully qualified name. Renaming or moving
     * the class therefore changes every key, and the values stored under the old keys are no
     * longer read.
     */
    private static final String KEY_MT_APP_ID = "key_mt_appId_" + InnerConfig.class.getName();
    private static final String KEY_PUSH_CHANNEL = "key_push_channel_" + InnerConfig.class.getName();
    private static final String KEY_UID = "key_uid_" + InnerConfig.class.getName();
    private static final String KEY_COUNTRY = "key_country_" + InnerConfig.class.getName();
    private static final String KEY_FLAVOR = "key_flavor_" + InnerConfig.class.getName();
    private static final String KEY_APP_LANG = "key_app_lang_" + InnerConfig.class.getName();
    private static final String KEY_DEVICE_ID = "key_device_id_" + InnerConfig.class.getName();

    /**
     * The two requesting flags are kept in MStore like everything else. Any code using config()
     * sees them, and they read false until first set.
     */
    private static final String KEY_REQUESTING_BIND_TOKEN = "key_requesting_bind_token_" + InnerConfig.class.getName();
    private static final String KEY_REQUESTING_PUSH_CHANNEL = "key_requesting_push_channel_"
            + InnerConfig.class.getName();

    private static final String KEY_FCM_TOKEN = "key_fcm_token_" + InnerConfig.class.getName();

    private static final String KEY_CHANNEL_ARRAY = "key_channel_array_" + InnerConfig.class.getName();

    private static final String KEY_DEBUG = "key_debug_" + InnerConfig.class.getName();

    private static final String KEY_LANG = "key_lang_" + InnerConfig.class.getName();
    private static final String KEY_VERSION = "key_version_" + InnerConfig.class.getName();
    private static final String KEY_OS_VERSION = "key_os_version_" + InnerConfig.class.getName();

    private static final String KEY_TOKEN = "key_token_" + InnerConfig.class.getName();
    private static final String KEY_BACKUP_TOKEN = "key_backup_token_" + InnerConfig.class.getName();

    //绑定token使用的属性
    private static final String KEY_REBIND_FLAG = "key_rebind_flag_" + InnerConfig.class.getName();
    private static final String KEY_BIND_TOKEN_LAST_TIME = "key_bind_token_last_time_" + InnerConfig.class.getName();
    private static final String KEY_BIND_TOKEN_SUCCESS_LAST_TIME = "key_bind_token_success_last_time_"
            + InnerConfig.class.getName();

    private static final String KEY_PUSH_CHANNEL_LAST_TIME = "key_push_channel_last_time_" + InnerConfig.class.getName();
    private static final String KEY_PUSH_CHANNEL_POLLING_SWITCH = "key_push_channel_polling_switch_"
            + InnerConfig.class.getName();

    /**
     * Created when the class loads. config() always returns this same object.
     */
    private static InnerConfig mConfig = new InnerConfig();

    public static InnerConfig config() {
        return mConfig;
    }

    public boolean isRequestingBindToken() {
        return MStore.get(KEY_REQUESTING_BIND_TOKEN, false);
    }

    public InnerConfig setRequestingBindToken(boolean requestingBindToken) {
        MStore.put(KEY_REQUESTING_BIND_TOKEN, requestingBindToken);
        return this;
    }

    public boolean isRequestingPushChannel() {
        return MStore.get(KEY_REQUESTING_PUSH_CHANNEL, false);
    }

    public InnerConfig setRequestingPushChannel(boolean requestingPushChannel) {
        MStore.put(KEY_REQUESTING_PUSH_CHANNEL, requestingPushChannel);
        return this;
    }

    /**
     * Turns LogFacade on or off immediately as well as storing the flag. Reading isDebuggable back
     * does not change logging.
     */
    public InnerConfig setDebuggable(boolean isDebuggable) {
        LogFacade.setEnabled(isDebuggable);
        MStore.put(KEY_DEBUG, isDebuggable);
        return this;
    }

    public boolean isDebuggable() {
        return MStore.get(KEY_DEBUG, false);
    }

    /**
     * Holds the supported channels as one string. MeituPushControl.initSync builds it as a JSON
     * array of channel ids, such as [1,2].
     */
    public InnerConfig setChannelArray(String mChannelArray) {
        MStore.put(KEY_CHANNEL_ARRAY, mChannelArray);
        return this;
    }

    public String getChannelArray() {
        // Unlike most getters here, this reads with MStore.getString and passes no explicit
        // default.
        return MStore.getString(KEY_CHANNEL_ARRAY);
    }

    public InnerConfig setMtAppId(String mtAppId) {
        MStore.put(KEY_MT_APP_ID, mtAppId);
        return this;
    }

    public String getMtAppId() {
        return MStore.get(KEY_MT_APP_ID, "");
    }

    public InnerConfig setAppLang(String appLang) {
        String oldValue = getAppLang();
        // Compares the new value with the stored one, which defaults to empty. Unlike setUid and
        // the similar setters, empty input is not skipped, so any different value is stored and
        // sets the rebind flag. For example, with "en" stored, setAppLang("fr") stores "fr" and
        // raises the flag, and a second setAppLang("fr") does nothing.
        if (!(oldValue.equals(appLang))) {
            setRebindFlag(true);
            MStore.put(KEY_APP_LANG, appLang);
        }
        return this;
    }

    public String getAppLang() {
        return MStore.get(KEY_APP_LANG, "");
    }

    /**
     * Without the property, the stored debug flag chooses between the two built-in addresses.
     * Nothing is cached, so every call reads both again.
     */
    public String getBaseUrl() {
        // A setting (youyan.push.url) points the kit at another push server, e.g. on this machine.
        String mBaseUrl = System.getProperty("youyan.push.url",
                InnerConfig.config().isDebuggable() ? "http://prepush.example/" : "https://push.example/");
        return mBaseUrl;
    }

    public InnerConfig setDeviceId(String deviceId) {
        MStore.put(KEY_DEVICE_ID, deviceId);
        return this;
    }

    public String getDeviceId() {
        return MStore.get(KEY_DEVICE_ID, "");
    }

    /**
     * FCMPushStrategy.turnOnPush binds whatever is stored here at that moment, which is empty by
     * default.
     */
    public InnerConfig setFCMToken(String fcmToken) {
        MStore.put(KEY_FCM_TOKEN, fcmToken);
        return this;
    }

    public String getFCMToken() {
        return MStore.get(KEY_FCM_TOKEN, "");
    }

    public PushChannel getPushChannel() {
        // Channels are kept as numeric ids. When none is stored, the id of PushChannel.NONE is
        // looked up instead.
        return PushChannel.getPushChannel(MStore.get(KEY_PUSH_CHANNEL, PushChannel.NONE.getPushChannelId()));
    }

    public InnerConfig setPushChannel(PushChannel pushChannel) {
        MStore.put(KEY_PUSH_CHANNEL, pushChannel.getPushChannelId());
        return this;
    }

    public InnerConfig setToken(String token) {
        MStore.put(KEY_TOKEN, token);
        return this;
    }

    public String getToken() {
        return MStore.get(KEY_TOKEN, "");
    }

    public InnerConfig setBackupToken(String backupToken) {
        MStore.put(KEY_BACKUP_TOKEN, backupToken);
        return this;
    }

    public String getBackupToken() {
        return MStore.get(KEY_BACKUP_TOKEN, "");
    }

    /**
     * Raised by the change-tracking setters, and by MeituPushControl when the debug flag changes.
     * No method in this class clears it.
     */
    public InnerConfig setRebindFlag(boolean rebindFlag) {
        MStore.put(KEY_REBIND_FLAG, rebindFlag);
        return this;
    }

    public boolean isRebindFlag() {
        return MStore.get(KEY_REBIND_FLAG, false);
    }

    public String getUid() {
        return MStore.getString(KEY_UID);
    }

    /**
     * Ignores null, empty and unchanged ids. For example, with "a" stored, setUid("b") stores "b"
     * and sets the rebind flag, while setUid("") and setUid("a") leave both untouched.
     */
    public InnerConfig setUid(String uid) {
        String oldUid = getUid();
        //说明用户ID更换了，此时需要重新绑定token
        if ((!TextUtils.isEmpty(uid)) && (!oldUid.equals(uid))) {
            setRebindFlag(true);
            MStore.put(KEY_UID, uid);
        }
        return this;
    }

    public String getLang() {
        return MStore.getString(KEY_LANG);
    }

    /**
     * setLang, setFlavor, setVersion, setOsVersion and setCountry follow the same rule as setUid:
     * empty or unchanged input is skipped, and a real change is stored and raises the rebind flag.
     */
    public InnerConfig setLang(String lang) {
        String oldLang = getLang();
        if ((!TextUtils.isEmpty(lang)) && (!oldLang.equals(lang))) {
            setRebindFlag(true);
            MStore.put(KEY_LANG, lang);
        }
        return this;
    }

    public String getFlavor() {
        return MStore.getString(KEY_FLAVOR);
    }

    public InnerConfig setFlavor(String flavor) {
        String oldFlavor = getFlavor();
        if ((!TextUtils.isEmpty(flavor)) && (!oldFlavor.equals(flavor))) {
            setRebindFlag(true);
            MStore.put(KEY_FLAVOR, flavor);
        }
        return this;
    }

    public InnerConfig setVersion(String version) {
        String oldVersion = getVersion();
        if ((!TextUtils.isEmpty(version)) && (!oldVersion.equals(version))) {
            setRebindFlag(true);
            MStore.put(KEY_VERSION, version);
        }
        return this;
    }

    public String getVersion() {
        return MStore.getString(KEY_VERSION);
    }

    public InnerConfig setOsVersion(String osVersion) {
        String oldOsVersion = getOsVersion();
        if ((!TextUtils.isEmpty(osVersion)) && (!oldOsVersion.equals(osVersion))) {
            setRebindFlag(true);
            MStore.put(KEY_OS_VERSION, osVersion);
        }
        return this;
    }

    public String getOsVersion() {
        return MStore.getString(KEY_OS_VERSION);
    }

    public InnerConfig setCountry(String country) {
        String oldCountry = getCountry();
        if ((!TextUtils.isEmpty(country)) && (!oldCountry.equals(country))) {
            setRebindFlag(true);
            MStore.put(KEY_COUNTRY, country);
        }
        return this;
    }

    public String getCountry() {
        return MStore.getString(KEY_COUNTRY);
    }

    /**
     * Timestamps are stored as longs with no unit set here. A time that was never stored reads
     * back as -1, so callers can tell it apart from a real time.
     */
    public InnerConfig setBindTokenLastTime(long time) {
        MStore.put(KEY_BIND_TOKEN_LAST_TIME, time);
        return this;
    }

    /**
     * Kept under its own key, apart from the last bind attempt written by setBindTokenLastTime.
     */
    public long getBindTokenSuccessLastTime() {
        return MStore.get(KEY_BIND_TOKEN_SUCCESS_LAST_TIME, -1L);
    }

    public InnerConfig setBindTokenSuccessLastTime(long time) {
        MStore.put(KEY_BIND_TOKEN_SUCCESS_LAST_TIME, time);
        return this;
    }

    public long getBindTokenLastTime() {
        return MStore.get(KEY_BIND_TOKEN_LAST_TIME, -1L);
    }

    public InnerConfig setPushChannelLastTime(long time) {
        MStore.put(KEY_PUSH_CHANNEL_LAST_TIME, time);
        return this;
    }

    public long getPushChannelLastTime() {
        return MStore.get(KEY_PUSH_CHANNEL_LAST_TIME, -1L);
    }

    /**
     * The polling switch reads false until first stored.
     */
    public InnerConfig setPushChannelPollingSwitch(boolean pollingSwitch) {
        MStore.put(KEY_PUSH_CHANNEL_POLLING_SWITCH, pollingSwitch);
        return this;
    }

    public boolean getPushChannelPollingSwitch() {
        return MStore.get(KEY_PUSH_CHANNEL_POLLING_SWITCH, false);
    }
}
