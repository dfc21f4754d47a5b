// Stand-in for the push kit's vendor channel 1 (GeTui), com.renvozo.library.pushkit.PushChannel1,
// whose vendor SDK is not served. PushChannelProxy loads it by reflection and calls init(boolean),
// turnOnPush(Context) and turnOffPush(Context). Like the vendor adapter it hands what the vendor
// delivers on to the kit as ACTION_DISPATCH broadcasts (cmd 1000 token, 1001 payload): turnOnPush
// registers this device with the "vendor" (a client id made once and kept in SharedPreferences, as a
// vendor client id is), and deliver(...) is what the vendor's receiver does when a message arrives
// or its notification is opened. There is no vendor connection here.
package com.renvozo.library.pushkit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushChannel1 {
    public static final int CHANNEL_ID = 1;
    private static final String ACTION_DISPATCH = "com.renvozo.pushkit.action.dispatch";
    private static final String PREFS = "pushchannel1_vendor";

    private static volatile boolean on;
    private boolean debug;

    public PushChannel1() {
    }

    public void init(boolean debug) {
        this.debug = debug;
    }

    /** Starts the vendor client and hands its client id to the kit. */
    public void turnOnPush(Context context) {
        on = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).commit();
        }
        Intent intent = dispatch(context, 1000);
        intent.putExtra("token", cid);
        context.sendBroadcast(intent);
    }

    public void turnOffPush(Context context) {
        on = false;
    }

    /** The vendor client id of this device, or null before the first turnOnPush. */
    public static String getClientId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cid", null);
    }

    /**
     * A message from the vendor: its payload, whether the user opened its notification, and whether
     * the kit should report its arrival. Dropped while the channel is off, as the vendor would.
     */
    public static boolean deliver(Context context, String payload, boolean clicked, boolean arrivalStatistic) {
        if (!on) {
            return false;
        }
        Intent intent = dispatch(context, 1001);
        intent.putExtra("payload", payload);
        intent.putExtra("clicked", clicked);
        intent.putExtra("arrival_statistic", arrivalStatistic);
        context.sendBroadcast(intent);
        return true;
    }

    private static Intent dispatch(Context context, int cmd) {
        Intent intent = new Intent(ACTION_DISPATCH);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", cmd);
        intent.putExtra("channel", CHANNEL_ID);
        return intent;
    }
}
