// Stand-in for the APM agent's configuration singleton com.networkbench.agent.impl.l.x (not in the
// tree): whether crash/ANR reporting is on (B), the session token (q) and the licence key (g). NBSAgent
// fills it when it starts.
package com.networkbench.agent.impl.l;

public class x {
    private static final x INSTANCE = new x();

    private volatile boolean crashEnabled;
    private volatile String token;
    private volatile String licenseKey;

    public static x c() {
        return INSTANCE;
    }

    public boolean B() {
        return crashEnabled;
    }

    public String q() {
        return token;
    }

    public String g() {
        return licenseKey;
    }

    public void a(boolean crashEnabled, String token, String licenseKey) {
        this.crashEnabled = crashEnabled;
        this.token = token;
        this.licenseKey = licenseKey;
    }
}
