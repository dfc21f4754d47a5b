// Stand-in for the APM agent's logger factory com.networkbench.agent.impl.e.d (not in the tree): one
// logger writing to android.util.Log under the tag "NBSAgent".
package com.networkbench.agent.impl.e;

import android.util.Log;

public class d {
    private static final String TAG = "NBSAgent";

    private static final c LOG = new c() {
        @Override
        public void a(String message) {
            Log.d(TAG, message);
        }

        @Override
        public void a(String message, Throwable throwable) {
            Log.d(TAG, message, throwable);
        }

        @Override
        public void c(String message) {
            Log.i(TAG, message);
        }

        @Override
        public void d(String message) {
            Log.w(TAG, message);
        }

        @Override
        public void e(String message) {
            Log.e(TAG, message);
        }
    };

    public static c a() {
        return LOG;
    }
}
