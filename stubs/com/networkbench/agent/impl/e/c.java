// Stand-in for the APM agent's logger interface com.networkbench.agent.impl.e.c (the agent is not in
// the tree): the calls the project's a/a.java and a/d.java make.
package com.networkbench.agent.impl.e;

public interface c {
    void a(String message);

    void a(String message, Throwable throwable);

    void c(String message);

    void d(String message);

    void e(String message);
}
