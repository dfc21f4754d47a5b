// Stand-in for the APM agent's crash/ANR listener interface com.networkbench.agent.impl.b.e (not in
// the tree); a/d.java implements it.
package com.networkbench.agent.impl.b;

public interface e {
    void a(Thread thread, Throwable throwable, long timestamp);
}
