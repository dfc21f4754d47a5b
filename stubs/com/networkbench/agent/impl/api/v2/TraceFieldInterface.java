// Stand-in for the Tingyun (networkbench) APM agent's TraceFieldInterface, which is not served:
// the agent's rewriter made instrumented activities implement it; they call nothing on it.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
