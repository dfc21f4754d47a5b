// Stand-in for the APM agent's reported-key store com.networkbench.agent.impl.b.d (not in the tree):
// remembers which report timestamps were sent, and holds the agent's on/off flag.
package com.networkbench.agent.impl.b;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class d {
    /** True while the agent runs; NBSAgent sets it. */
    public static volatile boolean a = false;

    private static final Set<String> REPORTED = Collections.synchronizedSet(new HashSet<String>());

    public static boolean a(String key) {
        return key != null && REPORTED.contains(key);
    }

    public static void b(String key) {
        if (key != null) {
            REPORTED.add(key);
        }
    }
}
