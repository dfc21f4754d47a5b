/*
 * Reads the system's build.prop file once, in the private constructor, and answers key lookups
 * from that loaded copy. newInstance is the only way to create one.
 */
package com.renvozo.pushkit;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties (/system/build.prop), read once per instance. OSUtil asks it for
 * vendor ROM keys.
 */
public class BuildProperties {
    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            // Closing in finally releases the file even when loading throws, and the IOException
            // still reaches the caller of newInstance.
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name) {
        // A key missing from the file gives null.
        return properties.getProperty(name);
    }
}
