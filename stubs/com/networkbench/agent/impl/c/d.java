// Stand-in for the APM agent's constants class com.networkbench.agent.impl.c.d (not in the tree):
// the User-Agent its uploads send.
package com.networkbench.agent.impl.c;

public class d {
    public static final String a = "NBSAgent-Android stand-in";
}
