// Stand-in for the maker's native request signer com.renvozo.secret.SigEntity (libmtcrypt, not in the
// tree). generatorSig(path, values, appId) signs a request: sig is the SHA-256 hex of the path, the
// values in sorted order (so the receiver need not know the order the sender met them in), the app
// id, the time and a secret this stand-in shares with the stand-in servers under stubs/localserver,
// which check a request with verify(...). It is not the vendor's algorithm.
package com.renvozo.secret;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SigEntity {

    public static final String SIG_VERSION = "1";

    /** Shared with the stand-in servers; a setting may replace it for both sides at once. */
    private static final String SECRET = System.getProperty("youyan.sig.secret", "youyan-stand-in-sig-secret");

    public String sig;
    public String sigTime;
    public String sigVersion;

    public static SigEntity generatorSig(String path, String[] values, String appId) {
        SigEntity entity = new SigEntity();
        entity.sigTime = String.valueOf(System.currentTimeMillis());
        entity.sigVersion = SIG_VERSION;
        entity.sig = digest(path, values, appId, entity.sigTime);
        return entity;
    }

    /** True when sig is what generatorSig gave for these path, values, app id and time. */
    public static boolean verify(String path, String[] values, String appId, String sigTime, String sigVersion, String sig) {
        return SIG_VERSION.equals(sigVersion) && sigTime != null && sig != null
                && MessageDigest.isEqual(sig.getBytes(StandardCharsets.UTF_8),
                digest(path, values, appId, sigTime).getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String path, String[] values, String appId, String sigTime) {
        List<String> sorted = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                sorted.add(value == null ? "" : value);
            }
        }
        Collections.sort(sorted);
        StringBuilder text = new StringBuilder(path == null ? "" : path);
        for (String value : sorted) {
            // The length prefix keeps ["ab", "c"] and ["a", "bc"] apart.
            text.append('\n').append(value.length()).append(':').append(value);
        }
        text.append('\n').append(appId).append('\n').append(sigTime).append('\n').append(SECRET);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
