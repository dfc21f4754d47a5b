// Stand-in for the APM agent's ANR store com.networkbench.agent.impl.a.e (not in the tree): keeps
// unsent reports in SharedPreferences "nbs_anr_store", keyed by timestamp.
package com.networkbench.agent.impl.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.b.g;

import java.util.Map;
import java.util.TreeMap;

public class e implements g {
    private final SharedPreferences prefs;

    public e(Context context) {
        prefs = context.getSharedPreferences("nbs_anr_store", Context.MODE_PRIVATE);
    }

    @Override
    public void a(c anr) {
        prefs.edit().putString(anr.d(), anr.toJsonString()).commit();
    }

    @Override
    public void a(String timestamp) {
        prefs.edit().remove(timestamp).commit();
    }

    @Override
    public Map<String, String> c() {
        Map<String, String> all = new TreeMap<String, String>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    @Override
    public void e() {
        prefs.edit().clear().commit();
    }
}
