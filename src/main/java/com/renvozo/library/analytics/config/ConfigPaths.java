/*
 * Constants for the default uid, which is null, and the external-storage paths of the test config
 * file and cache root.
 */
package com.renvozo.library.analytics.config;

import android.os.Environment;

public class ConfigPaths {
    public static final String DEFAULT_UID = null;
    public static final String TEST_CONFIG_PATH = Environment.getExternalStorageDirectory() + "/AnalyticsSdkTestConfig.xml";
    public static final String CACHE_PATH_ROOT = Environment.getExternalStorageDirectory() + "/.analytics";
}
