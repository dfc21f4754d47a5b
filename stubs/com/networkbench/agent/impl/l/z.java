// Stand-in for the APM agent's HTTP helper com.networkbench.agent.impl.l.z (not in the tree): the
// collector's upload address, and a plain client when the agent's own isn't used. The address comes
// from the setting nbs.upload.url (NBSAgent.start sets it); no vendor host is named.
package com.networkbench.agent.impl.l;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class z {
    public static volatile String b_3 = System.getProperty("nbs.upload.url");

    public static HttpClient b() {
        return new DefaultHttpClient();
    }
}
