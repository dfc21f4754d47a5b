// Stand-in for the APM agent's ANR store interface com.networkbench.agent.impl.b.g (not in the tree);
// a/e.java implements it: reports keyed by their timestamp, each value the report's JSON array.
package com.networkbench.agent.impl.b;

import com.networkbench.agent.impl.a.c;

import java.util.Map;

public interface g {
    /** Stores a report under its timestamp. */
    void a(c anr);

    /** Deletes the report with this timestamp. */
    void a(String timestamp);

    /** All stored reports, timestamp to JSON. */
    Map<String, String> c();

    /** Deletes every stored report. */
    void e();
}
