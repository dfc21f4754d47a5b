package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web core policy fetched by WebCoreManager.fetchPolicy (core type, TBS version, report ratio,
 * time to live in seconds, server regex of disabled core versions) and the crash record of
 * TbsCrashHandler, kept in SharedPreferences. The policy expires ttl seconds after it was stored.
 */
public class PolicyStore {
    private static final String PREFS = "mt_web_core_policy";
    private static final String KEY_CORE_TYPE = "core_type";
    private static final String KEY_TBS_VERSION = "tbs_version";
    private static final String KEY_REPORT_RATIO = "report_ratio";
    private static final String KEY_EXPIRE_TIME = "expire_time";
    private static final String KEY_DISABLE_REGEX = "disable_regex";
    private static final String KEY_CRASH_VERSION = "crash_version";
    private static final String KEY_CRASH_MESSAGE = "crash_message";

    private final SharedPreferences prefs;

    public PolicyStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 0 (long expired) until a policy was stored. */
    public long getExpireTime() {
        return prefs.getLong(KEY_EXPIRE_TIME, 0L);
    }

    /** The time to live of the policy being stored, in seconds, counted from now. */
    public void setTtl(long ttlSeconds) {
        prefs.edit().putLong(KEY_EXPIRE_TIME, System.currentTimeMillis() + ttlSeconds * 1000L).apply();
    }

    public String getCoreType() {
        return prefs.getString(KEY_CORE_TYPE, com.renvozo.webcore.MTWebConst.WebType.TBS.name());
    }

    public void setCoreType(String coreType) {
        prefs.edit().putString(KEY_CORE_TYPE, coreType).apply();
    }

    public String getTbsVersion() {
        return prefs.getString(KEY_TBS_VERSION, null);
    }

    public void setTbsVersion(String version) {
        prefs.edit().putString(KEY_TBS_VERSION, version).apply();
    }

    public float getReportRatio() {
        return prefs.getFloat(KEY_REPORT_RATIO, 0f);
    }

    public void setReportRatio(float ratio) {
        prefs.edit().putFloat(KEY_REPORT_RATIO, ratio).apply();
    }

    /** Core versions matching this regex are not used; null when the server sent none. */
    public String getDisableRegex() {
        return prefs.getString(KEY_DISABLE_REGEX, null);
    }

    /** 0: no crash recorded. */
    public int getCrashVersion() {
        return prefs.getInt(KEY_CRASH_VERSION, 0);
    }

    public void setCrashVersion(int version) {
        prefs.edit().putInt(KEY_CRASH_VERSION, version).apply();
    }

    public String getCrashMessage() {
        return prefs.getString(KEY_CRASH_MESSAGE, null);
    }

    /** Written from an uncaught exception handler: committed at once. */
    public void setCrashMessage(String message) {
        prefs.edit().putString(KEY_CRASH_MESSAGE, message).commit();
    }

    public void clearCrashMessage() {
        prefs.edit().remove(KEY_CRASH_MESSAGE).apply();
    }

}
