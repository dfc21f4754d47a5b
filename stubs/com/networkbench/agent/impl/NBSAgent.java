// Stand-in for the APM agent's entry class com.networkbench.agent.impl.NBSAgent (not in the tree):
// start(context, licenseKey, uploadUrl) turns the agent on with a collector address (a setting, so
// no vendor host is called), and the device and app facts its reports carry.
package com.networkbench.agent.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.networkbench.agent.impl.l.x;
import com.networkbench.agent.impl.l.z;

public class NBSAgent {
    private static final String DATA_VERSION = "1";
    private static final NBSAgent IMPL = new NBSAgent();
    private static Context context;

    /** The facts of one kind as the JSON array a report carries. */
    public static class Information {
        private final JsonArray values = new JsonArray();

        Information add(String value) {
            values.add(value == null ? "" : value);
            return this;
        }

        public JsonArray asJsonArray() {
            return values;
        }
    }

    /** Turns ANR reporting on, sending to uploadUrl (no token: reports carry the device facts). */
    public static void start(Context appContext, String licenseKey, String uploadUrl) {
        context = appContext.getApplicationContext();
        z.b_3 = uploadUrl;
        x.c().a(true, null, licenseKey);
        com.networkbench.agent.impl.b.d.a = true;
        com.networkbench.agent.impl.a.d.a(context);
    }

    public static String getDataVersion() {
        return DATA_VERSION;
    }

    public static NBSAgent getImpl() {
        return IMPL;
    }

    /** The device id reports carry. */
    public String s() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Information getDeviceInformation() {
        return new Information().add(Build.MANUFACTURER).add(Build.MODEL).add(Build.VERSION.RELEASE);
    }

    public static Information getApplicationInformation() {
        Information info = new Information();
        if (context != null) {
            info.add(context.getPackageName());
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.add(pi.versionName);
            } catch (Exception e) {
                info.add("");
            }
        }
        return info;
    }
}
