package com.renvozo.liverecord.core.streaming;

/**
 * The push target of a live stream: an rtmp:// URL, or a directory for file output.
 */
public class Stream {
    private final String outputAddress;

    public Stream(String outputAddress) {
        this.outputAddress = outputAddress;
    }

    public String getOutputAddress() {
        return outputAddress;
    }
}
