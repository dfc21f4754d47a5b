// Stand-in for the APM agent's stream helper com.networkbench.agent.impl.l.t (not in the tree):
// reads a stream to a UTF-8 string.
package com.networkbench.agent.impl.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class t {
    public static String a(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
